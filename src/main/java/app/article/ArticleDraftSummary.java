/*
 * Mirrors ArticleDraft's stream layout and schema, but with nullable boxed fields and no JSON
 * mapping. It returns the same typeId, 4, and the same table name as ArticleDraft, so both classes
 * describe one table. readFrom and writeTo keep that class's field order.
 */
package app.article;

import java.util.Date;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDraftSummary implements Record {
	/**
	 * Boxed fields start null, whereas ArticleDraft starts its id at 0 and its strings empty.
	 */
	public Long id = null;
	public Date createTime = null;
	public String title = null;
	public String content = null;
	@Override
	public Record newInstance() {
		return new ArticleDraftSummary();
	}
	@Override
	public Record[] newArray(int count) {
		return new ArticleDraftSummary[count];
	}
	@Override
	public void readFrom(BinaryStream in) {
		id = in.readLong();
		createTime = in.readDate();
		title = in.readString();
		content = in.readString();
	}
	@Override
	public void writeTo(BinaryStream out) {
		BinaryStream.checkFieldCount(this);
		out.writeLong(id);
		out.writeDate(createTime);
		out.writeString(title);
		out.writeString(content);
	}
	@Override
	public boolean isValid() {
		return true;
	}
	/**
	 * Shallow copy: after it runs, src and dst share one createTime object.
	 */
	public static void copy(ArticleDraftSummary src, ArticleDraftSummary dst) {
		dst.id = src.id;
		dst.createTime = src.createTime;
		dst.title = src.title;
		dst.content = src.content;
	}
	@Override
	public boolean loadJson(JSONObject json) {
		// fillJson is empty, so this always returns true and adds nothing to json.
		try {
			fillJson(json);
			return true;
		} catch(JSONException ex) {
			return false;
		}
	}
	@Override
	public void toJson(JSONObject obj) {
	}
	@Override
	public void fillJson(JSONObject json) throws JSONException {
	}
	@Override
	public int typeId() {
		return 4;
	}
	/**
	 * The same four columns, in the same order and for the same table, as ArticleDraft.getSchema.
	 */
	public static TableDef getSchema() {
		ColumnDef[] columns = new ColumnDef[4];
		
		ColumnDef f01 = new ColumnDef();
		columns[0] = f01;
		f01.name = "ID0";
		f01.type = "long";
		f01.length = 0;
		f01.precision = 18;
		f01.scale = 0;
		f01.index = 0;
		f01.nullable = true;
		
		ColumnDef f02 = new ColumnDef();
		columns[1] = f02;
		f02.name = "CreateTime";
		f02.type = "DateTime";
		f02.length = 0;
		f02.precision = 0;
		f02.scale = 0;
		f02.index = 0;
		f02.nullable = true;
		
		ColumnDef f03 = new ColumnDef();
		columns[2] = f03;
		f03.name = "title0";
		f03.type = "string";
		f03.length = 64;
		f03.precision = 0;
		f03.scale = 0;
		f03.index = 0;
		f03.nullable = true;
		
		ColumnDef f04 = new ColumnDef();
		columns[3] = f04;
		f04.name = "content0";
		f04.type = "string";
		f04.length = 2147483647;
		f04.precision = 0;
		f04.scale = 0;
		f04.index = 0;
		f04.nullable = true;
		
		TableDef t = new TableDef();
		t.columns = columns;
		t.count = 0;
		t.tableName = "ZY_ArticleDraft";
		return t;
	}
}
