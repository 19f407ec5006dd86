/*
 * Holds one row of the ZA_PushArticle table in eleven public fields and converts it between a
 * binary stream, name- and index-based field access, and a JSONObject. readFrom, writeTo,
 * getFieldAt, toArray and describe() all walk the fields in one shared order, so a row written by
 * writeTo reads back correctly in readFrom only while those orders agree. fillJson copies the
 * non-default fields into a JSONObject as strings, keyed by the describe() column names. toJson
 * reads the same keys back into the fields, so the two round-trip.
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

public class PushArticle implements Record {

    /**
     * Stored under the column name "ID0", which getField, setField, fillJson and toJson all use as
     * this field's key.
     */
    public long recordId;
    public int sendByMe;
    public long rsUid;
    public long articleId;
    public int isRead;
    /**
     * May be null. fillJson writes it only when DateUtil.isValidYear accepts it, and toJson falls
     * back to DateUtil.createMinDate() when the key is missing or does not parse.
     */
    public Date createTime;
    public int articleType;
    /**
     * The three strings start empty rather than null. fillJson treats empty and null the same way
     * and leaves the key out.
     */
    public String title = "";
    public String desc = "";
    public String img = "";
    public long artShowUid;

    /**
     * Shallow copy. createTime is a mutable Date shared by both objects afterwards, so changing it in
     * place through one object changes the other.
     */
    public static void copyInto(PushArticle from, PushArticle to) {
        to.recordId = from.recordId;
        to.sendByMe = from.sendByMe;
        to.rsUid = from.rsUid;
        to.articleId = from.articleId;
        to.isRead = from.isRead;
        to.createTime = from.createTime;
        to.articleType = from.articleType;
        to.title = from.title;
        to.desc = from.desc;
        to.img = from.img;
        to.artShowUid = from.artShowUid;
    }

    @Override
    public Record newInstance() {
        // Returns a fresh empty instance. Together with newArray, this lets code that holds only a
        // Record create more records of the same type.
        return new PushArticle();
    }

    @Override
    public Record[] newArray(int n) {
        return new PushArticle[n];
    }

    @Override
    public void readFrom(BinaryStream obj) {

        // The fields are read in the fixed column order. Reading them in any order other than the
        // one writeTo uses would misassign every field after the first difference.
        this.recordId = obj.readLong();
        this.sendByMe = obj.readInt();
        this.rsUid = obj.readLong();
        this.articleId = obj.readLong();
        this.isRead = obj.readInt();
        this.createTime = obj.readDate();
        this.articleType = obj.readInt();
        this.title = obj.readString();
        this.desc = obj.readString();
        this.img = obj.readString();
        this.artShowUid = obj.readLong();

    }

    @Override
    public void writeTo(BinaryStream obj) {
        BinaryStream.checkFieldCount(this);
        // The write order and widths must match readFrom exactly: writeLong for the long fields
        // and writeInt for the int fields.
        obj.writeLong(this.recordId);
        obj.writeInt(this.sendByMe);
        obj.writeLong(this.rsUid);
        obj.writeLong(this.articleId);
        obj.writeInt(this.isRead);
        obj.writeDate(this.createTime);
        obj.writeInt(this.articleType);
        obj.writeString(this.title);
        obj.writeString(this.desc);
        obj.writeString(this.img);
        obj.writeLong(this.artShowUid);

    }

    public Object getField(String n) {
        // Lookup lowercases the name, so the column names from describe() ("ID0", "ArticleType")
        // match in any case. A null name throws NullPointerException. An unknown name returns
        // null, the same as a null createTime.
        switch (n.toLowerCase()){
            case "id0":
                return recordId;
            case "sendbyme":
                return sendByMe;
            case "rsuid":
                return rsUid;
            case "articleid":
                return articleId;
            case "isread":
                return isRead;
            case "createtime":
                return createTime;
            case "articletype":
                return articleType;
            case "title0":
                return title;
            case "desc0":
                return desc;
            case "img1":
                return img;
            case "artshowuid":
                return artShowUid;
            default:
                return null;
        }
    }

    public void setField(String n, Object v) {
        // Casting an Object to long or int unboxes it, so v must already be a Long for the long
        // fields and an Integer for the int fields. For example, setField("ID0", 5) passes an
        // Integer and throws ClassCastException, and a null v for a numeric field throws
        // NullPointerException. An unknown name matches no case and changes nothing.
        switch (n.toLowerCase()){
            case "id0": this.recordId = (long)v; return;
            case "sendbyme": this.sendByMe = (int)v; return;
            case "rsuid": this.rsUid = (long) v; return;
            case "articleid": this.articleId = (long) v; return;
            case "isread": this.isRead = (int)v; return;
            case "createtime": this.createTime = (java.util.Date)v; return;
            case "articletype": this.articleType = (int)v; return;
            case "title0": this.title = (String) v; return;
            case "desc0": this.desc = (String) v; return;
            case "img1": this.img = (String) v; return;
            case "artshowuid": this.artShowUid = (long) v; return;
        }
    }

    public Object getFieldAt(int i) {
        // Index i is the field's position in toArray and describe(). For example, getFieldAt(5)
        // returns createTime, the sixth column. Any index outside 0..10 returns null.
        switch (i){
            case 0:
                return recordId;
            case 1:
                return sendByMe;
            case 2:
                return rsUid;
            case 3:
                return articleId;
            case 4:
                return isRead;
            case 5:
                return createTime;
            case 6:
                return articleType;
            case 7:
                return title;
            case 8:
                return desc;
            case 9:
                return img;
            case 10:
                return artShowUid;
        }
        return null;
    }

    public Object[] toArray() {
        // Primitive fields are autoboxed into Long and Integer. The array has 11 entries, the same
        // count and order as the describe() columns.
        return new Object[]{
                recordId,
                sendByMe,
                rsUid,
                articleId,
                isRead,
                createTime,
                articleType,
                title,
                desc,
                img,
                artShowUid
        };
    }

    @Override
    public int typeId() {
        // PushArticleBoxed returns the same 11, and both classes describe the ZA_PushArticle
        // table.
        return 11;
    }

    @Override
    public boolean loadJson(JSONObject jo) {
        // Returns true when fillJson finishes and false when it throws JSONException. On failure,
        // jo still keeps any keys that were put before the exception.
        try {
            fillJson(jo);
            return true;
        } catch (JSONException e) {
        }
        return false;
    }

    @Override
    public void fillJson(JSONObject jo) throws JSONException {

        // Every value is written as a string, so recordId 42 becomes "ID0":"42". Fields equal to
        // 0, and strings that are null or empty, are left out. An object whose numbers are all 0
        // and whose strings are empty therefore adds at most the createTime key.
        if (recordId != 0){
            jo.put("ID0",""+recordId);
        }
        if (sendByMe != 0){
            jo.put("sendByMe", ""+sendByMe);
        }
        if (rsUid != 0){
            jo.put("rsUID", ""+rsUid);
        }
        if (articleId != 0){
            jo.put("articleID", ""+articleId);
        }
        if (isRead != 0){
            jo.put("isRead", ""+isRead);
        }
        // A null or out-of-range createTime is skipped here. toJson then turns the missing key
        // into DateUtil.createMinDate().
        if (DateUtil.isValidYear(createTime)){
            jo.put("createTime", DateUtil.formatDateTime(createTime));
        }
        if (articleType != 0){
            jo.put("ArticleType", ""+articleType);
        }
        if (title != null && title.length() > 0){
            jo.put("title0", ""+title);
        }
        if (desc != null && desc.length() > 0){
            jo.put("desc0", ""+desc);
        }
        if (img != null && img.length() > 0){
            jo.put("img1", ""+img);
        }
        if (artShowUid != 0){
            jo.put("artShowUID", ""+artShowUid);
        }
    }

    @Override
    public void toJson(JSONObject jo) {

        try {
            // Each key is read in its own try block, so a missing or malformed key resets only
            // that field to 0, "" or the minimum date, and the other fields still load. org.json's
            // getLong and getInt also accept numeric strings, so the "42" written by fillJson
            // reads back as 42.
            recordId = jo.getLong("ID0");
        } catch (Exception e) {
            recordId = 0L;
        }
        try {
            sendByMe = jo.getInt("sendByMe");
        } catch (Exception e) {
            sendByMe = 0;
        }
        try {
            rsUid = jo.getLong("rsUID");
        } catch (Exception e) {
            rsUid = 0L;
        }
        try {
            articleId = jo.getLong("articleID");
        } catch (Exception e) {
            articleId = 0L;
        }
        try {
            isRead = jo.getInt("isRead");
        } catch (Exception e) {
            isRead = 0;
        }
        try {
            createTime = DateUtil.parseDateTime(jo.getString("createTime"));
        } catch (Exception e) {
            createTime = DateUtil.createMinDate();
        }
        try {
            articleType = jo.getInt("ArticleType");
        } catch (Exception e) {
            articleType = 0;
        }
        try {
            title = jo.getString("title0");
        } catch (Exception e) {
            title = "";
        }
        try {
            desc = jo.getString("desc0");
        } catch (Exception e) {
            desc = "";
        }
        try {
            img = jo.getString("img1");
        } catch (Exception e) {
            img = "";
        }
        try {
            artShowUid = jo.getLong("artShowUID");
        } catch (Exception e) {
            artShowUid = 0L;
        }
    }

    public static TableDef describe() {

        // Columns are built in field order. Long columns have precision 18 and int columns
        // precision 10. title0 and img1 have length 64, and desc0 has length 512. Every column in
        // this table is nullable.
        ColumnDef[] defi = new ColumnDef[11];
        ColumnDef col0 = new ColumnDef();
        defi[0] = col0;

        col0.name = "ID0";
        col0.type = "long";
        col0.length = 0;
        col0.precision = 18;
        col0.scale = 0;
        col0.index = 0;
        col0.nullable = true;

        ColumnDef col1 = new ColumnDef();
        defi[1] = col1;

        col1.name = "sendByMe";
        col1.type = "int";
        col1.length = 0;
        col1.precision = 10;
        col1.scale = 0;
        col1.index = 0;
        col1.nullable = true;

        ColumnDef col2 = new ColumnDef();
        defi[2] = col2;

        col2.name = "rsUID";
        col2.type = "long";
        col2.length = 0;
        col2.precision = 18;
        col2.scale = 0;
        col2.index = 0;
        col2.nullable = true;

        ColumnDef col3 = new ColumnDef();
        defi[3] = col3;

        col3.name = "articleID";
        col3.type = "long";
        col3.length = 0;
        col3.precision = 18;
        col3.scale = 0;
        col3.index = 0;
        col3.nullable = true;

        ColumnDef col4 = new ColumnDef();
        defi[4] = col4;

        col4.name = "isRead";
        col4.type = "int";
        col4.length = 0;
        col4.precision = 10;
        col4.scale = 0;
        col4.index = 0;
        col4.nullable = true;

        ColumnDef col5 = new ColumnDef();
        defi[5] = col5;

        col5.name = "createTime";
        col5.type = "DateTime";
        col5.length = 0;
        col5.precision = 0;
        col5.scale = 0;
        col5.index = 0;
        col5.nullable = true;

        ColumnDef col6 = new ColumnDef();
        defi[6] = col6;

        col6.name = "ArticleType";
        col6.type = "int";
        col6.length = 0;
        col6.precision = 10;
        col6.scale = 0;
        col6.index = 0;
        col6.nullable = true;

        ColumnDef col7 = new ColumnDef();
        defi[7] = col7;

        col7.name = "title0";
        col7.type = "string";
        col7.length = 64;
        col7.precision = 0;
        col7.scale = 0;
        col7.index = 0;
        col7.nullable = true;

        ColumnDef col8 = new ColumnDef();
        defi[8] = col8;

        col8.name = "desc0";
        col8.type = "string";
        col8.length = 512;
        col8.precision = 0;
        col8.scale = 0;
        col8.index = 0;
        col8.nullable = true;

        ColumnDef col9 = new ColumnDef();
        defi[9] = col9;

        col9.name = "img1";
        col9.type = "string";
        col9.length = 64;
        col9.precision = 0;
        col9.scale = 0;
        col9.index = 0;
        col9.nullable = true;

        ColumnDef col10 = new ColumnDef();
        defi[10] = col10;

        col10.name = "artShowUID";
        col10.type = "long";
        col10.length = 0;
        col10.precision = 18;
        col10.scale = 0;
        col10.index = 0;
        col10.nullable = true;


        TableDef def = new TableDef();
        def.columns = defi;
        def.count = 0;
        // PushArticleBoxed.describe() uses this same table name and an identical column list.
        def.tableName = "ZA_PushArticle";
        return def;
    }

    @Override
    public boolean isValid() {
        // Accepts every instance without checking any field.
        return true;
    }
}
