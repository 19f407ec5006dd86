/*
 * Holds an article draft with a primitive id and empty-string defaults, and moves it between a
 * binary stream, a JSON object and a table schema. Here fillJson writes the fields into a JSON
 * object and toJson reads them from one, while loadJson wraps fillJson. The JSON keys are the
 * schema column names, and the stream order matches the column order.
 */
package app.article;

import java.util.Date;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;
import app.util.DateUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDraft implements Record {
	public long id;
	public Date createTime;
	public String title = "";
	public String content = "";
	@Override
	public Record newInstance() {
		return new ArticleDraft();
	}
	@Override
	public Record[] newArray(int count) {
		return new ArticleDraft[count];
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
	public static void copy(ArticleDraft src, ArticleDraft dst) {
		dst.id = src.id;
		dst.createTime = src.createTime;
		dst.title = src.title;
		dst.content = src.content;
	}
	@Override
	public boolean loadJson(JSONObject json) {
		try {
			fillJson(json);
			return true;
		} catch(JSONException ex) {
			return false;
		}
	}
	@Override
	public void fillJson(JSONObject json) throws JSONException {
		// Zero and empty values are left out, and values are stored as strings, so id 42 becomes
		// "42". toJson turns a missing key back into the same default, so those fields round-trip.
		if(this.id != 0) {
			json.put("ID0", "" + id);
		}
		// The date is written only when DateUtil.isValidYear accepts it, so a date that fails that
		// check is dropped from the JSON.
		if(DateUtil.isValidYear(createTime)) {
			json.put("CreateTime", DateUtil.formatDateTime(createTime));
		}
		if(title != null && title.length() > 0) {
			json.put("title0", "" + title);
		}
		if(content != null && content.length() > 0) {
			json.put("content0", "" + content);
		}
	}
	@Override
	public void toJson(JSONObject json) {
		// Each key has its own try block, so a missing or unparsable value resets only that field.
		// getLong also accepts the numeric string fillJson writes.
		try {
			id = json.getLong("ID0");
		} catch(Exception ex) {
			id = 0;
		}
		try {
			createTime = DateUtil.parseDateTime(json.getString("CreateTime"));
		} catch(Exception ex) {
			// A missing or unparsable date becomes DateUtil.createMinDate() rather than null.
			createTime = DateUtil.createMinDate();
		}
		try {
			title = json.getString("title0");
		} catch(Exception ex) {
			title = "";
		}
		try {
			content = json.getString("content0");
		} catch(Exception ex) {
			content = "";
		}
	}
	@Override
	public int typeId() {
		return 4;
	}
	public static TableDef getSchema() {
		// Every column here is nullable; content0 uses 2147483647, the largest int, as its length
		// limit.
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
