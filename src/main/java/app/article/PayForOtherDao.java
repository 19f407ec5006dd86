/*
 * Reads and writes ZY_PayForOther rows, mapping each row to a PayForOther and taking a
 * PayForOtherUpdate for updates that change only some columns. Each operation has a form that runs
 * on a DbAccess supplied by the caller. The matching Context form opens a new DbHelper, calls or
 * repeats the DbAccess form, and then closes the helper. The six-column select lists and the
 * cursor positions read in toEntities share one order and must change together.
 */
package app.article;

import android.content.Context;
import android.database.Cursor;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

import java.util.ArrayList;

public class PayForOtherDao{
public static int sequence;
int index;
public PayForOtherDao(){}
public PayForOtherDao(int index){
this.index=index;
}
/**
 * Returns null when no row has this id, otherwise the first converted row.
 */
public static PayForOther findById(DbAccess db,long id){
SqlStatement sq ;
sq = new SqlStatement("select "+"[ID0],[PayUID],[BuyUID],[CreateTime],[amount],[BuyName]"+" from ZY_PayForOther where ID0=?",true);
sq.addArg(""+id);
Cursor cur = db.query(sq);
if(cur.getCount()==0){
cur.close();
return null;
}
PayForOther[] objs=toEntities(cur,true);
cur.close();
if(objs!=null && objs.length>0){
return objs[0];
}
else{
return null;
}
}
/**
 * Returns null for a null or empty cursor. With one set to true only the first row is read.
 * Indexes 0 to 5 follow the select order ID0, PayUID, BuyUID, CreateTime, amount, BuyName.
 */
public static PayForOther[] toEntities(Cursor cur,boolean one){
if(cur == null)return null;
if(cur.getCount() < 1)return null;
int count = one ? 1: cur.getCount();
PayForOther[] list= new PayForOther[count];
cur.moveToFirst();
for(int i=0;i<count;i++){
list[i] = new PayForOther();
list[i].recordId=cur.getLong(0);
list[i].payUid=cur.getLong(1);
list[i].buyUid=cur.getLong(2);
list[i].createTime=DateUtil.parseDateTime(""+cur.getString(3));
list[i].amount=cur.getDouble(4);
// ""+null yields "null", so the check resets a null BuyName to an empty string.
list[i].buyName=""+cur.getString(5); if(cur.getString(5)==null)list[i].buyName="";
cur.moveToNext();
}
return list;
}
public static void deleteById(DbAccess db,long id){
SqlStatement sq = new SqlStatement(true);
sq.sql="delete from ZY_PayForOther where ID0=?";
sq.addLong(id);
db.execute(sq);
}
/**
 * field is placed into the SQL text as a column name, while value is bound as a parameter.
 */
public static void deleteByField(DbAccess db,String field,String value){
SqlStatement sq = new SqlStatement(true);
sq.sql="delete from ZY_PayForOther where "+field+"=?";
sq.addArg(value);
db.execute(sq);
}
public static void deleteByIntField(DbAccess db,String field,int value){
SqlStatement sq = new SqlStatement(true);
sq.sql="delete from ZY_PayForOther where "+field+"=?";
sq.addInt(value);
db.execute(sq);
}
/**
 * buildInsert adds exactly one statement to the new list unless it throws, so the single-execute
 * branch runs.
 */
public static long insert(DbAccess db,PayForOther e,boolean insertID){
ArrayList<SqlStatement> list = new ArrayList<SqlStatement>();
long id= buildInsert(db,e,list,insertID);
if(list.size()==1){
db.execute(list.get(0));
}
else{
db.executeBatch(list);
}
return id;
}
/**
 * A caller-supplied id must be at least 1, otherwise a RuntimeException is thrown. Otherwise
 * db.nextId supplies the id for this table. buyName passes through addLimited with limit 32, and
 * the numbers are bound as their string forms, so an amount of 12.5 becomes "12.5".
 */
public static long buildInsert(DbAccess db,PayForOther e,ArrayList<SqlStatement> list,boolean insertID){
long id;
if(insertID){
id=e.recordId;
if(id<1){
throw new RuntimeException("addDatErr,ID<1");
}
}
else{
id=db.nextId("ZY_PayForOther",1);
}
String sql = "insert into ZY_PayForOther([ID0],[PayUID],[BuyUID],[CreateTime],[amount],[BuyName]) values("
+"?,?,?,?,?,?)";
SqlStatement sq = new SqlStatement(true);
sq.sql=sql;
sq.addArg(""+id);
sq.addArg(""+e.payUid);
sq.addArg(""+e.buyUid);
sq.addArg(DateUtil.formatDateTime(e.createTime));
sq.addArg(""+e.amount);
sq.addLimited(""+e.buyName,32);
list.add(sq);
return id;
}
public static void update(DbAccess db,PayForOther e){
db.execute(buildUpdate(e));
}
/**
 * The five values are bound in SET order, followed by recordId for the WHERE clause.
 */
public static SqlStatement buildUpdate(PayForOther e){
String sql = "update ZY_PayForOther set [PayUID]=?,[BuyUID]=?,[CreateTime]=?,[amount]=?,[BuyName]=?"+ " where ID0=?";
SqlStatement sq = new SqlStatement(true);
sq.sql=sql;
sq.addArg(""+e.payUid);
sq.addArg(""+e.buyUid);
sq.addArg(DateUtil.formatDateTime(e.createTime));
sq.addArg(""+e.amount);
sq.addLimited(""+e.buyName,32);
sq.addArg(""+e.recordId);
return sq;
}
public static void updatePartial(DbAccess db,PayForOtherUpdate e){
db.execute(buildPartialUpdate(e));
}
/**
 * Adds an assignment for each non-null field. first tells later fields to prefix a comma. For
 * example, with buyUid and buyName set, the text is "update ZY_PayForOther set
 * [BuyUID]=?,[BuyName]=? where ID0=?" and the arguments are the buyer id, the name and recordId.
 */
public static SqlStatement buildPartialUpdate(PayForOtherUpdate update){
SqlStatement sq = new SqlStatement(true);
boolean first= false;
String sql="update ZY_PayForOther set ";
if(update.payUid!=null){
first=true;
sql += "[PayUID]=?";
sq.addArg(""+update.payUid);
}
if(update.buyUid!=null){
if(first) sql+=",";
first=true;
sql += "[BuyUID]=?";
sq.addArg(""+update.buyUid);
}
if(update.createTime!=null){
if(first) sql+=",";
first=true;
sql += "[CreateTime]=?";
sq.addArg(DateUtil.formatDateTime(update.createTime));
}
if(update.amount!=null){
if(first) sql+=",";
first=true;
sql += "[amount]=?";
sq.addArg(""+update.amount);
}
if(update.buyName!=null){
if(first) sql+=",";
sql += "[BuyName]=?";
sq.addLimited(""+update.buyName,32);
}
sql+= " where ID0=?";
sq.addArg(""+update.recordId);
sq.sql=sql;
return sq;
}
/**
 * A given sq supplies the WHERE condition in its sql, which is then overwritten with the complete
 * query while its arguments are kept. orderBy is appended as raw text.
 */
public static Cursor query(DbAccess sql,SqlStatement sq,String orderBy){
String q= "select "+"[ID0],[PayUID],[BuyUID],[CreateTime],[amount],[BuyName]"+" from ZY_PayForOther ";

if(sq==null){
sq = new SqlStatement(false);
}
else{
q+=" where "+sq.sql;
}
if(orderBy!=null && orderBy.length()>0)q+=" order by "+orderBy;
sq.sql=q;
return sql.query(sq);
}
public static PayForOther[] queryList(DbAccess db,SqlStatement sq,String orderBy){
Cursor cur= query(db,sq,orderBy);
if(cur==null){
return null;
}
PayForOther[] list=toEntities(cur,false);
cur.close();
return list;
}
/**
 * The finally block closes the helper whether the insert returns or throws.
 */
public static long insert(Context context,PayForOther e,boolean insertID){
DbHelper sql= new DbHelper(context);
sql.open();
try{
return insert(sql,e,insertID);
}
finally{
sql.close();
}
}

public static PayForOther findById(Context context,long id){
PayForOther obj=null;
DbHelper sql= new DbHelper(context);
sql.open();
obj= findById(sql,id);
sql.close();
return obj;
}

public static void deleteById(Context context,long id){
DbHelper sql = new DbHelper(context);
sql.open();
deleteById(sql,id);
sql.close();
}
public static void update(Context context,PayForOther e){
DbHelper sql= new DbHelper(context);
sql.open();
sql.execute(buildUpdate(e));
sql.close();
}
public static void updatePartial(Context context,PayForOtherUpdate e){
DbHelper sql= new DbHelper(context);
sql.open();
sql.execute(buildPartialUpdate(e));
sql.close();
}
/**
 * Closes the cursor before the helper, and returns null without converting when query yields no
 * cursor.
 */
public static PayForOther[] queryList(Context context,SqlStatement sq,String orderBy){
DbHelper sql= new DbHelper(context);
sql.open();
Cursor cur= query(sql,sq,orderBy);
if(cur==null){
sql.close();
return null;
}
PayForOther[] list=toEntities(cur,false);
cur.close();
sql.close();
return list;
}
}
