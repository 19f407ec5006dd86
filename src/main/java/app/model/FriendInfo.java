/*
 * Holds one row of the ZA_APPFirend table as public fields and converts it between a BinaryStream
 * (readFrom and writeTo), a JSONObject (fillJson writes to it, toJson reads from it, loadJson
 * wraps fillJson), key- or index-based access (get, set, getValue, values) and the table schema
 * from buildSchema. The stream, index, values and schema methods all walk the same 28 fields in
 * one fixed order. The JSON keys double as the column names and, lowercased, as the keys for get
 * and set. The Record overrides let code that holds only a Record create, fill and serialize
 * instances of this class. copyFields moves state from one instance to another by plain
 * assignment.
 */
package app.model;

import app.persist.ColumnDef;
import app.persist.BinaryStream;
import app.persist.Record;
import app.persist.TableDef;
import app.util.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZA_APPFirend 表的记录
 */
public class FriendInfo implements Record {
	/**
	 * Fields are listed in the same order that readFrom, writeTo, getValue, values and buildSchema
	 * use. Keeping that one order in all of them is what makes index i, the i-th stream value and
	 * the i-th column refer to the same field.
	 */
	public long id;
	public int headImg;
	public String name = "";
	public String tel = "";
	/**
	 * Starts as null, unlike the string fields, which start empty. toJson replaces a missing or
	 * unparsable date with DateUtil.createMinDate() rather than null.
	 */
	public Date lastDate;
	public int isVisitor;
	public long rsId;
	public String alternateName = "";
	public String alternateTel = "";
	public String desc = "";
	public String tag = "";
	public int noPush;
	public int pushInterval;
	public long agentId;
	public long regAgentId;
	public int authStatus;
	public long authAgentId;
	/**
	 * day1 through day7 are seven separate int fields, each with its own stream slot, its own
	 * index (17 to 23) and its own JSON key and column.
	 */
	public int day1;
	public int day2;
	public int day3;
	public int day4;
	public int day5;
	public int day6;
	public int day7;
	public int pushHour;
	public int pushMinute;
	public int cusType;
	/**
	 * Kept in the only column declared with length Integer.MAX_VALUE.
	 */
	public String artIds = "";

	/**
	 * Returns the same constant for every instance, whatever the field values, so it identifies
	 * the class rather than the row.
	 */
	@Override
	public int typeId() {
		return 28;
	}

	/**
	 * Returns a blank record holding the field defaults (zeros, empty strings, null lastDate), so
	 * code that only holds a Record can get a fresh one to read into.
	 */
	@Override
	public Record newInstance() {
		return new FriendInfo();
	}

	/**
	 * Builds a FriendInfo[] rather than a Record[], so the result can later be cast to
	 * FriendInfo[]. A negative n throws NegativeArraySizeException, as with any array creation.
	 */
	@Override
	public Record[] newArray(int n) {
		return new FriendInfo[n];
	}

	/**
	 * The stream carries no field names. Moving, adding or dropping a read here without the
	 * matching write in writeTo shifts every later value into the wrong field.
	 */
	@Override
	public void readFrom(BinaryStream s) {
		this.id = s.readLong();
		this.headImg = s.readInt();
		this.name = s.readString();
		this.tel = s.readString();
		this.lastDate = s.readDate();
		this.isVisitor = s.readInt();
		this.rsId = s.readLong();
		this.alternateName = s.readString();
		this.alternateTel = s.readString();
		this.desc = s.readString();
		this.tag = s.readString();
		this.noPush = s.readInt();
		this.pushInterval = s.readInt();
		this.agentId = s.readLong();
		this.regAgentId = s.readLong();
		this.authStatus = s.readInt();
		this.authAgentId = s.readLong();
		this.day1 = s.readInt();
		this.day2 = s.readInt();
		this.day3 = s.readInt();
		this.day4 = s.readInt();
		this.day5 = s.readInt();
		this.day6 = s.readInt();
		this.day7 = s.readInt();
		this.pushHour = s.readInt();
		this.pushMinute = s.readInt();
		this.cusType = s.readInt();
		this.artIds = s.readString();
	}

