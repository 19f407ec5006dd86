/*
 * Maps one row of the ZA_APPFirend table onto an object with twenty-eight public, nullable, boxed
 * fields, and moves that row in and out of several forms. readFrom and writeTo stream the fields
 * through a BinaryStream in one fixed order. describeSchema lists the table's columns in that same
 * order. getByIndex and toArray expose the values by position, while getField and setField reach
 * them by column name. That shared column order ties everything together: readFrom, writeTo,
 * describeSchema, getByIndex, toArray and copyFields all list the fields identically, so adding or
 * moving a field means changing every one of them in step.
 */
package app.model;

import app.persist.BinaryStream;
import app.persist.ColumnDef;
import app.persist.Record;
import app.persist.TableDef;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Code that holds only a Record can create instances through newInstance or newArray. Every field
 * starts as null and stays null until readFrom, setField, copyFields or direct assignment fills
 * it.
 */
public class FriendRecord implements Record {

    /**
     * Stored in column ID0, the only column that describeSchema declares non-nullable.
     */
    public Long id = null;  //主键编号
    public Integer headImage = null;    //头像编号	
    public String name = null;  //名称	
    public String phone = null; //电话
    public Date lastDate = null;    //最后活跃时间
    public Integer visitor = null;  //是否游客	
    /**
     * Stored as the long column rsID, seventh in column order, between the visitor flag and the
     * alternate name.
     */
    public Long rsId = null;
    public String altName = null;   //别名	
    public String altPhone = null;  //别名电话
    public String description = null;   //备注
    public String tag = null;   //标签
    /**
     * Stored as the int column noPush, position 11, just before pushInterval.
     */
    public Integer noPush = null;
    public Integer pushInterval = null; //推送频率	
    public Long agentId = null; //代理编号	
    public Long regAgentId = null;  //注册代理编号	
    public Integer authStatus = null;   //渠道授权状态	
    public Long authAgentId = null; //渠道授权代理	
    /**
     * The seven weekday fields map to columns day1 through day7 at positions 17 to 23, starting
     * with Monday.
     */
    public Integer day1 = null; //订阅周一
    public Integer day2 = null; //订阅周二
    public Integer day3 = null; //订阅周三
    public Integer day4 = null; //订阅周四
    public Integer day5 = null; //订阅周五
    public Integer day6 = null; //订阅周六
    public Integer day7 = null; //订阅周日
    public Integer pushHour = null; //推送时间（小时）
    public Integer pushMinute = null;   //推送时间（分钟）
    public Integer cusType = null;  //关注者类型
    /**
     * Stored in column artIDS, whose declared length is Integer.MAX_VALUE rather than the 32, 256
     * or 512 of the other string columns.
     */
    public String artIds = null;    //关注内容

    @Override
    public Record newInstance() {
        // Returns a new, empty record of this type with every field null, so generic code can get
        // a blank FriendRecord to fill.
        return new FriendRecord();
    }

    @Override
    public Record[] newArray(int size) {
        // Every slot of the returned array is null, and callers must fill it themselves. A size of
        // zero gives an empty array, and a negative size throws NegativeArraySizeException.
        return new FriendRecord[size];
    }

    @Override
    public int typeId() {
        // The same constant comes back on every call and from every instance, so it marks the
        // record type rather than any particular row.
        return 28;
    }

    /**
     * Overwrites every field from the stream, whatever the record held before. The read calls pass
     * no field name, so position alone decides which value lands in which field. This sequence
     * must mirror writeTo exactly, or every value after a mismatch shifts into the wrong field.
     */
    @Override
    public void readFrom(BinaryStream s) {
        this.id = s.readLong();
        this.headImage = s.readInt();
        this.name = s.readString();
        this.phone = s.readString();
        // lastDate is the only value read with readDate, matching the single writeDate in writeTo
        // and the single DateTime column in describeSchema.
        this.lastDate = s.readDate();
        this.visitor = s.readInt();
        this.rsId = s.readLong();
        this.altName = s.readString();
        this.altPhone = s.readString();
        this.description = s.readString();
        this.tag = s.readString();
        this.noPush = s.readInt();
        this.pushInterval = s.readInt();
        this.agentId = s.readLong();
        this.regAgentId = s.readLong();
        this.authStatus = s.readInt();
        this.authAgentId = s.readLong();
        // The weekday flags must stay in day1 to day7 order. Swapping two of them raises no error
        // because all are ints, but each would then silently land on another weekday.
        this.day1 = s.readInt();
        this.day2 = s.readInt();
        this.day3 = s.readInt();
        this.day4 = s.readInt();
        this.day5 = s.readInt();
        this.day6 = s.readInt();
        this.day7 = s.readInt();
        this.pushHour = s.readInt();
        this.pushMinute = s.readInt();
        this.cusType = s.readInt();
        this.artIds = s.readString();
    }

