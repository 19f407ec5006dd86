/*
 * Moves one table row between a binary stream, generic accessors and a JSONObject, in the same
 * pattern as the other Record types in this package. readFrom and writeTo must keep the nine
 * fields in one order, reading and writing long fields as longs and headImg and cusType as ints.
 * fillJson writes the non-default fields as strings under the describe() column names, and toJson
 * reads them back, defaulting each missing or unreadable key on its own. getField and setField
 * lowercase the name they are given, so "cusTel" and "custel" both reach custTel.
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
 * One row of table ZA_UserHLYCusRegInfo with nine fields. The field order is shared by readFrom,
 * writeTo, getFieldAt, toArray and describe().
 */
public class UserRegInfo implements Record {

    public long recordId;
    /**
     * Keyed as "uid" in getField, setField, fillJson, toJson and describe().
     */
    public long userId;
    /**
     * Starts empty rather than null. describe() gives this column and cusName a length of 16.
     */
    public String custTel = "";
    public String custName = "";
    /**
     * Starts null. toJson replaces a missing or unparsable value with DateUtil.createMinDate(),
     * and fillJson skips any value DateUtil.isValidYear rejects.
     */
    public Date createTime;
    public long regUid;
    public int headImg;
    public long agentId;
    public int cusType;

    @Override
    public Record newInstance() {
        return new UserRegInfo();
    }

    @Override
    public Record[] newArray(int n) {
        return new UserRegInfo[n];
    }

    @Override
    public void readFrom(BinaryStream obj) {

        // The reads follow the describe() column order. Any change here must be mirrored in
        // writeTo, or every later field would be read from the wrong bytes.
        this.recordId = obj.readLong();
        this.userId = obj.readLong();
        this.custTel = obj.readString();
        this.custName = obj.readString();
        this.createTime = obj.readDate();
        this.regUid = obj.readLong();
        this.headImg = obj.readInt();
        this.agentId = obj.readLong();
        this.cusType = obj.readInt();

    }

    @Override
    public void writeTo(BinaryStream obj) {
        BinaryStream.checkFieldCount(this);
        // Mirrors readFrom step for step. For example, headImg must stay writeInt, because
        // readFrom reads it with readInt.
        obj.writeLong(this.recordId);
        obj.writeLong(this.userId);
        obj.writeString(this.custTel);
        obj.writeString(this.custName);
        obj.writeDate(this.createTime);
        obj.writeLong(this.regUid);
        obj.writeInt(this.headImg);
        obj.writeLong(this.agentId);
        obj.writeInt(this.cusType);

    }

    public Object getField(String n) {
        // Unknown names return null, which a caller cannot tell apart from a null createTime. A
        // null name throws NullPointerException.
        switch (n.toLowerCase()){
            case "id0":
                return recordId;
            case "uid":
                return userId;
            case "custel":
                return custTel;
            case "cusname":
                return custName;
            case "createtime":
                return createTime;
            case "reguid":
                return regUid;
            case "headimg":
                return headImg;
            case "agentid":
                return agentId;
            case "custype":
                return cusType;
            default:
                return null;
        }
    }

    public void setField(String n, Object v) {
        // The (long) and (int) casts unbox v. A Long is required for recordId, userId, regUid and
        // agentId, and an Integer for headImg and cusType. Any other type throws
        // ClassCastException, and null throws NullPointerException. Unknown names change nothing.
        switch (n.toLowerCase()){
            case "id0": this.recordId = (long)v; return;
            case "uid": this.userId = (long)v; return;
            case "custel": this.custTel = (String) v; return;
            case "cusname": this.custName = (String) v; return;
            case "createtime": this.createTime = (java.util.Date)v; return;
            case "reguid": this.regUid = (long) v; return;
            case "headimg": this.headImg = (int)v; return;
            case "agentid": this.agentId = (long) v; return;
            case "custype": this.cusType = (int) v; return;
        }
    }

    public Object getFieldAt(int i) {
        // Indices follow describe() column order. Any index outside 0..8 returns null.
        switch (i){
            case 0:
                return recordId;
            case 1:
                return userId;
            case 2:
                return custTel;
            case 3:
                return custName;
            case 4:
                return createTime;
            case 5:
                return regUid;
            case 6:
                return headImg;
            case 7:
                return agentId;
            case 8:
                return cusType;
        }
        return null;
    }

    public Object[] toArray() {
        // Primitives are autoboxed. The nine entries match getFieldAt indices 0..8.
        return new Object[]{
                recordId,
                userId,
                custTel,
                custName,
                createTime,
                regUid,
                headImg,
                agentId,
                cusType
        };
    }

    /**
     * Shallow copy. createTime is one Date shared by both objects afterwards, so changing it in
     * place through one object changes the other.
     */
    public static void copyInto(UserRegInfo from, UserRegInfo to) {
        to.recordId = from.recordId;
        to.userId = from.userId;
        to.custTel = from.custTel;
        to.custName = from.custName;
        to.createTime = from.createTime;
        to.regUid = from.regUid;
        to.headImg = from.headImg;
        to.agentId = from.agentId;
        to.cusType = from.cusType;
    }

    @Override
    public boolean loadJson(JSONObject jo) {
        // Returns false only when fillJson throws JSONException. Any keys put before the exception
        // stay in jo.
        try {
            fillJson(jo);

            return true;

        } catch (JSONException e) {

            return false;
        }
    }