	/**
	 * Mirror of readFrom: the same types in the same order (long, int, string, string, date, and
	 * so on), so any change must be made in both methods.
	 */
	@Override
	public void writeTo(BinaryStream s) {
		// Runs before the first write, so if it throws, nothing of this record reaches the stream.
		BinaryStream.checkFieldCount(this);
		s.writeLong(this.id);
		s.writeInt(this.headImg);
		s.writeString(this.name);
		s.writeString(this.tel);
		s.writeDate(this.lastDate);
		s.writeInt(this.isVisitor);
		s.writeLong(this.rsId);
		s.writeString(this.alternateName);
		s.writeString(this.alternateTel);
		s.writeString(this.desc);
		s.writeString(this.tag);
		s.writeInt(this.noPush);
		s.writeInt(this.pushInterval);
		s.writeLong(this.agentId);
		s.writeLong(this.regAgentId);
		s.writeInt(this.authStatus);
		s.writeLong(this.authAgentId);
		s.writeInt(this.day1);
		s.writeInt(this.day2);
		s.writeInt(this.day3);
		s.writeInt(this.day4);
		s.writeInt(this.day5);
		s.writeInt(this.day6);
		s.writeInt(this.day7);
		s.writeInt(this.pushHour);
		s.writeInt(this.pushMinute);
		s.writeInt(this.cusType);
		s.writeString(this.artIds);
	}

	/**
	 * Matches the key case-insensitively against the column names in lowercase. For example,
	 * get("rsID") and get("RSID") both become "rsid" and return rsId boxed as a Long. An unknown
	 * key returns null, and a null key throws NullPointerException from toLowerCase.
	 */
	public Object get(String key) {
		String k = key.toLowerCase();
		switch (k) {
			case "id0": return this.id;
			case "headimg": return this.headImg;
			case "name0": return this.name;
			case "tel0": return this.tel;
			case "lastdate": return this.lastDate;
			case "isvisitor": return this.isVisitor;
			case "rsid": return this.rsId;
			case "name1": return this.alternateName;
			case "tel1": return this.alternateTel;
			case "desc0": return this.desc;
			case "tag0": return this.tag;
			case "nopush": return this.noPush;
			case "pushinterval": return this.pushInterval;
			case "agentid": return this.agentId;
			case "regagentid": return this.regAgentId;
			case "authstatus": return this.authStatus;
			case "authagentid": return this.authAgentId;
			case "day1": return this.day1;
			case "day2": return this.day2;
			case "day3": return this.day3;
			case "day4": return this.day4;
			case "day5": return this.day5;
			case "day6": return this.day6;
			case "day7": return this.day7;
			case "pushhour": return this.pushHour;
			case "pushminute": return this.pushMinute;
			case "custype": return this.cusType;
			case "artids": return this.artIds;
			default: return null;
		}
	}

	/**
	 * Uses the same lowercased keys as get and casts value straight to the field's type, so the
	 * boxed type must match exactly. set("ID0", 5L) works, but set("ID0", 5) throws
	 * ClassCastException because an Integer is not a Long. A null value for a numeric field throws
	 * NullPointerException on unboxing. Unknown keys are ignored without error.
	 */
	public void set(String key, Object value) {
		String k = key.toLowerCase();
		switch (k) {
			case "id0": this.id = (long) value; break;
			case "headimg": this.headImg = (int) value; break;
			case "name0": this.name = (String) value; break;
			case "tel0": this.tel = (String) value; break;
			case "lastdate": this.lastDate = (java.util.Date) value; break;
			case "isvisitor": this.isVisitor = (int) value; break;
			case "rsid": this.rsId = (long) value; break;
			case "name1": this.alternateName = (String) value; break;
			case "tel1": this.alternateTel = (String) value; break;
			case "desc0": this.desc = (String) value; break;
			case "tag0": this.tag = (String) value; break;
			case "nopush": this.noPush = (int) value; break;
			case "pushinterval": this.pushInterval = (int) value; break;
			case "agentid": this.agentId = (long) value; break;
			case "regagentid": this.regAgentId = (long) value; break;
			case "authstatus": this.authStatus = (int) value; break;
			case "authagentid": this.authAgentId = (long) value; break;
			case "day1": this.day1 = (int) value; break;
			case "day2": this.day2 = (int) value; break;
			case "day3": this.day3 = (int) value; break;
			case "day4": this.day4 = (int) value; break;
			case "day5": this.day5 = (int) value; break;
			case "day6": this.day6 = (int) value; break;
			case "day7": this.day7 = (int) value; break;
			case "pushhour": this.pushHour = (int) value; break;
			case "pushminute": this.pushMinute = (int) value; break;
			case "custype": this.cusType = (int) value; break;
			case "artids": this.artIds = (String) value; break;
			default: break;
		}
	}