    /**
     * Writes the fields in the order readFrom reads them, sending longs, ints, strings and the
     * date each through its own typed writer.
     */
    @Override
    public void writeTo(BinaryStream s) {
        // Runs before any value reaches the stream, so whatever it decides about this record is
        // settled before the first field is written.
        BinaryStream.checkFieldCount(this);
        s.writeLong(this.id);
        s.writeInt(this.headImage);
        s.writeString(this.name);
        s.writeString(this.phone);
        s.writeDate(this.lastDate);
        s.writeInt(this.visitor);
        s.writeLong(this.rsId);
        s.writeString(this.altName);
        s.writeString(this.altPhone);
        s.writeString(this.description);
        s.writeString(this.tag);
        s.writeInt(this.noPush);
        s.writeInt(this.pushInterval);
        s.writeLong(this.agentId);
        s.writeLong(this.regAgentId);
        s.writeInt(this.authStatus);
        s.writeLong(this.authAgentId);
        s.writeInt(this.day1);
        s.writeInt(this.day2);
        s.writeInt(this.day3);
        s.writeInt(this.day4);
        s.writeInt(this.day5);
        s.writeInt(this.day6);
        s.writeInt(this.day7);
        s.writeInt(this.pushHour);
        s.writeInt(this.pushMinute);
        s.writeInt(this.cusType);
        // artIds goes out last, so it must also be the last read in readFrom.
        s.writeString(this.artIds);
    }

