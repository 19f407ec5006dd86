/*
 * Holds one article template row and converts it among several forms: a binary stream through
 * readFrom and writeTo, a JSON object through fillJson and toJson, lookup by column name or
 * position, and a table description from getTableInfo. readFrom and writeTo must visit the seven
 * fields in the same order. The name keys used by getField, setField and the JSON methods are the
 * column names from getTableInfo. newInstance and newArray return a new instance and an array of
 * this type through the Record interface, and typeId returns 7.
 */
package app.article;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;
import app.util.DateUtil;

/**
 * 文章模板
 */
public class ArtTemplate implements Record{
/**
 * id
 */
public long recordId;
/**
 * 模板名字
 */
public String title ="";
/**
 * 预览图
 */
public String headPic ="";
/**
 * 类型
 */
public int type;
/**
 * 排序
 */
public int sort;
/**
 * 创建时间
 */
public Date createTime;
/**
 * desc
 */
public String desc ="";
@Override
public Record newInstance(){
return new ArtTemplate();
}
@Override
public Record[] newArray(int size){
return new ArtTemplate[size];
}
@Override
public void readFrom(BinaryStream in) {
// Reads in the order writeTo writes: long, string, string, int, int, date, string. Swapping any
// two reads would shift every field after them.
this.recordId=in.readLong();
this.title=in.readString();
this.headPic=in.readString();
this.type=in.readInt();
this.sort=in.readInt();
this.createTime=in.readDate();
this.desc=in.readString();
}
@Override
public void writeTo(BinaryStream out) {
BinaryStream.checkFieldCount(this);
out.writeLong(this.recordId);
out.writeString(this.title);
out.writeString(this.headPic);
out.writeInt(this.type);
out.writeInt(this.sort);
out.writeDate(this.createTime);
out.writeString(this.desc);
}
public Object getField(String field) {
// Lowercasing makes the match ignore case, so "ID0" and "id0" both reach recordId. A name matching
// none of the seven keys returns null.
switch(field.toLowerCase()){
case "id0":return recordId;
case "title0":return title;
case "headpic":return headPic;
case "type0":return type;
case "sort01":return sort;
case "createtime":return createTime;
case "desc0":return desc;
}
return null;
}
public void setField(String field,Object value) {
// Each cast expects the field's boxed type. An Integer passed for id0 throws ClassCastException,
// and null for any of the three numeric fields throws NullPointerException on unboxing. Unknown
// names change nothing.
switch(field.toLowerCase()){
case "id0":recordId=(Long)value;break;
case "title0":title=(String)value;break;
case "headpic":headPic=(String)value;break;
case "type0":type=(Integer)value;break;
case "sort01":sort=(Integer)value;break;
case "createtime":createTime=(Date)value;break;
case "desc0":desc=(String)value;break;
}
}
public Object getFieldAt(int index) {
// Indexes 0 to 6 follow the same order as toArray and the columns in getTableInfo. Any other index
// returns null.
switch(index){
case 0:return recordId;
case 1:return title;
case 2:return headPic;
case 3:return type;
case 4:return sort;
case 5:return createTime;
case 6:return desc;
}
return null;
}
public Object[] toArray(){
return new Object[]{recordId, title, headPic, type, sort, createTime, desc};
}
public static void copyFrom(ArtTemplate src,ArtTemplate dst){
dst.recordId= src.recordId;
dst.title= src.title;
dst.headPic= src.headPic;
dst.type= src.type;
dst.sort= src.sort;
dst.createTime= src.createTime;
dst.desc= src.desc;
}

@Override
public boolean loadJson(JSONObject json){
try{
this.fillJson(json);
}
catch(JSONException e){
return false;
}
return true;
}
@Override
public void fillJson(JSONObject json) throws JSONException {if(this.recordId!=0)json.put("ID0","" + this.recordId);
if(this.title!=null && this.title.length()>0)json.put("title0",""+this.title);
if(this.headPic!=null && this.headPic.length()>0)json.put("headPic",""+this.headPic);
if(this.type!=0)json.put("type0",""+this.type);
if(this.sort!=0)json.put("sort01",""+this.sort);
if(DateUtil.isValidYear(this.createTime))json.put("createTime",DateUtil.formatDateTime(this.createTime));
if(this.desc!=null && this.desc.length()>0)json.put("desc0",""+this.desc);
}
@Override
public void toJson(JSONObject json){try{
// Each key is read in its own try block, so a missing or malformed value falls back to its default
// (0, "" or DateUtil.createMinDate) without stopping the other fields. org.json getLong and getInt
// also parse the string form that fillJson writes, so "12" gives 12.
this.recordId=json.getLong("ID0");
}
catch(Exception e){
this.recordId=0;
}
try{
this.title=json.getString("title0");
}
catch(Exception e){
this.title="";
}
try{
this.headPic=json.getString("headPic");
}
catch(Exception e){
this.headPic="";
}
try{
this.type=json.getInt("type0");
}
catch(Exception e){
this.type=0;
}
try{
this.sort=json.getInt("sort01");
}
catch(Exception e){
this.sort=0;
}
try{
this.createTime=DateUtil.parseDateTime(json.getString("createTime"));
}
catch(Exception e){
this.createTime=DateUtil.createMinDate();
}
try{
this.desc=json.getString("desc0");
}
catch(Exception e){
this.desc="";
}
}
public static TableDef getTableInfo() {
// Describes seven columns in field order. Numeric columns carry only a precision (18 for the long,
// 10 for the ints), string columns only a length (32, 64 and 512), and desc0 is the one nullable
// column.
TableDef def = new TableDef();
ColumnDef[] columns=new ColumnDef[7];
{
ColumnDef col0= columns[0] = new ColumnDef();
col0.name= "ID0";
col0.type= "long";
col0.length= 0;
col0.precision = 18;
col0.scale = 0;
col0.index=0;
col0.nullable=false;
}
{
ColumnDef col0= columns[1] = new ColumnDef();
col0.name= "title0";
col0.type= "string";
col0.length= 32;
col0.precision = 0;
col0.scale = 0;
col0.index=0;
col0.nullable=false;
}
{
ColumnDef col0= columns[2] = new ColumnDef();
col0.name= "headPic";
col0.type= "string";
col0.length= 64;
col0.precision = 0;
col0.scale = 0;
col0.index=0;
col0.nullable=false;
}
{
ColumnDef col0= columns[3] = new ColumnDef();
col0.name= "type0";
col0.type= "int";
col0.length= 0;
col0.precision = 10;
col0.scale = 0;
col0.index=0;
col0.nullable=false;
}
{
ColumnDef col0= columns[4] = new ColumnDef();
col0.name= "sort01";
col0.type= "int";
col0.length= 0;
col0.precision = 10;
col0.scale = 0;
col0.index=0;
col0.nullable=false;
}
{
ColumnDef col0= columns[5] = new ColumnDef();
col0.name= "createTime";
col0.type= "DateTime";
col0.length= 0;
col0.precision = 0;
col0.scale = 0;
col0.index=0;
col0.nullable=false;
}
{
ColumnDef col0= columns[6] = new ColumnDef();
col0.name= "desc0";
col0.type= "string";
col0.length= 512;
col0.precision = 0;
col0.scale = 0;
col0.index=0;
col0.nullable=true;
}
def.columns= columns;
def.count=0;
def.tableName="ZY_ArtTemplate";
return def;
}

@Override
public boolean isValid() {
return true;
}

@Override
public int typeId() {
return 7;
}
}