	/**
	 * Index i is the field's position in stream order and in buildSchema's columns, so getValue(4)
	 * and column4 both mean lastDate. Indexes outside 0 to 27 return null rather than throwing.
	 */
	public Object getValue(int i) {
		switch(i) {
			case 0: return this.id;
			case 1: return this.headImg;
			case 2: return this.name;
			case 3: return this.tel;
			case 4: return this.lastDate;
			case 5: return this.isVisitor;
			case 6: return this.rsId;
			case 7: return this.alternateName;
			case 8: return this.alternateTel;
			case 9: return this.desc;
			case 10: return this.tag;
			case 11: return this.noPush;
			case 12: return this.pushInterval;
			case 13: return this.agentId;
			case 14: return this.regAgentId;
			case 15: return this.authStatus;
			case 16: return this.authAgentId;
			case 17: return this.day1;
			case 18: return this.day2;
			case 19: return this.day3;
			case 20: return this.day4;
			case 21: return this.day5;
			case 22: return this.day6;
			case 23: return this.day7;
			case 24: return this.pushHour;
			case 25: return this.pushMinute;
			case 26: return this.cusType;
			case 27: return this.artIds;
			default: return null;
		}
	}

	/**
	 * Gives the same 28 values in the same index order as getValue, with primitives boxed. Each
	 * call builds a new array, but the strings and the Date are the record's own references.
	 */
	public Object[] values() {
		return new Object[] {
			this.id,
			this.headImg,
			this.name,
			this.tel,
			this.lastDate,
			this.isVisitor,
			this.rsId,
			this.alternateName,
			this.alternateTel,
			this.desc,
			this.tag,
			this.noPush,
			this.pushInterval,
			this.agentId,
			this.regAgentId,
			this.authStatus,
			this.authAgentId,
			this.day1,
			this.day2,
			this.day3,
			this.day4,
			this.day5,
			this.day6,
			this.day7,
			this.pushHour,
			this.pushMinute,
			this.cusType,
			this.artIds
		};
	}

	/**
	 * Plain assignment of all 28 fields. lastDate ends up as the same Date object in both records,
	 * so mutating it through one changes what the other sees.
	 */
	public static void copyFields(FriendInfo src, FriendInfo dst) {
		dst.id = src.id;
		dst.headImg = src.headImg;
		dst.name = src.name;
		dst.tel = src.tel;
		dst.lastDate = src.lastDate;
		dst.isVisitor = src.isVisitor;
		dst.rsId = src.rsId;
		dst.alternateName = src.alternateName;
		dst.alternateTel = src.alternateTel;
		dst.desc = src.desc;
		dst.tag = src.tag;
		dst.noPush = src.noPush;
		dst.pushInterval = src.pushInterval;
		dst.agentId = src.agentId;
		dst.regAgentId = src.regAgentId;
		dst.authStatus = src.authStatus;
		dst.authAgentId = src.authAgentId;
		dst.day1 = src.day1;
		dst.day2 = src.day2;
		dst.day3 = src.day3;
		dst.day4 = src.day4;
		dst.day5 = src.day5;
		dst.day6 = src.day6;
		dst.day7 = src.day7;
		dst.pushHour = src.pushHour;
		dst.pushMinute = src.pushMinute;
		dst.cusType = src.cusType;
		dst.artIds = src.artIds;
	}