    /**
     * Builds a new TableDef on every call, describing the columns in field order. Column i of the
     * result names the value that getByIndex(i) returns; for example, column 13 is agentID and
     * getByIndex(13) returns agentId.
     */
    public static TableDef describeSchema() {

        TableDef o = new TableDef();
        // The array size must equal the number of columns filled below. Filling an index past 27
        // would throw ArrayIndexOutOfBoundsException, and a slot left unfilled would stay null.
        o.columns = new ColumnDef[28];
        o.columns[0] = new ColumnDef();
        // Column names differ from the Java field names (ID0 for id, tel0 for phone, name1 for
        // altName, desc0 for description). getField and setField match these column names, not the
        // field names.
        o.columns[0].name = "ID0";
        o.columns[0].type = "long";
        o.columns[0].length = 0;
        // Long columns use precision 18 and int columns precision 10, both with scale 0. String
        // columns set length instead and leave precision at 0.
        o.columns[0].precision = 18;
        o.columns[0].scale = 0;
        o.columns[0].index = 0;
        // This is the only false here; all twenty-seven other columns set nullable to true.
        o.columns[0].nullable = false;
        o.columns[1] = new ColumnDef();
        o.columns[1].name = "headImg";
        o.columns[1].type = "int";
        o.columns[1].length = 0;
        o.columns[1].precision = 10;
        o.columns[1].scale = 0;
        o.columns[1].index = 0;
        o.columns[1].nullable = true;
        o.columns[2] = new ColumnDef();
        o.columns[2].name = "name0";
        o.columns[2].type = "string";
        o.columns[2].length = 32;
        o.columns[2].precision = 0;
        o.columns[2].scale = 0;
        o.columns[2].index = 0;
        o.columns[2].nullable = true;
        o.columns[3] = new ColumnDef();
        o.columns[3].name = "tel0";
        o.columns[3].type = "string";
        o.columns[3].length = 32;
        o.columns[3].precision = 0;
        o.columns[3].scale = 0;
        o.columns[3].index = 0;
        o.columns[3].nullable = true;
        o.columns[4] = new ColumnDef();
        o.columns[4].name = "lastDate";
        // lastDate is the one column typed DateTime, and its length and precision both stay 0.
        o.columns[4].type = "DateTime";
        o.columns[4].length = 0;
        o.columns[4].precision = 0;
        o.columns[4].scale = 0;
        o.columns[4].index = 0;
        o.columns[4].nullable = true;
        o.columns[5] = new ColumnDef();
        o.columns[5].name = "isVisitor";
        o.columns[5].type = "int";
        o.columns[5].length = 0;
        o.columns[5].precision = 10;
        o.columns[5].scale = 0;
        o.columns[5].index = 0;
        o.columns[5].nullable = true;
        o.columns[6] = new ColumnDef();
        o.columns[6].name = "rsID";
        o.columns[6].type = "long";
        o.columns[6].length = 0;
        o.columns[6].precision = 18;
        o.columns[6].scale = 0;
        o.columns[6].index = 0;
        o.columns[6].nullable = true;
        o.columns[7] = new ColumnDef();
        o.columns[7].name = "name1";
        o.columns[7].type = "string";
        o.columns[7].length = 32;
        o.columns[7].precision = 0;
        o.columns[7].scale = 0;
        o.columns[7].index = 0;
        o.columns[7].nullable = true;
        o.columns[8] = new ColumnDef();
        o.columns[8].name = "tel1";
        o.columns[8].type = "string";
        o.columns[8].length = 32;
        o.columns[8].precision = 0;
        o.columns[8].scale = 0;
        o.columns[8].index = 0;
        o.columns[8].nullable = true;
        o.columns[9] = new ColumnDef();
        o.columns[9].name = "desc0";
        o.columns[9].type = "string";
        // The description column allows 512 characters, against 32 for the name and phone columns
        // and 256 for tag0.
        o.columns[9].length = 512;
        o.columns[9].precision = 0;
        o.columns[9].scale = 0;
        o.columns[9].index = 0;
        o.columns[9].nullable = true;
        o.columns[10] = new ColumnDef();
        o.columns[10].name = "tag0";
        o.columns[10].type = "string";
        o.columns[10].length = 256;
        o.columns[10].precision = 0;
        o.columns[10].scale = 0;
        o.columns[10].index = 0;
        o.columns[10].nullable = true;
        o.columns[11] = new ColumnDef();
        o.columns[11].name = "noPush";
        o.columns[11].type = "int";
        o.columns[11].length = 0;
        o.columns[11].precision = 10;
        o.columns[11].scale = 0;
        o.columns[11].index = 0;
        o.columns[11].nullable = true;
        o.columns[12] = new ColumnDef();
        o.columns[12].name = "pushInterval";
        o.columns[12].type = "int";
        o.columns[12].length = 0;
        o.columns[12].precision = 10;
        o.columns[12].scale = 0;
        o.columns[12].index = 0;
        o.columns[12].nullable = true;
        o.columns[13] = new ColumnDef();
        o.columns[13].name = "agentID";
        o.columns[13].type = "long";
        o.columns[13].length = 0;
        o.columns[13].precision = 18;
        o.columns[13].scale = 0;
        o.columns[13].index = 0;
        o.columns[13].nullable = true;
        o.columns[14] = new ColumnDef();
        o.columns[14].name = "regAgentID";
        o.columns[14].type = "long";
        o.columns[14].length = 0;
        o.columns[14].precision = 18;
        o.columns[14].scale = 0;
        o.columns[14].index = 0;
        o.columns[14].nullable = true;
        o.columns[15] = new ColumnDef();
        o.columns[15].name = "authStatus";
        o.columns[15].type = "int";
        o.columns[15].length = 0;
        o.columns[15].precision = 10;
        o.columns[15].scale = 0;
        o.columns[15].index = 0;
        o.columns[15].nullable = true;
        o.columns[16] = new ColumnDef();
        o.columns[16].name = "authAgentID";
        o.columns[16].type = "long";
        o.columns[16].length = 0;
        o.columns[16].precision = 18;
        o.columns[16].scale = 0;
        o.columns[16].index = 0;
        o.columns[16].nullable = true;
        o.columns[17] = new ColumnDef();
        o.columns[17].name = "day1";
        o.columns[17].type = "int";
        o.columns[17].length = 0;
        o.columns[17].precision = 10;
        o.columns[17].scale = 0;
        o.columns[17].index = 0;
        o.columns[17].nullable = true;
        o.columns[18] = new ColumnDef();
        o.columns[18].name = "day2";
        o.columns[18].type = "int";
        o.columns[18].length = 0;
        o.columns[18].precision = 10;
        o.columns[18].scale = 0;
        o.columns[18].index = 0;
        o.columns[18].nullable = true;
        o.columns[19] = new ColumnDef();
        o.columns[19].name = "day3";
        o.columns[19].type = "int";
        o.columns[19].length = 0;
        o.columns[19].precision = 10;
        o.columns[19].scale = 0;
        o.columns[19].index = 0;
        o.columns[19].nullable = true;
        o.columns[20] = new ColumnDef();
        o.columns[20].name = "day4";
        o.columns[20].type = "int";
        o.columns[20].length = 0;
        o.columns[20].precision = 10;
        o.columns[20].scale = 0;
        o.columns[20].index = 0;
        o.columns[20].nullable = true;
        o.columns[21] = new ColumnDef();
        o.columns[21].name = "day5";
        o.columns[21].type = "int";
        o.columns[21].length = 0;
        o.columns[21].precision = 10;
        o.columns[21].scale = 0;
        o.columns[21].index = 0;
        o.columns[21].nullable = true;
        o.columns[22] = new ColumnDef();
        o.columns[22].name = "day6";
        o.columns[22].type = "int";
        o.columns[22].length = 0;
        o.columns[22].precision = 10;
        o.columns[22].scale = 0;
        o.columns[22].index = 0;
        o.columns[22].nullable = true;
        o.columns[23] = new ColumnDef();
        o.columns[23].name = "day7";
        o.columns[23].type = "int";
        o.columns[23].length = 0;
        o.columns[23].precision = 10;
        o.columns[23].scale = 0;
        o.columns[23].index = 0;
        o.columns[23].nullable = true;
        o.columns[24] = new ColumnDef();
        o.columns[24].name = "pushHour";
        o.columns[24].type = "int";
        o.columns[24].length = 0;
        o.columns[24].precision = 10;
        o.columns[24].scale = 0;
        o.columns[24].index = 0;
        o.columns[24].nullable = true;
        o.columns[25] = new ColumnDef();
        o.columns[25].name = "pushMinute";
        o.columns[25].type = "int";
        o.columns[25].length = 0;
        o.columns[25].precision = 10;
        o.columns[25].scale = 0;
        o.columns[25].index = 0;
        o.columns[25].nullable = true;
        o.columns[26] = new ColumnDef();
        o.columns[26].name = "cusType";
        o.columns[26].type = "int";
        o.columns[26].length = 0;
        o.columns[26].precision = 10;
        o.columns[26].scale = 0;
        o.columns[26].index = 0;
        o.columns[26].nullable = true;
        o.columns[27] = new ColumnDef();
        o.columns[27].name = "artIDS";
        o.columns[27].type = "string";
        // artIDS declares Integer.MAX_VALUE, the largest length of any column in this table.
        o.columns[27].length = Integer.MAX_VALUE;
        o.columns[27].precision = 0;
        o.columns[27].scale = 0;
        o.columns[27].index = 0;
        o.columns[27].nullable = true;

        o.count = 0;
        // The table name is kept exactly as written here and appears nowhere else in this class.
        o.tableName = "ZA_APPFirend";
        return o;
    }

