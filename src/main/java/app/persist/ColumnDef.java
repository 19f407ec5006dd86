/*
 * Describes one table column: its name, SQL type, size and nullability, plus an index flag that
 * createTable uses. writeTo and readFrom move the first six fields through a BinaryStream in the
 * same fixed order.
 */
package app.persist;

public class ColumnDef {
    /**名称*/
    public String  name;
    /**类别*/
    public String  type;

    /**长度*/
    public int length;

    /**数值精度*/
    public  int precision;
    /**小数位数*/
    public  int scale;
    /**是否允许为空*/
    public  boolean nullable;

    /**
     * Index mode read by createTable: 0 means no index, 1 means an ascending index, and any larger
     * value means descending. It is not serialized.
     */
    public  int index;
    public void writeTo(BinaryStream _output) {
        // The write order must match readFrom field by field, or every later value is misread.
        BinaryStream.checkFieldCount(this);
        _output.writeString(this.name);
        _output.writeString(this.type);
        _output.writeInt(this.length);
        _output.writeInt(this.precision);
        _output.writeInt(this.scale);
        _output.writeBoolean(this.nullable);
    }

    public void readFrom(BinaryStream _input) {
        this.name = _input.readString();
        this.type = _input.readString();
        this.length = _input.readInt();
        this.precision = _input.readInt();
        this.scale = _input.readInt();
        this.nullable = _input.readBoolean();
    }

    public boolean isValid() {
        return true;
    }

    public int typeId() {
        return 6;
    }
}