	/**
	 * Writes this record's fields into obj by way of fillJson. A JSONException is caught and
	 * reported as false, so callers get a success flag instead of that exception. Other runtime
	 * exceptions still propagate.
	 */
	@Override
	public boolean loadJson(JSONObject obj) {
		try {
			fillJson(obj);
			return true;
		} catch (JSONException err) {
			return false;
		}
	}

	/**
	 * Adds only fields that hold a nonzero number, a non-empty non-null string, or a date that
	 * DateUtil.isValidYear accepts. Numbers are written as strings, so id 42 becomes "ID0":"42".
	 * Keys for zero or empty fields are neither written nor removed, so any value already in obj
	 * under such a key stays as it was.
	 */
	@Override
	public void fillJson(JSONObject obj) throws JSONException {
		// The keys are exactly the column names from buildSchema, which is why get and set can
		// match them after lowercasing.
		if (this.id != 0) {
			obj.put("ID0", "" + id);
		}
		if (this.headImg != 0) {
			obj.put("headImg", "" + headImg);
		}
		if (this.name != null && this.name.length() > 0) {
			obj.put("name0", "" + name);
		}
		if (this.tel != null && this.tel.length() > 0) {
			obj.put("tel0", "" + tel);
		}
		// lastDate goes through DateUtil.formatDateTime here and DateUtil.parseDateTime in toJson.
		// The two must stay compatible for a date to survive a round trip.
		if (DateUtil.isValidYear(this.lastDate)) {
			obj.put("lastDate", DateUtil.formatDateTime(lastDate));
		}
		if (this.isVisitor != 0) {
			obj.put("isVisitor", "" + isVisitor);
		}
		if (this.rsId != 0) {
			obj.put("rsID", "" + rsId);
		}
		if (this.alternateName != null && this.alternateName.length() > 0) {
			obj.put("name1", "" + alternateName);
		}
		if (this.alternateTel != null && this.alternateTel.length() > 0) {
			obj.put("tel1", "" + alternateTel);
		}
		if (this.desc != null && this.desc.length() > 0) {
			obj.put("desc0", "" + desc);
		}
		if (this.tag != null && this.tag.length() > 0) {
			obj.put("tag0", "" + tag);
		}
		if (this.noPush != 0) {
			obj.put("noPush", "" + noPush);
		}
		if (this.pushInterval != 0) {
			obj.put("pushInterval", "" + pushInterval);
		}
		if (this.agentId != 0) {
			obj.put("agentID", "" + agentId);
		}
		if (this.regAgentId != 0) {
			obj.put("regAgentID", "" + regAgentId);
		}
		if (this.authStatus != 0) {
			obj.put("authStatus", "" + authStatus);
		}
		if (this.authAgentId != 0) {
			obj.put("authAgentID", "" + authAgentId);
		}
		if (this.day1 != 0) {
			obj.put("day1", "" + day1);
		}
		if (this.day2 != 0) {
			obj.put("day2", "" + day2);
		}
		if (this.day3 != 0) {
			obj.put("day3", "" + day3);
		}
		if (this.day4 != 0) {
			obj.put("day4", "" + day4);
		}
		if (this.day5 != 0) {
			obj.put("day5", "" + day5);
		}
		if (this.day6 != 0) {
			obj.put("day6", "" + day6);
		}
		if (this.day7 != 0) {
			obj.put("day7", "" + day7);
		}
		if (this.pushHour != 0) {
			obj.put("pushHour", "" + pushHour);
		}
		if (this.pushMinute != 0) {
			obj.put("pushMinute", "" + pushMinute);
		}
		if (this.cusType != 0) {
			obj.put("cusType", "" + cusType);
		}
		if (this.artIds != null && this.artIds.length() > 0) {
			obj.put("artIDS", "" + artIds);
		}
	}

