/*
 * Same binary layout, type id 6 and ZY_PayForOther schema as PayForOther. Every field is boxed and
 * starts as null, so an instance can hold only some of the values. fillJson and toJson have empty
 * bodies. Because of that, loadJson puts nothing into the JSON object and toJson leaves the fields
 * as they are.
 */
package app.article;

import java.util.Date;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;

import org.json.JSONException;
import org.json.JSONObject;

public class PayForOtherUpdate implements Record
{
	/**
	 * All six fields start as null, and copy carries those nulls across unchanged.
	 */
	public Long recordId = null ;	
	public Long payUid = null ;	
	public Long buyUid = null ;	
	public Date createTime = null ;	
	public Double amount = null ;	
	public String buyName = null ;	

	public Record newInstance() { return new PayForOtherUpdate(); }
	public Record[] newArray(int num) { return new PayForOtherUpdate[num]; }
	/**
	 * Reads the fields in the same order writeTo writes them, and each value read is boxed into
	 * its field.
	 */
	public void readFrom(BinaryStream bs)
	{
		recordId=bs.readLong();
		payUid=bs.readLong();
		buyUid=bs.readLong();
		createTime=bs.readDate();
		amount=bs.readDouble();
		buyName=bs.readString();
	}
	/**
	 * Same type id as PayForOther.
	 */
	public int typeId() { return 6; }
	public void writeTo(BinaryStream bs)
	{
		BinaryStream.checkFieldCount(this);

		bs.writeLong(recordId);
		bs.writeLong(payUid);
		bs.writeLong(buyUid);
		bs.writeDate(createTime);
		bs.writeDouble(amount);
		bs.writeString(buyName);
	}
	/**
	 * Shallow copy. createTime is shared, and null fields stay null in des.
	 */
	static public void copy(PayForOtherUpdate src, PayForOtherUpdate des)
	{
		des.recordId = src.recordId;
		des.payUid = src.payUid;
		des.buyUid = src.buyUid;
		des.createTime = src.createTime;
		des.amount = src.amount;
		des.buyName = src.buyName;
	}
	/**
	 * fillJson has an empty body and throws nothing, so this always returns true and leaves json
	 * unchanged.
	 */
	public boolean loadJson(JSONObject json)
	{
		try {
			fillJson(json);
			return true ;
		} catch (JSONException e) {
			return false ;
		}		
	}
	
	public void fillJson(JSONObject json) throws JSONException 
	{
	}

	public void toJson(JSONObject json) 
	{
	}
	/**
	 * Column for column, this is the same as PayForOther.buildSchema, including the table name.
	 * Both classes therefore describe one table.
	 */
	static public TableDef buildSchema()
	{
		ColumnDef[] ary = new ColumnDef[6] ;

		ColumnDef item = new ColumnDef() ;
		ary[0] = item ;
		item.name = "ID0" ;
		item.type = "long" ;
		item.length = 0 ;
		item.precision = 18 ;
		item.scale = 0 ;
		item.index = 0 ;
		item.nullable = false ;

		item = new ColumnDef() ;
		ary[1] = item ;
		item.name = "PayUID" ;
		item.type = "long" ;
		item.length = 0 ;
		item.precision = 18 ;
		item.scale = 0 ;
		item.index = 0 ;
		item.nullable = false ;

		item = new ColumnDef() ;
		ary[2] = item ;
		item.name = "BuyUID" ;
		item.type = "long" ;
		item.length = 0 ;
		item.precision = 18 ;
		item.scale = 0 ;
		item.index = 0 ;
		item.nullable = false ;

		item = new ColumnDef() ;
		ary[3] = item ;
		item.name = "CreateTime" ;
		item.type = "DateTime" ;
		item.length = 0 ;
		item.precision = 0 ;
		item.scale = 0 ;
		item.index = 0 ;
		item.nullable = false ;

		item = new ColumnDef() ;
		ary[4] = item ;
		item.name = "amount" ;
		item.type = "double" ;
		item.length = 0 ;
		item.precision = 15 ;
		item.scale = 2 ;
		item.index = 0 ;
		item.nullable = false ;

		item = new ColumnDef() ;
		ary[5] = item ;
		item.name = "BuyName" ;
		item.type = "string" ;
		item.length = 32 ;
		item.precision = 0 ;
		item.scale = 0 ;
		item.index = 0 ;
		item.nullable = true ;

		TableDef tab = new TableDef() ;
		tab.columns = ary ;
		tab.count = 0 ;
		tab.tableName = "ZY_PayForOther" ;
		return tab ;
	}
	public boolean isValid()
	{
		return true ;
	}
};
