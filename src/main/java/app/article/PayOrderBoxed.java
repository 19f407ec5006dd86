/*
 * Has the same eight fields, stream order, typeId 8 and table schema as PayOrder, but its boxed
 * fields start null and it has no JSON mapping. Data moves only through readFrom, writeTo and
 * copy. The JSON methods leave both the record and the JSON object as they are, and loadJson
 * always returns true.
 */
package app.article;

import java.util.Date;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;
import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderBoxed implements Record {
	/**
	 * Null here means the field has not yet been read or set; readFrom and copy are what fill
	 * these fields.
	 */
	public Long id = null;
	public String payBy = null;
	public Date createTime = null;
	public Date payTime = null;
	public Double amount = null;
	public String payName = null;
	public String orderNo = null;
	public Integer payType = null;
	@Override
	public Record newInstance() {
		return new PayOrderBoxed();
	}
	@Override
	public Record[] newArray(int count) {
		return new PayOrderBoxed[count];
	}
	@Override
	public void readFrom(BinaryStream in) {
		// Calls the same reader methods in the same order as PayOrder.readFrom, so both classes
		// read one stream layout; writeTo must keep this order.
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
	/**
	 * Shallow copy: both Date fields end up as shared objects, so mutating one record's dates
	 * changes the other's.
	 */
	public static void copy(PayOrderBoxed src, PayOrderBoxed dst) {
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
		// fillJson is empty here, so the try never catches anything and json is not modified.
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
		return 8;
	}
	public static TableDef getSchema() {
		// Eight columns identical to PayOrder.getSchema, in stream order; only ID0 disallows null,
		// although every field in this class can hold null.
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
