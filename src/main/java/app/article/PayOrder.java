/*
 * Holds one payment order with primitive numbers and empty-string defaults, and maps it to a
 * binary stream, a JSON object and a table schema. The stream order is id, payBy, createTime,
 * payTime, amount, payName, orderNo, payType; it is the schema column order, not the order the
 * fields are declared in. fillJson writes the non-default fields into JSON under the column names.
 * toJson reads them back and falls back to a default for each key on its own, and loadJson wraps
 * fillJson.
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

public class PayOrder implements Record {
	/**
	 * Both dates start null; toJson replaces a missing date with DateUtil.createMinDate().
	 */
	public long id;
	public Date createTime;
	public Date payTime;
	public double amount;
	public int payType;
	public String payBy = "";
	public String payName = "";
	public String orderNo = "";
	@Override
	public Record newInstance() {
		return new PayOrder();
	}
	@Override
	public Record[] newArray(int count) {
		return new PayOrder[count];
	}
	@Override
	public void readFrom(BinaryStream in) {
		// Must read in exactly writeTo's order; moving a line in one method without the other
		// shifts every later field.
		id = in.readLong();
		payBy = in.readString();
		createTime = in.readDate();
		payTime = in.readDate();
		amount = in.readDouble();
		payName = in.readString();
		orderNo = in.readString();
		payType = in.readInt();
	}
	@Override
	public void writeTo(BinaryStream out) {
		BinaryStream.checkFieldCount(this);
		out.writeLong(id);
		out.writeString(payBy);
		out.writeDate(createTime);
		out.writeDate(payTime);
		out.writeDouble(amount);
		out.writeString(payName);
		out.writeString(orderNo);
		out.writeInt(payType);
	}
	@Override
	public boolean isValid() {
		return true;
	}
	public static void copy(PayOrder src, PayOrder dst) {
		dst.id = src.id;
		dst.payBy = src.payBy;
		dst.createTime = src.createTime;
		dst.payTime = src.payTime;
		dst.amount = src.amount;
		dst.payName = src.payName;
		dst.orderNo = src.orderNo;
		dst.payType = src.payType;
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
		// Each value is written as a string and only when it is not zero or empty. Amount 12.5
		// becomes "12.5" and payType 3 becomes "3", while amount 0 or an empty orderNo leaves the
		// key out.
		if(this.id != 0) {
			json.put("ID0", "" + id);
		}
		if(payBy != null && payBy.length() > 0) {
			json.put("pay_by", "" + payBy);
		}
		// Dates go through DateUtil.formatDateTime here and DateUtil.parseDateTime in toJson, and
		// they are written only when DateUtil.isValidYear accepts them.
		if(DateUtil.isValidYear(createTime)) {
			json.put("create_time", DateUtil.formatDateTime(createTime));
		}
		if(DateUtil.isValidYear(payTime)) {
			json.put("pay_time", DateUtil.formatDateTime(payTime));
		}
		if(amount != 0) {
			json.put("amount0", "" + amount);
		}
		if(payName != null && payName.length() > 0) {
			json.put("pay_name", "" + payName);
		}
		if(orderNo != null && orderNo.length() > 0) {
			json.put("orderNo", "" + orderNo);
		}
		if(payType != 0) {
			json.put("payType", "" + payType);
		}
	}
	@Override
	public void toJson(JSONObject json) {
		// Each key is read in its own try block, so one bad value resets only its field. getLong,
		// getDouble and getInt accept the numeric strings fillJson writes, so "12.5" reads back as
		// 12.5.
		try {
			id = json.getLong("ID0");
		} catch(Exception ex) {
			id = 0;
		}
		try {
			payBy = json.getString("pay_by");
		} catch(Exception ex) {
			payBy = "";
		}
		try {
			createTime = DateUtil.parseDateTime(json.getString("create_time"));
		} catch(Exception ex) {
			createTime = DateUtil.createMinDate();
		}
		try {
			payTime = DateUtil.parseDateTime(json.getString("pay_time"));
		} catch(Exception ex) {
			payTime = DateUtil.createMinDate();
		}
		try {
			// A missing amount0 falls back to 0, the value fillJson leaves out, so an order with
			// amount 0 round-trips unchanged.
			amount = json.getDouble("amount0");
		} catch(Exception ex) {
			amount = 0;
		}
		try {
			payName = json.getString("pay_name");
		} catch(Exception ex) {
			payName = "";
		}
		try {
			orderNo = json.getString("orderNo");
		} catch(Exception ex) {
			orderNo = "";
		}
		try {
			payType = json.getInt("payType");
		} catch(Exception ex) {
			payType = 0;
		}
	}
	@Override
	public int typeId() {
		return 8;
	}
	public static TableDef getSchema() {
		// Only ID0 disallows null. amount0 declares precision 15 and scale 2, but the Java field
		// is a double and no rounding is applied in this class.
		ColumnDef[] columns = new ColumnDef[8];
		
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
		f02.name = "pay_by";
		f02.type = "string";
		f02.length = 128;
		f02.precision = 0;
		f02.scale = 0;
		f02.index = 0;
		f02.nullable = true;
		
		ColumnDef f03 = new ColumnDef();
		columns[2] = f03;
		f03.name = "create_time";
		f03.type = "DateTime";
		f03.length = 0;
		f03.precision = 0;
		f03.scale = 0;
		f03.index = 0;
		f03.nullable = true;
		
		ColumnDef f04 = new ColumnDef();
		columns[3] = f04;
		f04.name = "pay_time";
		f04.type = "DateTime";
		f04.length = 0;
		f04.precision = 0;
		f04.scale = 0;
		f04.index = 0;
		f04.nullable = true;
		
		ColumnDef f05 = new ColumnDef();
		columns[4] = f05;
		f05.name = "amount0";
		f05.type = "double";
		f05.length = 0;
		f05.precision = 15;
		f05.scale = 2;
		f05.index = 0;
		f05.nullable = true;
		
		ColumnDef f06 = new ColumnDef();
		columns[5] = f06;
		f06.name = "pay_name";
		f06.type = "string";
		f06.length = 256;
		f06.precision = 0;
		f06.scale = 0;
		f06.index = 0;
		f06.nullable = true;
		
		ColumnDef f07 = new ColumnDef();
		columns[6] = f07;
		f07.name = "orderNo";
		f07.type = "string";
		f07.length = 128;
		f07.precision = 0;
		f07.scale = 0;
		f07.index = 0;
		f07.nullable = true;
		
		ColumnDef f08 = new ColumnDef();
		columns[7] = f08;
		f08.name = "payType";
		f08.type = "int";
		f08.length = 0;
		f08.precision = 10;
		f08.scale = 0;
		f08.index = 0;
		f08.nullable = true;
		
		TableDef t = new TableDef();
		t.columns = columns;
		t.count = 0;
		t.tableName = "ZY_PayForAndroid";
		return t;
	}
}