    /**
     * Looks a value up by column name and returns the field as it stands. A name that matches no
     * column also returns null, the same result as a known column whose field is null, so a null
     * result alone cannot tell the two apart.
     */
    public Object getField(String fieldName) {
        Object fieldValue = null;
        // Lowercasing makes the match case-insensitive: "AgentID", "agentID" and "agentid" all
        // become "agentid" and return agentId. A null name throws NullPointerException here,
        // before the switch is reached.
        String nameId = fieldName.toLowerCase();
        switch (nameId) {
            case "id0":
                fieldValue = this.id;
                break;
            case "headimg":
                fieldValue = this.headImage;
                break;
            case "name0":
                fieldValue = this.name;
                break;
            case "tel0":
                fieldValue = this.phone;
                break;
            case "lastdate":
                fieldValue = this.lastDate;
                break;
            case "isvisitor":
                fieldValue = this.visitor;
                break;
            case "rsid":
                fieldValue = this.rsId;
                break;
            case "name1":
                fieldValue = this.altName;
                break;
            case "tel1":
                fieldValue = this.altPhone;
                break;
            case "desc0":
                fieldValue = this.description;
                break;
            case "tag0":
                fieldValue = this.tag;
                break;
            case "nopush":
                fieldValue = this.noPush;
                break;
            case "pushinterval":
                fieldValue = this.pushInterval;
                break;
            case "agentid":
                fieldValue = this.agentId;
                break;
            case "regagentid":
                fieldValue = this.regAgentId;
                break;
            case "authstatus":
                fieldValue = this.authStatus;
                break;
            case "authagentid":
                fieldValue = this.authAgentId;
                break;
            case "day1":
                fieldValue = this.day1;
                break;
            case "day2":
                fieldValue = this.day2;
                break;
            case "day3":
                fieldValue = this.day3;
                break;
            case "day4":
                fieldValue = this.day4;
                break;
            case "day5":
                fieldValue = this.day5;
                break;
            case "day6":
                fieldValue = this.day6;
                break;
            case "day7":
                fieldValue = this.day7;
                break;
            case "pushhour":
                fieldValue = this.pushHour;
                break;
            case "pushminute":
                fieldValue = this.pushMinute;
                break;
            case "custype":
                fieldValue = this.cusType;
                break;
            case "artids":
                fieldValue = this.artIds;
                break;
        }

        return fieldValue;
    }

