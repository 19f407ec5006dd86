/*
 * Holds one row of the CRM_InsVideoDown table as plain public fields and moves it between three
 * forms: a binary stream (readFrom/writeTo), a JSON object (fillJson/toJson) and the table's
 * column layout (getSchema). All three use the same nine values in the same order: three long ids
 * followed by six strings. InsVideoDownDao reads and writes these rows in SQL, and
 * InsVideoDownPatch mirrors the same columns with nullable fields for partial updates.
 */
package app.crm.video;

import app.persist.ColumnDef;
import app.persist.BinaryStream;
import app.persist.Record;
import app.persist.TableDef;

import org.json.JSONException;
import org.json.JSONObject;

public class InsVideoDown implements Record {
    /**
     * Primary key, stored in column ID0; the Dao finds and updates rows by matching this value.
     */
    public long id;
    public long linkId;
    public long webId;
    /**
     * String fields start as empty strings, so a new record writes no nulls to the stream, and
     * fillJson leaves them out as empty.
     */
    public String title = "";
    public String subtitle = "";
    public String videoUrl = "";
    public String description = "";
    public String picUrl = "";
    public String videoPath = "";

    @Override
    public Record newInstance() {
        return new InsVideoDown();
    }

    @Override
    public Record[] newArray(int size) {
        return new InsVideoDown[size];
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int typeId() {
        return 9;
    }

    /**
     * Reads the fields in exactly the order writeTo writes them; reordering one method without the
     * other shifts every later value, so a string would be read where a long was written.
     */
    @Override
    public void readFrom(BinaryStream fact) {
        id = fact.readLong();
        linkId = fact.readLong();
        webId = fact.readLong();
        title = fact.readString();
        subtitle = fact.readString();
        videoUrl = fact.readString();
        description = fact.readString();
        picUrl = fact.readString();
        videoPath = fact.readString();
    }

    @Override
    public void writeTo(BinaryStream st) {
        // This runs before any field is written, so if it throws, nothing of this record has
        // reached the stream.
        BinaryStream.checkFieldCount(this);
        st.writeLong(id);
        st.writeLong(linkId);
        st.writeLong(webId);
        st.writeString(title);
        st.writeString(subtitle);
        st.writeString(videoUrl);
        st.writeString(description);
        st.writeString(picUrl);
        st.writeString(videoPath);
    }

    /**
     * Copies every field by reference. Sharing strings does not link the two records, because
     * strings are immutable and later changes reassign a field rather than edit the shared value.
     */
    public static void copyFrom(InsVideoDown src, InsVideoDown dest) {

        dest.id = src.id;
        dest.linkId = src.linkId;
        dest.webId = src.webId;
        dest.title = src.title;
        dest.subtitle = src.subtitle;
        dest.videoUrl = src.videoUrl;
        dest.description = src.description;
        dest.picUrl = src.picUrl;
        dest.videoPath = src.videoPath;
    }

    /**
     * Writes this record into obj through fillJson and returns false instead of throwing on a
     * JSONException; keys put before the failure stay in obj.
     */
    @Override
    public boolean loadJson(JSONObject obj) {
        try {
            fillJson(obj);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Zero ids and null or empty strings are left out, and ids are written as decimal strings.
     * Example: id 42 with an empty title puts ID0 as the string 42 and no title0 key.
     */
    @Override
    public void fillJson(JSONObject obj) throws JSONException {
        if (id != 0)
            obj.put("ID0", "" + id);

        if (linkId != 0)
            obj.put("ID1", "" + linkId);

        if (webId != 0)
            obj.put("webID", "" + webId);

        if (title != null && title.length() > 0)
            obj.put("title0", "" + title);

        if (subtitle != null && subtitle.length() > 0)
            obj.put("title1", "" + subtitle);

        if (videoUrl != null && videoUrl.length() > 0)
            obj.put("videoUrl", "" + videoUrl);

        if (description != null && description.length() > 0)
            obj.put("desc0", "" + description);

        if (picUrl != null && picUrl.length() > 0)
            obj.put("pic0", "" + picUrl);

        if (videoPath != null && videoPath.length() > 0)
            obj.put("videoPath", "" + videoPath);

    }

    /**
     * Reads this record back from obj. Each field has its own try block, so a missing or
     * unreadable key resets only that field to 0 or an empty string, which also restores the
     * values fillJson leaves out. getLong accepts the decimal string fillJson writes, so 42 comes
     * back as the long 42.
     */
    @Override
    public void toJson(JSONObject obj) {
        try {

            id = obj.getLong("ID0");
        } catch (Exception e) {
            id = 0;
        }
        try {

            linkId = obj.getLong("ID1");
        } catch (Exception e) {
            linkId = 0;
        }
        try {

            webId = obj.getLong("webID");
        } catch (Exception e) {
            webId = 0;
        }
        try {

            title = obj.getString("title0");
        } catch (Exception e) {
            title = "";
        }
        try {

            subtitle = obj.getString("title1");
        } catch (Exception e) {
            subtitle = "";
        }
        try {

            videoUrl = obj.getString("videoUrl");
        } catch (Exception e) {
            videoUrl = "";
        }
        try {

            description = obj.getString("desc0");
        } catch (Exception e) {
            description = "";
        }
        try {

            picUrl = obj.getString("pic0");
        } catch (Exception e) {
            picUrl = "";
        }
        try {

            videoPath = obj.getString("videoPath");
        } catch (Exception e) {
            videoPath = "";
        }
    }

    /**
     * Describes the table as nine columns in the same order as the Dao's select and insert lists.
     * Column names match the JSON keys, and the string lengths 32, 256 and 1024 are the limits the
     * Dao passes to addLimited.
     */
    public static TableDef getSchema() {
        TableDef tableDef = new TableDef();


        // The array size must equal the number of column blocks below; each block fills one slot.
        ColumnDef[] fields = new ColumnDef[9];


        {
            ColumnDef fd1 = new ColumnDef();
            fields[0] = fd1;
            fd1.name = "ID0";
            fd1.type = "long";
            fd1.length = 0;
            fd1.precision = 0;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[1] = fd1;
            fd1.name = "ID1";
            fd1.type = "long";
            fd1.length = 0;
            fd1.precision = 0;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[2] = fd1;
            fd1.name = "webID";
            fd1.type = "long";
            fd1.length = 0;
            fd1.precision = 0;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[3] = fd1;
            fd1.name = "title0";
            fd1.type = "string";
            fd1.length = 32;
            fd1.precision = 32;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[4] = fd1;
            fd1.name = "title1";
            fd1.type = "string";
            fd1.length = 32;
            fd1.precision = 32;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[5] = fd1;
            fd1.name = "videoUrl";
            fd1.type = "string";
            fd1.length = 256;
            fd1.precision = 256;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[6] = fd1;
            fd1.name = "desc0";
            fd1.type = "string";
            fd1.length = 1024;
            fd1.precision = 1024;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[7] = fd1;
            fd1.name = "pic0";
            fd1.type = "string";
            fd1.length = 256;
            fd1.precision = 256;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }


        {
            ColumnDef fd1 = new ColumnDef();
            fields[8] = fd1;
            fd1.name = "videoPath";
            fd1.type = "string";
            fd1.length = 256;
            fd1.precision = 256;
            fd1.scale = 0;
            fd1.index = 0;
            fd1.nullable = false;
        }

        tableDef.columns = fields;
        tableDef.count = 0;
        // This name must match the table named in every SQL string of InsVideoDownDao.
        tableDef.tableName = "CRM_InsVideoDown";
        return tableDef;
    }
}
