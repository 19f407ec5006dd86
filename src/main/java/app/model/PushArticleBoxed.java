/*
 * Represents the same ZA_PushArticle row as PushArticle, with the same typeId, column list and
 * field order. Its fields are boxed and start as null, so an unset value can be told apart from
 * zero. Binary I/O and the name- and index-based accessors follow the describe() column order.
 * writeTo turns a null number into 0, and readFrom always fills every number, so after a write and
 * a read an unset numeric field comes back as 0 rather than null.
 */
package app.model;

import app.persist.ColumnDef;
import app.persist.BinaryStream;
import app.persist.Record;
import app.persist.TableDef;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PushArticleBoxed implements Record {
    
    /**
     * Every field starts null. getField, getFieldAt and toArray return that null unchanged, so in
     * getField a null result can mean either an unset field or an unknown name.
     */
    public Long recordId = null;
    public Integer sendByMe = null;
    public Long rsUid = null;
    public Long articleId = null;
    public Integer isRead = null;
    public Date createTime = null;
    public Integer articleType = null;
    public String title = null;
    public String desc = null;
    public String img = null;
    public Long artShowUid = null;

    /**
     * Leaves every field null. Nothing is set until readFrom, setField or copyInto runs.
     */
    public PushArticleBoxed(){

    }

    @Override
    public Record newInstance() {
        return new PushArticleBoxed();
    }

    @Override
    public Record[] newArray(int n) {
        return new PushArticleBoxed[n];
    }

    @Override
    public void readFrom(BinaryStream obj) {

        // The primitive values from the stream are autoboxed, so after this call every numeric
        // field is non-null, even one that was null when written.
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
        // Unset numbers are written as 0, the value a NULL column reads as.
        obj.writeLong(this.recordId == null ? 0 : this.recordId);
        obj.writeInt(this.sendByMe == null ? 0 : this.sendByMe);
        obj.writeLong(this.rsUid == null ? 0 : this.rsUid);
        obj.writeLong(this.articleId == null ? 0 : this.articleId);
        obj.writeInt(this.isRead == null ? 0 : this.isRead);
        // createTime and the three strings are passed as they are, null included. The numeric
        // fields above get a 0 substitute, but these do not.
        obj.writeDate(this.createTime);
        obj.writeInt(this.articleType == null ? 0 : this.articleType);
        obj.writeString(this.title);
        obj.writeString(this.desc);
        obj.writeString(this.img);
        obj.writeLong(this.artShowUid == null ? 0 : this.artShowUid);

    }

    public Object getField(String n) {
        // The name is lowercased before matching, so "rsUID" and "rsuid" reach the same field. A
        // null name throws NullPointerException.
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
        // The (long) and (int) casts unbox v, so a null value throws NullPointerException and a
        // numeric field cannot be reset to null this way. The String and Date fields do accept
        // null. An Integer given for a long field, for example setField("rsUID", 3), throws
        // ClassCastException. Unknown names are ignored.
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
        // Returns the boxed field at its describe() position, possibly null. Indices outside 0..10
        // also return null.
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
        // Has eleven entries in column order. Unset fields appear as null entries, not as 0.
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

    /**
     * Shallow copy. The boxed numbers and the strings cannot change, but createTime is a Date
     * shared by both objects afterwards, so changing it in place through one object changes the
     * other.
     */
    public static void copyInto(PushArticleBoxed from, PushArticleBoxed to) {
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
    public boolean loadJson(JSONObject jo) {
        try {
            fillJson(jo);

            return true;

        } catch (JSONException e) {

            return false;
        }
    }

    @Override
    public void toJson(JSONObject jo) {
    }
    
    @Override
    public int typeId() {
    // Same value as PushArticle.typeId, and both classes map the ZA_PushArticle table.
    return 11;
        }

    public static TableDef describe() {

        // Column for column the same as PushArticle.describe(): names, types, precisions, lengths
        // and order all match, and every column is nullable.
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
        def.tableName = "ZA_PushArticle";
        return def;
    }
    
    @Override
    public boolean isValid() {
        // Accepts every instance, including one whose fields are all still null.
        return true;
    }

        @Override
    public void fillJson(JSONObject jo) throws JSONException {

    }
}