    /**
     * Assigns a value by column name, using the same case-insensitive match as getField. A name
     * that matches no column is ignored without error. The value must already have the field's
     * exact type: Long for long columns, Integer for int columns, String or Date otherwise. For
     * example, an Integer passed for "agentid" throws ClassCastException at the cast.
     */
    public void setField(String fieldName, Object fieldValue) {
        String nameId = fieldName.toLowerCase();
        switch (nameId) {
            case "id0":
                // Numeric cases unbox through longValue or intValue before reassigning, so a null
                // value for any long or int column throws NullPointerException. The String and
                // Date cases accept null and store it.
                this.id = ((Long) fieldValue).longValue();
                break;
            case "headimg":
                this.headImage = ((Integer) fieldValue).intValue();
                break;
            case "name0":
                this.name = (String) fieldValue;
                break;
            case "tel0":
                this.phone = (String) fieldValue;
                break;
            case "lastdate":
                this.lastDate = (Date) fieldValue;
                break;
            case "isvisitor":
                this.visitor = ((Integer) fieldValue).intValue();
                break;
            case "rsid":
                this.rsId = ((Long) fieldValue).longValue();
                break;
            case "name1":
                this.altName = (String) fieldValue;
                break;
            case "tel1":
                this.altPhone = (String) fieldValue;
                break;
            case "desc0":
                this.description = (String) fieldValue;
                break;
            case "tag0":
                this.tag = (String) fieldValue;
                break;
            case "nopush":
                this.noPush = ((Integer) fieldValue).intValue(); 
                break;
            case "pushinterval":
                this.pushInterval = ((Integer) fieldValue).intValue();
                break;
            case "agentid":
                this.agentId = ((Long) fieldValue).longValue();
                break;
            case "regagentid":
                this.regAgentId = ((Long) fieldValue).longValue(); 
                break;
            case "authstatus":
                this.authStatus = ((Integer) fieldValue).intValue(); 
                break;
            case "authagentid":
                this.authAgentId = ((Long) fieldValue).longValue(); 
                break;
            case "day1":
                this.day1 = ((Integer) fieldValue).intValue();
                break;
            case "day2":
                this.day2 = ((Integer) fieldValue).intValue(); 
                break;
            case "day3":
                this.day3 = ((Integer) fieldValue).intValue();
                break;
            case "day4":
                this.day4 = ((Integer) fieldValue).intValue();
                break;
            case "day5":
                this.day5 = ((Integer) fieldValue).intValue();
                break;
            case "day6":
                this.day6 = ((Integer) fieldValue).intValue();
                break;
            case "day7":
                this.day7 = ((Integer) fieldValue).intValue();
                break;
            case "pushhour":
                this.pushHour = ((Integer) fieldValue).intValue();
                break;
            case "pushminute":
                this.pushMinute = ((Integer) fieldValue).intValue();
                break;
            case "custype":
                this.cusType = ((Integer) fieldValue).intValue();
                break;
            case "artids":
                this.artIds = (String) fieldValue;
                break;
        }
    }

