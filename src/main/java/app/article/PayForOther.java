/*
 * A payment record that moves between three forms: a binary stream, a JSON object and a table
 * schema. readFrom and writeTo handle the six fields in one fixed order. fillJson copies the
 * fields out into JSON and leaves out any field that holds its default. toJson does the reverse
 * and reads the fields back from JSON. buildSchema describes the same six values as table columns,
 * and the column names match the JSON keys.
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

public class PayForOther implements Record
{
	public long recordId ;	
	public long payUid ;	
	public long buyUid ;	
	public Date createTime ;	
	public double amount ;
	public String buyName = "" ;	

	public Record newInstance() { return new PayForOther(); }
	public Record[] newArray(int num) { return new PayForOther[num]; }
	/**
	 * Reads the fields in exactly the order writeTo writes them. If the order changes in one
	 * method but not the other, every field after the change is read from the wrong bytes.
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
	 * PayForOtherUpdate returns the same type id, 6.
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
	 * Shallow copy. createTime is the same mutable Date object afterwards, so changing it through
	 * one record changes it in both.
	 */
	static public void copy(PayForOther src, PayForOther des)
	{
		des.recordId = src.recordId;
		des.payUid = src.payUid;
		des.buyUid = src.buyUid;
		des.createTime = src.createTime;
		des.amount = src.amount;
		des.buyName = src.buyName;
	}
	/**
	 * Returns false when fillJson throws. Any keys that were put before the failure stay in json,
	 * because fillJson changes the passed object in place.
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
	
	/**
	 * Writes this record into json and skips zero, empty or null values. Numbers go out as
	 * strings, so recordId 42 becomes "42" and amount 12.5 becomes "12.5".
	 */
	public void fillJson(JSONObject json) throws JSONException 
	{
		if( recordId!=0) json.put("ID0", recordId+"") ;
		if( payUid!=0) json.put("PayUID", payUid+"") ;
		if( buyUid!=0) json.put("BuyUID", buyUid+"") ;
		// CreateTime is written only when DateUtil.isValidYear accepts the date.
		if( DateUtil.isValidYear(createTime) ) json.put("CreateTime", DateUtil.formatDateTime(createTime)) ;
		if( amount!=0) json.put("amount", amount+"") ;
		if( buyName!=null && buyName.length()>0) json.put("BuyName", buyName+"") ;
	}

	/**
	 * Fills this record from json, despite what its name suggests. A missing or unreadable key
	 * resets only its own field, to 0, the minimum date or "". org.json's getLong and getDouble
	 * also accept numeric strings, so the "42" written by fillJson reads back as 42.
	 */
	public void toJson(JSONObject json) 
	{
		try { recordId = json.getLong("ID0"); } catch( Exception e ) { recordId = 0 ; }
		try { payUid = json.getLong("PayUID"); } catch( Exception e ) { payUid = 0 ; }
		try { buyUid = json.getLong("BuyUID"); } catch( Exception e ) { buyUid = 0 ; }
		// A missing or unparseable CreateTime becomes DateUtil.createMinDate() and never null.
		try { createTime = DateUtil.parseDateTime(json.getString("CreateTime")); } catch( Exception e ) { createTime = DateUtil.createMinDate() ; }
		try { amount = json.getDouble("amount"); } catch( Exception e ) { amount = 0 ; }
		try { buyName = json.getString("BuyName") ; } catch( Exception e ) { buyName = "" ; }
	}

	/**
	 * Builds six columns whose names match the JSON keys, for the table ZY_PayForOther. Only
	 * BuyName is nullable, and it is capped at length 32. amount has precision 15 and scale 2.
	 * Every column has index 0.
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

	/**
	 * Accepts every record; no field is checked.
	 */
	public boolean isValid()
	{
		return true ;
	}
};
