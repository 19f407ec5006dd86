/*
 * Reads and writes ZY_PayForAndroid rows, mapping each row to a PayOrder and taking a
 * PayOrderBoxed for updates that change only some columns. Each operation exists in two forms. One
 * runs on a DbAccess supplied by the caller. The other takes a Context, opens a new DbHelper,
 * calls or repeats the DbAccess form, and then closes the helper. The select lists name eight
 * columns in a fixed order, and toEntities reads cursor columns by those same positions, so the
 * lists and the reader must change together.
 */
package app.article;

import android.content.Context;
import android.database.Cursor;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

import java.util.ArrayList;

public class PayForAndroidDao{
public static int sequence;
int index;
public PayForAndroidDao(){}
public PayForAndroidDao(int index){
this.index=index;
}
/**
 * Binds the id as a string. Returns null when no row matches, otherwise the first row as converted
 * by toEntities with one set to true.
 */
public static PayOrder findById(DbAccess db,long id){
SqlStatement sq ;
sq = new SqlStatement("select "+"[ID0],[pay_by],[create_time],[pay_time],[amount0],[pay_name],[orderNo],[payType]"+" from ZY_PayForAndroid where ID0=?",true);
sq.addArg(""+id);
Cursor cur = db.query(sq);
if(cur.getCount()==0){
cur.close();
return null;
}
PayOrder[] objs=toEntities(cur,true);
cur.close();
if(objs!=null && objs.length>0){
return objs[0];
}
else{
return null;
}
}
/**
 * Returns null for a null or empty cursor. With one set to true only the first row is converted,
 * otherwise every row is. Column indexes 0 to 7 follow the select lists in findById and query.
 */
public static PayOrder[] toEntities(Cursor cur,boolean one){
if(cur == null)return null;
if(cur.getCount() < 1)return null;
int count = one ? 1: cur.getCount();
PayOrder[] list= new PayOrder[count];
cur.moveToFirst();
for(int i=0;i<count;i++){
list[i] = new PayOrder();
list[i].id=cur.getLong(0);
// Concatenating with "" turns a null column into the text "null", so the check after it resets
// such a field to an empty string. The same pattern is used for payName and orderNo.
list[i].payBy=""+cur.getString(1); if(cur.getString(1)==null)list[i].payBy="";
list[i].createTime=DateUtil.parseDateTime(""+cur.getString(2));
list[i].payTime=DateUtil.parseDateTime(""+cur.getString(3));
list[i].amount=cur.getDouble(4);
list[i].payName=""+cur.getString(5); if(cur.getString(5)==null)list[i].payName="";
list[i].orderNo=""+cur.getString(6); if(cur.getString(6)==null)list[i].orderNo="";
list[i].payType=cur.getInt(7);
cur.moveToNext();
}
return list;
}
public static void deleteById(DbAccess db,long id){
SqlStatement sq = new SqlStatement(true);
sq.sql="delete from ZY_PayForAndroid where ID0=?";
sq.addLong(id);
db.execute(sq);
}
/**
 * The field name goes straight into the SQL text, so it must be a column name. Only the value is
 * bound as a parameter.
 */
public static void deleteByField(DbAccess db,String field,String value){
SqlStatement sq = new SqlStatement(true);
sq.sql="delete from ZY_PayForAndroid where "+field+"=?";
sq.addArg(value);
db.execute(sq);
}
public static void deleteByIntField(DbAccess db,String field,int value){
SqlStatement sq = new SqlStatement(true);
sq.sql="delete from ZY_PayForAndroid where "+field+"=?";
sq.addInt(value);
db.execute(sq);
}
/**
 * buildInsert adds one statement to a new list, so the single-execute branch runs unless
 * buildInsert throws. Returns the id the row was written with.
 */
public static long insert(DbAccess db,PayOrder e,boolean insertID){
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
 * With insertID set, the caller's id is used and must be at least 1, otherwise a RuntimeException
 * is thrown. Without it, the id comes from db.nextId for this table. payBy, payName and orderNo go
 * through addLimited with limits 128, 256 and 128.
 */
public static long buildInsert(DbAccess db,PayOrder e,ArrayList<SqlStatement> list,boolean insertID){
long id;
if(insertID){
id=e.id;
if(id<1){
throw new RuntimeException("addDatErr,ID<1");
}
}
else{
id=db.nextId("ZY_PayForAndroid",1);
}
String sql = "insert into ZY_PayForAndroid([ID0],[pay_by],[create_time],[pay_time],[amount0],[pay_name],[orderNo],[payType]) values("
+"?,?,?,?,?,?,?,?)";
SqlStatement sq = new SqlStatement(true);
sq.sql=sql;
sq.addArg(""+id);
sq.addLimited(""+e.payBy,128);
sq.addArg(DateUtil.formatDateTime(e.createTime));
sq.addArg(DateUtil.formatDateTime(e.payTime));
sq.addArg(""+e.amount);
sq.addLimited(""+e.payName,256);
sq.addLimited(""+e.orderNo,128);
sq.addArg(""+e.payType);
list.add(sq);
return id;
}
public static void update(DbAccess db,PayOrder e){
db.execute(buildUpdate(e));
}
/**
 * Parameters are added in placeholder order, with the id last for the WHERE clause.
 */
public static SqlStatement buildUpdate(PayOrder e){
String sql = "update ZY_PayForAndroid set [pay_by]=?,[create_time]=?,[pay_time]=?,[amount0]=?,[pay_name]=?,[orderNo]=?,[payType]=?"+ " where ID0=?";
SqlStatement sq = new SqlStatement(true);
sq.sql=sql;
sq.addLimited(""+e.payBy,128);
sq.addArg(DateUtil.formatDateTime(e.createTime));
sq.addArg(DateUtil.formatDateTime(e.payTime));
sq.addArg(""+e.amount);
sq.addLimited(""+e.payName,256);
sq.addLimited(""+e.orderNo,128);
sq.addArg(""+e.payType);
sq.addArg(""+e.id);
return sq;
}
public static void updatePartial(DbAccess db,PayOrderBoxed e){
db.execute(buildPartialUpdate(e));
}
/**
 * Only non-null fields become assignments. first records whether an assignment is already written,
 * so the next one gets a leading comma. For example, with only payTime and amount set, the text is
 * "update ZY_PayForAndroid set [pay_time]=?,[amount0]=? where ID0=?" and the arguments are the
 * formatted pay time, the amount and the id.
 */
public static SqlStatement buildPartialUpdate(PayOrderBoxed update){
SqlStatement sq = new SqlStatement(true);
boolean first= false;
String sql="update ZY_PayForAndroid set ";
if(update.payBy!=null){
first=true;
sql += "[pay_by]=?";
sq.addLimited(""+update.payBy,128);
}
if(update.createTime!=null){
if(first) sql+=",";
first=true;
sql += "[create_time]=?";
sq.addArg(DateUtil.formatDateTime(update.createTime));
}
if(update.payTime!=null){
if(first) sql+=",";
first=true;
sql += "[pay_time]=?";
sq.addArg(DateUtil.formatDateTime(update.payTime));
}
if(update.amount!=null){
if(first) sql+=",";
first=true;
sql += "[amount0]=?";
sq.addArg(""+update.amount);
}
if(update.payName!=null){
if(first) sql+=",";
first=true;
sql += "[pay_name]=?";
sq.addLimited(""+update.payName,256);
}
if(update.orderNo!=null){
if(first) sql+=",";
first=true;
sql += "[orderNo]=?";
sq.addLimited(""+update.orderNo,128);
}
if(update.payType!=null){
if(first) sql+=",";
sql += "[payType]=?";
sq.addArg(""+update.payType);
}
sql+= " where ID0=?";
sq.addArg(""+update.id);
sq.sql=sql;
return sq;
}
/**
 * A given sq has its sql read as the WHERE condition and then replaced by the full query, keeping
 * its bound arguments. With no sq, no WHERE is added. orderBy is appended as raw text.
 */
public static Cursor query(DbAccess sql,SqlStatement sq,String orderBy){
String q= "select "+"[ID0],[pay_by],[create_time],[pay_time],[amount0],[pay_name],[orderNo],[payType]"+" from ZY_PayForAndroid ";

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
public static PayOrder[] queryList(DbAccess db,SqlStatement sq,String orderBy){
Cursor cur= query(db,sq,orderBy);
if(cur==null){
return null;
}
PayOrder[] list=toEntities(cur,false);
cur.close();
return list;
}
/**
 * The finally block closes the helper even when the insert throws.
 */
public static long insert(Context context,PayOrder e,boolean insertID){
DbHelper sql= new DbHelper(context);
sql.open();
try{
return insert(sql,e,insertID);
}
finally{
sql.close();
}
}

public static PayOrder findById(Context context,long id){
PayOrder obj=null;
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
public static void update(Context context,PayOrder e){
DbHelper sql= new DbHelper(context);
sql.open();
sql.execute(buildUpdate(e));
sql.close();
}
public static void updatePartial(Context context,PayOrderBoxed e){
DbHelper sql= new DbHelper(context);
sql.open();
sql.execute(buildPartialUpdate(e));
sql.close();
}
public static PayOrder[] queryList(Context context,SqlStatement sq,String orderBy){
DbHelper sql= new DbHelper(context);
sql.open();
Cursor cur= query(sql,sq,orderBy);
if(cur==null){
sql.close();
return null;
}
PayOrder[] list=toEntities(cur,false);
cur.close();
sql.close();
return list;
}
}
