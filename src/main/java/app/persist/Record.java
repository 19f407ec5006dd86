/*
 * The contract a persisted type fulfils so BinaryStream and JsonUtil can handle it generically:
 * binary serialization, prototype-based creation of instances and arrays, and JSON conversion.
 */
package app.persist;

import org.json.JSONException;
import org.json.JSONObject;

public interface Record  {
    /**
     * BinaryStream.checkFieldCount compares this value with the number of public fields.
     */
    public abstract int typeId();
    public abstract void writeTo(BinaryStream _stream);
    public abstract void readFrom(BinaryStream _stream);
    /**
     * Called on a prototype by BinaryStream.readRecord and readRecords, so implementations must
     * return a new empty object, not this.
     */
    public abstract Record newInstance();
    public abstract Record[] newArray(int length);
    //转换Json相关：
    public abstract boolean loadJson(JSONObject json);
    public abstract void toJson(JSONObject json);
    public abstract void fillJson(JSONObject json) throws JSONException;
    boolean isValid();

}
