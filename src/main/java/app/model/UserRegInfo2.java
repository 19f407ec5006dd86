/*
 * Holds one registration row of the ZA_UserHLYCusRegInfo table in eight boxed fields and moves it
 * between a BinaryStream, lookups by name or index, and a table definition. readFrom and writeTo
 * use the same field order, id0 through agentId. getFieldAt, toArray and getTableInfo use that
 * order too, so a new field must go in the same position in each. typeId gives 8 as this record's
 * type number for the Record interface.
 */
package app.model;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegInfo2 implements Record {

    public Long id0;

    public Long uid;

    public String cusTel;

    public String cusName;

    public Date createTime;

    public Long regUid;

    public Integer headImg;

    public Long agentId;

    @Override
    public int typeId() {
        return 8;
    }

    @Override
    public Record newInstance() {
        return new UserRegInfo2();
    }

    @Override
    public Record[] newArray(int j) {
        return new UserRegInfo2[j];
    }

    /**
     * Reads the fields in exactly the order writeTo writes them, so the two methods must change
     * together.
     */
    @Override
    public void readFrom(BinaryStream in) {
        id0 = in.readLong();
        uid = in.readLong();
        cusTel = in.readString();
        cusName = in.readString();
        createTime = in.readDate();
        regUid = in.readLong();
        headImg = in.readInt();
        agentId = in.readLong();
    }

    @Override
    public void writeTo(BinaryStream os) {
        BinaryStream.checkFieldCount(this);
        os.writeLong(id0);
        os.writeLong(uid);
        os.writeString(cusTel);
        os.writeString(cusName);
        os.writeDate(createTime);
        // The three nullable fields are written as 0 when unset, the value a NULL column reads as.
        os.writeLong(regUid == null ? 0 : regUid);
        os.writeInt(headImg == null ? 0 : headImg);
        os.writeLong(agentId == null ? 0 : agentId);
    }

    /**
     * Matches the name without regard to case, so column names from getTableInfo such as "ID0",
     * "regUID" and "agentID" resolve to id0, regUid and agentId. An unknown name returns null, the
     * same as an unset field.
     */
    public Object getField(String name) {
        switch (name.toLowerCase()) {
            case "id0": return id0;
            case "uid": return uid;
            case "custel": return cusTel;
            case "cusname": return cusName;
            case "createtime": return createTime;
            case "reguid": return regUid;
            case "headimg": return headImg;
            case "agentid": return agentId;
        }
        return null;
    }

    /**
     * value must have the field's exact boxed type: Long for id0, uid, regUid and agentId, Integer
     * for headImg, String or Date for the others. Any other type throws ClassCastException, and
     * null throws NullPointerException for the number fields because of the unboxing. Unknown
     * names are ignored.
     */
    public void setField(String name, Object value) {
        switch (name.toLowerCase()) {
            case "id0": id0 = ((Long) value).longValue();
                break;
            case "uid": uid = ((Long) value).longValue();
                break;
            case "custel": cusTel = (String) value;
                break;
            case "cusname": cusName = (String) value;
                break;
            case "createtime": createTime = (Date) value;
                break;
            case "reguid": regUid = ((Long) value).longValue();
                break;
            case "headimg": headImg = ((Integer) value).intValue();
                break;
            case "agentid": agentId = ((Long) value).longValue();
                break;
        }
    }

    /**
     * Index j follows the column order of getTableInfo, so getFieldAt(5) returns regUid; indexes
     * outside 0 to 7 give null.
     */
    public Object getFieldAt(int j) {
        switch (j) {
            case 0: return id0;
            case 1: return uid;
            case 2: return cusTel;
            case 3: return cusName;
            case 4: return createTime;
            case 5: return regUid;
            case 6: return headImg;
            case 7: return agentId;
        }
        return null;
    }

    public Object[] toArray() {
        return new Object[]{id0,uid,cusTel,cusName,createTime,regUid,headImg,agentId};
    }

    /**
     * Copies field references from o into copy, so both records share the same Date object rather
     * than a clone.
     */
    public static void copyFrom(UserRegInfo2 o, UserRegInfo2 copy) {
        copy.id0 = o.id0;
        copy.uid = o.uid;
        copy.cusTel = o.cusTel;
        copy.cusName = o.cusName;
        copy.createTime = o.createTime;
        copy.regUid = o.regUid;
        copy.headImg = o.headImg;
        copy.agentId = o.agentId;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Returns false only when fillJson throws JSONException, and true otherwise.
     */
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
    public void fillJson(JSONObject jo) throws JSONException {
    }

    /**
     * Describes the eight columns in field order: ID0 through createTime are not nullable, and
     * regUID, headImg and agentID are. Text columns have a length of 16, long columns a precision
     * of 18 and the int column a precision of 10. Each call builds new ColumnDef objects, so a
     * caller can change the returned TableDef without affecting later calls.
     */
    public static TableDef getTableInfo() {
        ColumnDef [] defs = new ColumnDef[8];
        {
            ColumnDef cdf = new ColumnDef();
            defs[0] = cdf;
            cdf.name = "ID0";
            cdf.type = "long";
            cdf.length = 0;
            cdf.precision = 18;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = false;
        }
        {
            ColumnDef cdf = new ColumnDef();
            defs[1] = cdf;
            cdf.name = "uid";
            cdf.type = "long";
            cdf.length = 0;
            cdf.precision = 18;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = false;
        }
        {
            ColumnDef cdf = new ColumnDef();
            defs[2] = cdf;
            cdf.name = "cusTel";
            cdf.type = "string";
            cdf.length = 16;
            cdf.precision = 0;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = false;
        }
        {
            ColumnDef cdf = new ColumnDef();
            defs[3] = cdf;
            cdf.name = "cusName";
            cdf.type = "string";
            cdf.length = 16;
            cdf.precision = 0;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = false;
        }
        {
            ColumnDef cdf = new ColumnDef();
            defs[4] = cdf;
            cdf.name = "createTime";
            cdf.type = "DateTime";
            cdf.length = 0;
            cdf.precision = 0;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = false;
        }
        {
            ColumnDef cdf = new ColumnDef();
            defs[5] = cdf;
            cdf.name = "regUID";
            cdf.type = "long";
            cdf.length = 0;
            cdf.precision = 18;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = true;
        }
        {
            ColumnDef cdf = new ColumnDef();
            defs[6] = cdf;
            cdf.name = "headImg";
            cdf.type = "int";
            cdf.length = 0;
            cdf.precision = 10;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = true;
        }
        {
            ColumnDef cdf = new ColumnDef();
            defs[7] = cdf;
            cdf.name = "agentID";
            cdf.type = "long";
            cdf.length = 0;
            cdf.precision = 18;
            cdf.scale = 0;
            cdf.index = 0;
            cdf.nullable = true;
        }
        TableDef tf = new TableDef();
        tf.columns = defs;
        tf.count = 0;
        tf.tableName = "ZA_UserHLYCusRegInfo";
        return tf;
    }
}