	/**
	 * Reads obj into this record, the reverse direction of fillJson. Each field sits in its own
	 * try block, so a missing or unconvertible key resets only that field: numbers to 0 and
	 * strings to "". Because fillJson omits zero and empty values, these defaults restore them.
	 * For example, a record with tag "" produces no "tag0" key and reads back as tag "". Numbers
	 * written as strings such as "42" are parsed by org.json's getInt and getLong.
	 */
	@Override
	public void toJson(JSONObject obj)  {
		try {
			this.id = obj.getLong("ID0");
		} catch (Exception err) {
			this.id = 0;
		}
		try {
			this.headImg = obj.getInt("headImg");
		} catch (Exception err) {
			this.headImg = 0;
		}
		try {
			this.name = obj.getString("name0");
		} catch (Exception err) {
			this.name = "";
		}
		try {
			this.tel = obj.getString("tel0");
		} catch (Exception err) {
			this.tel = "";
		}
		try {
			this.lastDate = DateUtil.parseDateTime(obj.getString("lastDate"));
		} catch (Exception err) {
			// A missing or unparsable date falls back to DateUtil.createMinDate(), so after toJson
			// lastDate is non-null even when the JSON held no date.
			this.lastDate = DateUtil.createMinDate();
		}
		try {
			this.isVisitor = obj.getInt("isVisitor");
		} catch (Exception err) {
			this.isVisitor = 0;
		}
		try {
			this.rsId = obj.getLong("rsID");
		} catch (Exception err) {
			this.rsId = 0;
		}
		try {
			this.alternateName = obj.getString("name1");
		} catch (Exception err) {
			this.alternateName = "";
		}
		try {
			this.alternateTel = obj.getString("tel1");
		} catch (Exception err) {
			this.alternateTel = "";
		}
		try {
			this.desc = obj.getString("desc0");
		} catch (Exception err) {
			this.desc = "";
		}
		try {
			this.tag = obj.getString("tag0");
		} catch (Exception err) {
			this.tag = "";
		}
		try {
			this.noPush = obj.getInt("noPush");
		} catch (Exception err) {
			this.noPush = 0;
		}
		try {
			this.pushInterval = obj.getInt("pushInterval");
		} catch (Exception err) {
			this.pushInterval = 0;
		}
		try {
			this.agentId = obj.getLong("agentID");
		} catch (Exception err) {
			this.agentId = 0;
		}
		try {
			this.regAgentId = obj.getLong("regAgentID");
		} catch (Exception err) {
			this.regAgentId = 0;
		}
		try {
			this.authStatus = obj.getInt("authStatus");
		} catch (Exception err) {
			this.authStatus = 0;
		}
		try {
			this.authAgentId = obj.getLong("authAgentID");
		} catch (Exception err) {
			this.authAgentId = 0;
		}
		try {
			this.day1 = obj.getInt("day1");
		} catch (Exception err) {
			this.day1 = 0;
		}
		try {
			this.day2 = obj.getInt("day2");
		} catch (Exception err) {
			this.day2 = 0;
		}
		try {
			this.day3 = obj.getInt("day3");
		} catch (Exception err) {
			this.day3 = 0;
		}
		try {
			this.day4 = obj.getInt("day4");
		} catch (Exception err) {
			this.day4 = 0;
		}
		try {
			this.day5 = obj.getInt("day5");
		} catch (Exception err) {
			this.day5 = 0;
		}
		try {
			this.day6 = obj.getInt("day6");
		} catch (Exception err) {
			this.day6 = 0;
		}
		try {
			this.day7 = obj.getInt("day7");
		} catch (Exception err) {
			this.day7 = 0;
		}
		try {
			this.pushHour = obj.getInt("pushHour");
		} catch (Exception err) {
			this.pushHour = 0;
		}
		try {
			this.pushMinute = obj.getInt("pushMinute");
		} catch (Exception err) {
			this.pushMinute = 0;
		}
		try {
			this.cusType = obj.getInt("cusType");
		} catch (Exception err) {
			this.cusType = 0;
		}
		try {
			this.artIds = obj.getString("artIDS");
		} catch (Exception err) {
			this.artIds = "";
		}
	}