    @Override
    public void fillJson(JSONObject jo) throws JSONException {

        // Values are written as strings, so userId 7 becomes "uid":"7". Zero numbers and null or
        // empty strings are left out, and toJson reads those absences back as the same 0 or "".
        if (recordId != 0){
            jo.put("ID0",""+recordId);
        }
        if (userId != 0){
            jo.put("uid", ""+userId);
        }
        if (custTel != null && custTel.length() > 0){
            jo.put("cusTel", ""+custTel);
        }
        if (custName != null && custName.length() > 0){
            jo.put("cusName", ""+custName);
        }
        if (DateUtil.isValidYear(createTime)){
            jo.put("createTime", DateUtil.formatDateTime(createTime));
        }
        if (regUid != 0){
            jo.put("regUID", ""+regUid);
        }
        if (headImg != 0){
            jo.put("headImg", ""+headImg);
        }
        if (agentId != 0){
            jo.put("agentID", ""+agentId);
        }
        if (cusType != 0){
            jo.put("cusType", ""+cusType);
        }
    }

    @Override
    public void toJson(JSONObject jo) {

        try {
            // Each key has its own try block, so one bad or missing key does not stop the rest
            // from loading. org.json's getLong and getInt also accept the numeric strings that
            // fillJson writes.
            recordId = jo.getLong("ID0");
        } catch (Exception e) {
            recordId = 0L;
        }
        try {
            userId = jo.getLong("uid");
        } catch (Exception e) {
            userId = 0L;
        }
        try {
            custTel = jo.getString("cusTel");
        } catch (Exception e) {
            custTel = "";
        }
        try {
            custName = jo.getString("cusName");
        } catch (Exception e) {
            custName = "";
        }
        try {
            createTime = DateUtil.parseDateTime(jo.getString("createTime"));
        } catch (Exception e) {
            createTime = DateUtil.createMinDate();
        }
        try {
            regUid = jo.getLong("regUID");
        } catch (Exception e) {
            regUid = 0L;
        }
        try {
            headImg = jo.getInt("headImg");
        } catch (Exception e) {
            headImg = 0;
        }
        try {
            agentId = jo.getLong("agentID");
        } catch (Exception e) {
            agentId = 0L;
        }
        try {
            cusType = jo.getInt("cusType");
        } catch (Exception e) {
            cusType = 0;
        }
    }

    @Override
    public int typeId() {
        // Differs from the 11 returned by the two ZA_PushArticle classes, so the two row types
        // have distinct ids.
        return 9;
    }

    /**
     * Column names here double as the getField and setField keys, once lowercased, and as the JSON
     * keys. Long columns have precision 18, int columns precision 10, and both string columns
     * length 16.
     */
    public static TableDef describe() {

        // The length must equal the field count, 9. The first five columns are non-nullable and
        // the last four nullable.
        ColumnDef[] defi = new ColumnDef[9];
        ColumnDef col0 = new ColumnDef();
        defi[0] = col0;

        col0.name = "ID0";
        col0.type = "long";
        col0.length = 0;
        col0.precision = 18;
        col0.scale = 0;
        col0.index = 0;
        col0.nullable = false;

        ColumnDef col1 = new ColumnDef();
        defi[1] = col1;

        col1.name = "uid";
        col1.type = "long";
        col1.length = 0;
        col1.precision = 18;
        col1.scale = 0;
        col1.index = 0;
        col1.nullable = false;

        ColumnDef col2 = new ColumnDef();
        defi[2] = col2;

        col2.name = "cusTel";
        col2.type = "string";
        col2.length = 16;
        col2.precision = 0;
        col2.scale = 0;
        col2.index = 0;
        col2.nullable = false;

        ColumnDef col3 = new ColumnDef();
        defi[3] = col3;

        col3.name = "cusName";
        col3.type = "string";
        col3.length = 16;
        col3.precision = 0;
        col3.scale = 0;
        col3.index = 0;
        col3.nullable = false;

        ColumnDef col4 = new ColumnDef();
        defi[4] = col4;

        col4.name = "createTime";
        col4.type = "DateTime";
        col4.length = 0;
        col4.precision = 0;
        col4.scale = 0;
        col4.index = 0;
        col4.nullable = false;

        ColumnDef col5 = new ColumnDef();
        defi[5] = col5;

        col5.name = "regUID";
        col5.type = "long";
        col5.length = 0;
        col5.precision = 18;
        col5.scale = 0;
        col5.index = 0;
        col5.nullable = true;

        ColumnDef col6 = new ColumnDef();
        defi[6] = col6;

        col6.name = "headImg";
        col6.type = "int";
        col6.length = 0;
        col6.precision = 10;
        col6.scale = 0;
        col6.index = 0;
        col6.nullable = true;

        ColumnDef col7 = new ColumnDef();
        defi[7] = col7;

        col7.name = "agentID";
        col7.type = "long";
        col7.length = 0;
        col7.precision = 18;
        col7.scale = 0;
        col7.index = 0;
        col7.nullable = true;

        ColumnDef col8 = new ColumnDef();
        defi[8] = col8;

        col8.name = "cusType";
        col8.type = "int";
        col8.length = 0;
        col8.precision = 10;
        col8.scale = 0;
        col8.index = 0;
        col8.nullable = true;

        TableDef def = new TableDef();
        def.columns = defi;
        def.count = 0;
        def.tableName = "ZA_UserHLYCusRegInfo";
        return def;
    }

    @Override
    public boolean isValid() {
        // Accepts every instance. The non-nullable columns are not checked here.
        return true;
    }

}