    /**
     * Returns the field at a zero-based column position matching describeSchema: index 17 gives
     * day1 and index 27 gives artIds. Any index outside 0 to 27, including negatives, falls
     * through the switch and yields null.
     */
    public Object getByIndex(int index) {
        Object fieldValue = null;
        switch (index) {
            case 0:
                fieldValue = this.id;
                break;
            case 1:
                fieldValue = this.headImage;
                break;
            case 2:
                fieldValue = this.name;
                break;
            case 3:
                fieldValue = this.phone;
                break;
            case 4:
                fieldValue = this.lastDate;
                break;
            case 5:
                fieldValue = this.visitor;
                break;
            case 6:
                fieldValue = this.rsId;
                break;
            case 7:
                fieldValue = this.altName;
                break;
            case 8:
                fieldValue = this.altPhone;
                break;
            case 9:
                fieldValue = this.description;
                break;
            case 10:
                fieldValue = this.tag;
                break;
            case 11:
                fieldValue = this.noPush;
                break;
            case 12:
                fieldValue = this.pushInterval;
                break;
            case 13:
                fieldValue = this.agentId;
                break;
            case 14:
                fieldValue = this.regAgentId;
                break;
            case 15:
                fieldValue = this.authStatus;
                break;
            case 16:
                fieldValue = this.authAgentId;
                break;
            case 17:
                fieldValue = this.day1;
                break;
            case 18:
                fieldValue = this.day2;
                break;
            case 19:
                fieldValue = this.day3;
                break;
            case 20:
                fieldValue = this.day4;
                break;
            case 21:
                fieldValue = this.day5;
                break;
            case 22:
                fieldValue = this.day6;
                break;
            case 23:
                fieldValue = this.day7;
                break;
            case 24:
                fieldValue = this.pushHour;
                break;
            case 25:
                fieldValue = this.pushMinute;
                break;
            case 26:
                fieldValue = this.cusType;
                break;
            case 27:
                fieldValue = this.artIds;
                break;
        }

        return fieldValue;
    }

    /**
     * Builds a new twenty-eight-element array in column order, so element i equals getByIndex(i).
     * Null fields become null elements, and the numeric entries are the same boxed objects the
     * fields hold.
     */
    public Object[] toArray() {
        return new Object[]{this.id, 
            this.headImage,
            this.name,
            this.phone,
            this.lastDate,
            this.visitor,
            this.rsId,
            this.altName,
            this.altPhone,
            this.description,
            this.tag,
            this.noPush,
            this.pushInterval,
            this.agentId,
            this.regAgentId,
            this.authStatus,
            this.authAgentId,
            this.day1,
            this.day2,
            this.day3,
            this.day4,
            this.day5,
            this.day6,
            this.day7,
            this.pushHour,
            this.pushMinute,
            this.cusType,
            this.artIds
        };
    }

    /**
     * Copies every field from src into obj by plain assignment, replacing all of obj's values,
     * nulls included. The copy is shallow: both records end up holding the same Date object for
     * lastDate, so mutating that Date through one shows through the other. Strings and boxed
     * numbers are immutable, so sharing them has no such effect. A null src or obj throws
     * NullPointerException on the first assignment.
     */
    public static void copyFields(FriendRecord src, FriendRecord obj) {
        obj.id = src.id;
        obj.headImage = src.headImage;
        obj.name = src.name;
        obj.phone = src.phone;
        obj.lastDate = src.lastDate;
        obj.visitor = src.visitor;
        obj.rsId = src.rsId;
        obj.altName = src.altName;
        obj.altPhone = src.altPhone;
        obj.description = src.description;
        obj.tag = src.tag;
        obj.noPush = src.noPush;
        obj.pushInterval = src.pushInterval;
        obj.agentId = src.agentId;
        obj.regAgentId = src.regAgentId;
        obj.authStatus = src.authStatus;
        obj.authAgentId = src.authAgentId;
        obj.day1 = src.day1;
        obj.day2 = src.day2;
        obj.day3 = src.day3;
        obj.day4 = src.day4;
        obj.day5 = src.day5;
        obj.day6 = src.day6;
        obj.day7 = src.day7;
        obj.pushHour = src.pushHour;
        obj.pushMinute = src.pushMinute;
        obj.cusType = src.cusType;
        obj.artIds = src.artIds;
    }

    /**
     * Returns true for every instance, whatever its fields hold.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void toJson(JSONObject obj) {
    }

    @Override
    public void fillJson(JSONObject obj) throws JSONException {
        
    }

    /**
     * Delegates to fillJson and turns a JSONException into a false result, so callers receive a
     * boolean instead of a checked exception. Any unchecked exception thrown by fillJson is not
     * caught and propagates to the caller.
     */
    @Override
    public boolean loadJson(JSONObject obj) {
        try {
            fillJson(obj);
        } catch (JSONException ex) {
            // Reached only when fillJson throws JSONException; the record keeps whatever fields
            // were set before the exception.
            return false;
        }
        return true;
    }
}