	/**
	 * Describes the table column by column, in the same order as the stream and the getValue
	 * indexes. The column names are also the JSON keys used by fillJson and toJson. Each call
	 * builds new ColumnDef and TableDef objects, so a caller may alter the result without
	 * affecting later calls.
	 */
	public static TableDef buildSchema() {
		// long columns use precision 18 and int columns use precision 10, while string columns
		// carry a length instead. Only ID0 is marked not nullable; every other column allows null.
		ColumnDef column0 = new ColumnDef();
		column0.name = "ID0";
		column0.type = "long";
		column0.length = 0;
		column0.precision = 18;
		column0.scale = 0;
		column0.index = 0;
		column0.nullable = false;

		ColumnDef column1 = new ColumnDef();
		column1.name = "headImg";
		column1.type = "int";
		column1.length = 0;
		column1.precision = 10;
		column1.scale = 0;
		column1.index = 0;
		column1.nullable = true;

		ColumnDef column2 = new ColumnDef();
		column2.name = "name0";
		column2.type = "string";
		column2.length = 32;
		column2.precision = 0;
		column2.scale = 0;
		column2.index = 0;
		column2.nullable = true;

		ColumnDef column3 = new ColumnDef();
		column3.name = "tel0";
		column3.type = "string";
		column3.length = 32;
		column3.precision = 0;
		column3.scale = 0;
		column3.index = 0;
		column3.nullable = true;

		ColumnDef column4 = new ColumnDef();
		column4.name = "lastDate";
		column4.type = "DateTime";
		column4.length = 0;
		column4.precision = 0;
		column4.scale = 0;
		column4.index = 0;
		column4.nullable = true;

		ColumnDef column5 = new ColumnDef();
		column5.name = "isVisitor";
		column5.type = "int";
		column5.length = 0;
		column5.precision = 10;
		column5.scale = 0;
		column5.index = 0;
		column5.nullable = true;

		ColumnDef column6 = new ColumnDef();
		column6.name = "rsID";
		column6.type = "long";
		column6.length = 0;
		column6.precision = 18;
		column6.scale = 0;
		column6.index = 0;
		column6.nullable = true;

		ColumnDef column7 = new ColumnDef();
		column7.name = "name1";
		column7.type = "string";
		column7.length = 32;
		column7.precision = 0;
		column7.scale = 0;
		column7.index = 0;
		column7.nullable = true;

		ColumnDef column8 = new ColumnDef();
		column8.name = "tel1";
		column8.type = "string";
		column8.length = 32;
		column8.precision = 0;
		column8.scale = 0;
		column8.index = 0;
		column8.nullable = true;

		ColumnDef column9 = new ColumnDef();
		column9.name = "desc0";
		column9.type = "string";
		column9.length = 512;
		column9.precision = 0;
		column9.scale = 0;
		column9.index = 0;
		column9.nullable = true;

		ColumnDef column10 = new ColumnDef();
		column10.name = "tag0";
		column10.type = "string";
		column10.length = 256;
		column10.precision = 0;
		column10.scale = 0;
		column10.index = 0;
		column10.nullable = true;

		ColumnDef column11 = new ColumnDef();
		column11.name = "noPush";
		column11.type = "int";
		column11.length = 0;
		column11.precision = 10;
		column11.scale = 0;
		column11.index = 0;
		column11.nullable = true;

		ColumnDef column12 = new ColumnDef();
		column12.name = "pushInterval";
		column12.type = "int";
		column12.length = 0;
		column12.precision = 10;
		column12.scale = 0;
		column12.index = 0;
		column12.nullable = true;

		ColumnDef column13 = new ColumnDef();
		column13.name = "agentID";
		column13.type = "long";
		column13.length = 0;
		column13.precision = 18;
		column13.scale = 0;
		column13.index = 0;
		column13.nullable = true;

		ColumnDef column14 = new ColumnDef();
		column14.name = "regAgentID";
		column14.type = "long";
		column14.length = 0;
		column14.precision = 18;
		column14.scale = 0;
		column14.index = 0;
		column14.nullable = true;

		ColumnDef column15 = new ColumnDef();
		column15.name = "authStatus";
		column15.type = "int";
		column15.length = 0;
		column15.precision = 10;
		column15.scale = 0;
		column15.index = 0;
		column15.nullable = true;

		ColumnDef column16 = new ColumnDef();
		column16.name = "authAgentID";
		column16.type = "long";
		column16.length = 0;
		column16.precision = 18;
		column16.scale = 0;
		column16.index = 0;
		column16.nullable = true;

		ColumnDef column17 = new ColumnDef();
		column17.name = "day1";
		column17.type = "int";
		column17.length = 0;
		column17.precision = 10;
		column17.scale = 0;
		column17.index = 0;
		column17.nullable = true;

		ColumnDef column18 = new ColumnDef();
		column18.name = "day2";
		column18.type = "int";
		column18.length = 0;
		column18.precision = 10;
		column18.scale = 0;
		column18.index = 0;
		column18.nullable = true;

		ColumnDef column19 = new ColumnDef();
		column19.name = "day3";
		column19.type = "int";
		column19.length = 0;
		column19.precision = 10;
		column19.scale = 0;
		column19.index = 0;
		column19.nullable = true;

		ColumnDef column20 = new ColumnDef();
		column20.name = "day4";
		column20.type = "int";
		column20.length = 0;
		column20.precision = 10;
		column20.scale = 0;
		column20.index = 0;
		column20.nullable = true;

		ColumnDef column21 = new ColumnDef();
		column21.name = "day5";
		column21.type = "int";
		column21.length = 0;
		column21.precision = 10;
		column21.scale = 0;
		column21.index = 0;
		column21.nullable = true;

		ColumnDef column22 = new ColumnDef();
		column22.name = "day6";
		column22.type = "int";
		column22.length = 0;
		column22.precision = 10;
		column22.scale = 0;
		column22.index = 0;
		column22.nullable = true;

		ColumnDef column23 = new ColumnDef();
		column23.name = "day7";
		column23.type = "int";
		column23.length = 0;
		column23.precision = 10;
		column23.scale = 0;
		column23.index = 0;
		column23.nullable = true;

		ColumnDef column24 = new ColumnDef();
		column24.name = "pushHour";
		column24.type = "int";
		column24.length = 0;
		column24.precision = 10;
		column24.scale = 0;
		column24.index = 0;
		column24.nullable = true;

		ColumnDef column25 = new ColumnDef();
		column25.name = "pushMinute";
		column25.type = "int";
		column25.length = 0;
		column25.precision = 10;
		column25.scale = 0;
		column25.index = 0;
		column25.nullable = true;

		ColumnDef column26 = new ColumnDef();
		column26.name = "cusType";
		column26.type = "int";
		column26.length = 0;
		column26.precision = 10;
		column26.scale = 0;
		column26.index = 0;
		column26.nullable = true;

		ColumnDef column27 = new ColumnDef();
		column27.name = "artIDS";
		column27.type = "string";
		// artIDS is the only column with this length. The other string columns are capped at 32
		// (name0, tel0, name1, tel1), 256 (tag0) or 512 (desc0).
		column27.length = Integer.MAX_VALUE;
		column27.precision = 0;
		column27.scale = 0;
		column27.index = 0;
		column27.nullable = true;

		TableDef td = new TableDef();
		// The array must list column0 through column27 in index order. Reordering it would break
		// the match between a column's position and the getValue index of its field.
		td.columns = new ColumnDef[] {
			column0,
			column1,
			column2,
			column3,
			column4,
			column5,
			column6,
			column7,
			column8,
			column9,
			column10,
			column11,
			column12,
			column13,
			column14,
			column15,
			column16,
			column17,
			column18,
			column19,
			column20,
			column21,
			column22,
			column23,
			column24,
			column25,
			column26,
			column27
		};
		td.count = 0;
		td.tableName = "ZA_APPFirend";
		return td;
	}

	/**
	 * Always returns true, so this check rejects no combination of field values, including a zero
	 * id or null strings.
	 */
	@Override
	public boolean isValid() {
		return true;
	}
}
