/*
 * Carries a partial change to a CRM_InsVideoDown row: each column is a nullable field, and
 * InsVideoDownDao.buildPartialUpdate writes only the non-null ones, using id as the row key. It
 * implements the same Record contract as InsVideoDown, with the same binary field order, type id
 * and schema, so the two classes describe one table.
 */
package app.crm.video;

import app.persist.ColumnDef;
import app.persist.BinaryStream;
import app.persist.Record;
import app.persist.TableDef;

import org.json.JSONException;
import org.json.JSONObject;

public class InsVideoDownPatch implements Record {
    /**
     * Row key; buildPartialUpdate binds it in the where clause, so it selects which row the update
     * touches.
     */
    public Long id = null;
    /**
     * A null field leaves that column unchanged; any other value, including 0 or an empty string,
     * is written.
     */
    public Long linkId = null;
    public Long webId = null;
    public String title = null;
    public String subtitle = null;
    public String videoUrl = null;
    public String description = null;
    public String picUrl = null;
    public String videoPath = null;

    @Override
    public Record newInstance() {
        return new InsVideoDownPatch();
    }

    @Override
    public Record[] newArray(int size) {
        return new InsVideoDownPatch[size];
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
     * Reads the same sequence of three longs and six strings as InsVideoDown.readFrom, assigning
     * every field.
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

    /**
     * Writes the same three longs and six strings, in the same order, as InsVideoDown.writeTo.
     */
    @Override
    public void writeTo(BinaryStream st) {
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
     * Copies every field, nulls included, so a copied patch changes exactly the same columns as
     * its source.
     */
    public static void copyFrom(InsVideoDownPatch src, InsVideoDownPatch dest) {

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

    @Override
    public boolean loadJson(JSONObject obj) {
        try {
            fillJson(obj);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void fillJson(JSONObject obj) throws JSONException {
    }

    @Override
    public void toJson(JSONObject obj) {
    }

    /**
     * Returns the same nine columns, lengths and table name as InsVideoDown.getSchema. Here
     * nullable describes the table columns, not this class's fields, and is false for each.
     */
    public static TableDef getSchema() {
        TableDef tableDef = new TableDef();


        // Slot order matches the column order used in the Dao's SQL.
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
            // title0 and title1 hold up to 32, the limit buildPartialUpdate passes for title and
            // subtitle.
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
            // desc0 is the longest column at 1024, matching the limit the Dao uses for
            // description.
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
        // Same table name as InsVideoDown, since patches change rows of that table.
        tableDef.tableName = "CRM_InsVideoDown";
        return tableDef;
    }
}
