/*
 * Holds one template row as seven nullable boxed fields and maps it to a persistence layer in
 * three ways: a binary stream through readFrom and writeTo, access by column name or by position,
 * and a static schema that describes the table. readFrom, writeTo, getFieldAt, toValues and
 * getSchema all use the same field order, so position n means the same field in each. Changing one
 * order without the others puts stored values in the wrong fields or breaks positional access. The
 * JSON methods hold no mapping, so JSON loading leaves both the record and the JSON object
 * unchanged.
 */
package app.article;

import java.util.Date;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtTemplate2 implements Record {
	/**
	 * Every field starts null and gets a value only from readFrom, setField or copy; the boxed
	 * types let a field stay unset.
	 */
	public Long templateId = null;
	public String title = null;
	public String headPic = null;
	public Integer type = null;
	public Integer sort = null;
	public Date createTime = null;
	public String desc = null;
	@Override
	public Record newInstance() {
		return new ArtTemplate2();
	}
	@Override
	public Record[] newArray(int count) {
		return new ArtTemplate2[count];
	}
	@Override
	public void readFrom(BinaryStream in) {
		// Reads in the order writeTo writes, so a stream written with another field order would
		// land values in the wrong fields.
		templateId = in.readLong();
		title = in.readString();
		headPic = in.readString();
		type = in.readInt();
		sort = in.readInt();
		createTime = in.readDate();
		desc = in.readString();
	}
	@Override
	public void writeTo(BinaryStream out) {
		BinaryStream.checkFieldCount(this);
		out.writeLong(templateId);
		out.writeString(title);
		out.writeString(headPic);
		out.writeInt(type);
		out.writeInt(sort);
		out.writeDate(createTime);
		out.writeString(desc);
	}
	public Object getField(String name) {
		// Keys are the schema column names in lower case, so "ID0", "id0" and "Id0" all find
		// templateId. An unknown name returns null, the same result as a field that holds null.
		switch (name.toLowerCase()) {
			case "id0": return this.templateId;
			case "title0": return this.title;
			case "headpic": return this.headPic;
			case "type0": return this.type;
			case "sort01": return this.sort;
			case "createtime": return this.createTime;
			case "desc0": return this.desc;
		}
		return null;
	}
	public void setField(String name, Object value) {
		switch (name.toLowerCase()) {
			// The unboxing casts mean a null value throws NullPointerException and a value of
			// another type throws ClassCastException for the three numeric fields; the string and
			// date fields store null as given, and an unknown name is ignored.
			case "id0": this.templateId = ((Long)value).longValue(); break;
			case "title0": this.title = (String)value; break;
			case "headpic": this.headPic = (String)value; break;
			case "type0": this.type = ((Integer)value).intValue(); break;
			case "sort01": this.sort = ((Integer)value).intValue(); break;
			case "createtime": this.createTime = (Date)value; break;
			case "desc0": this.desc = (String)value; break;
		}
	}
	/**
	 * The index is the schema column position, so index 4 returns sort, column "sort01"; an index
	 * outside 0 to 6 returns null.
	 */
	public Object getFieldAt(int index) {
		switch (index) {
			case 0: return this.templateId;
			case 1: return this.title;
			case 2: return this.headPic;
			case 3: return this.type;
			case 4: return this.sort;
			case 5: return this.createTime;
			case 6: return this.desc;
		}
		return null;
	}
	public Object[] toValues() {
		return new Object[] { templateId,title,headPic,type,sort,createTime,desc };
	}
	@Override
	public boolean isValid() {
		return true;
	}
	/**
	 * Shallow copy: dst gets the same Date object as src, so changing createTime through one
	 * record changes it for the other.
	 */
	public static void copy(ArtTemplate2 src, ArtTemplate2 dst) {
		dst.templateId = src.templateId;
		dst.title = src.title;
		dst.headPic = src.headPic;
		dst.type = src.type;
		dst.sort = src.sort;
		dst.createTime = src.createTime;
		dst.desc = src.desc;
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
	public void toJson(JSONObject obj) {
	}
	@Override
	public void fillJson(JSONObject json) throws JSONException {
	}
	@Override
	public int typeId() {
		return 7;
	}
	/**
	 * Builds a new TableDef on each call, with the seven columns in field order; only desc0 allows
	 * null, and the string columns set length limits of 32, 64 and 512.
	 */
	public static TableDef getSchema() {
		ColumnDef[] columns = new ColumnDef[7];
		
		ColumnDef f01 = new ColumnDef();
		columns[0] = f01;
		f01.name = "ID0";
		f01.type = "long";
		f01.length = 0;
		f01.precision = 18;
		f01.scale = 0;
		f01.index = 0;
		f01.nullable = false;
		
		ColumnDef f02 = new ColumnDef();
		columns[1] = f02;
		f02.name = "title0";
		f02.type = "string";
		f02.length = 32;
		f02.precision = 0;
		f02.scale = 0;
		f02.index = 0;
		f02.nullable = false;
		
		ColumnDef f03 = new ColumnDef();
		columns[2] = f03;
		f03.name = "headPic";
		f03.type = "string";
		f03.length = 64;
		f03.precision = 0;
		f03.scale = 0;
		f03.index = 0;
		f03.nullable = false;
		
		ColumnDef f04 = new ColumnDef();
		columns[3] = f04;
		f04.name = "type0";
		f04.type = "int";
		f04.length = 0;
		f04.precision = 10;
		f04.scale = 0;
		f04.index = 0;
		f04.nullable = false;
		
		ColumnDef f05 = new ColumnDef();
		columns[4] = f05;
		f05.name = "sort01";
		f05.type = "int";
		f05.length = 0;
		f05.precision = 10;
		f05.scale = 0;
		f05.index = 0;
		f05.nullable = false;
		
		ColumnDef f06 = new ColumnDef();
		columns[5] = f06;
		f06.name = "createTime";
		f06.type = "DateTime";
		f06.length = 0;
		f06.precision = 0;
		f06.scale = 0;
		f06.index = 0;
		f06.nullable = false;
		
		ColumnDef f07 = new ColumnDef();
		columns[6] = f07;
		f07.name = "desc0";
		f07.type = "string";
		f07.length = 512;
		f07.precision = 0;
		f07.scale = 0;
		f07.index = 0;
		f07.nullable = true;
		
		TableDef t = new TableDef();
		t.columns = columns;
		t.count = 0;
		t.tableName = "ZY_ArtTemplate";
		return t;
	}
}
