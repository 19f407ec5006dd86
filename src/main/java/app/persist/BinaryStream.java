/*
 * Serializes values into a little-endian binary format and reads them back from a byte array. A
 * stream is used in one direction only: the no-argument constructor sets up the writer, which
 * collects bytes until finish() hands them out, while the byte-array constructor or setSource sets
 * up the reader. Strings, byte arrays, arrays and records get a leading int: -1 means null, 0
 * means empty, and any other value is an element count or byte count. Records write their own
 * fields through writeTo, and readRecord or readRecords uses a prototype Record to create the
 * objects to fill.
 */
package app.persist;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BinaryStream {

    /**
     * Read cursor over the source bytes; each read advances its position, so fields must be read
     * in the order they were written.
     */
    ByteBuffer buffer= null;

    public BinaryStream(){
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
    }

    public BinaryStream(int capacity){
        //不创建输出流
    }

    public BinaryStream(byte[] src){
        buffer = ByteBuffer.wrap(src);
        // Matches the writer, which reverses byte order before DataOutputStream writes big-endian,
        // so both sides agree on little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public void setSource(byte[] src){
        buffer = ByteBuffer.wrap(src);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public byte[] finish() {
        // The bytes are copied out before the streams are closed and dropped, so the writer cannot
        // be used again after finish().
        byte[] data = bytes.toByteArray();
        try {
            out.close();
            bytes.close();
        } catch (IOException e) {
        }
        out=null;
        bytes = null;
        return data;
    }

    /**
     * Compares the number of public fields, including inherited ones, with typeId(). The object
     * must implement Record because of the cast. A mismatch only prints a stack trace and does not
     * stop the caller.
     */
    public static void checkFieldCount(Object obj){
        Class cls = obj.getClass();
        Field[] fields=cls.getFields();
        int cnt=((Record)obj).typeId();
        if(fields.length!=cnt){
            try {
                throw new Exception("类型："+cls.toString()+"，Bit2Obj存在问题！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //region:Write
    ByteArrayOutputStream bytes = null;
    DataOutputStream out =null;

    public void writeInt(int value) {
        try {
            // DataOutputStream writes big-endian, so reversing first puts the low byte first; for
            // example 1 is stored as 01 00 00 00. Write failures are swallowed here and in the
            // other writers.
            out.writeInt(Integer.reverseBytes(value));
        } catch (IOException e) {
        }
    }

    public void writeBoolean(boolean value) {
        try {
            // A boolean takes one byte, which readBoolean reads as true when it is not zero.
            out.write((value == true) ? 1 : 0);
        } catch (IOException e) {
        }
    }

    public void writeDouble(double value) {
        // The double's raw bits go through writeLong, so they are byte-reversed the same way and
        // readDouble can read them from the little-endian buffer.
        long n = Double.doubleToLongBits(value);
        writeLong(n);
    }

    public void writeString(String value) {
        if (value == null) {
            writeInt(-1);
            return;
        }
        if (value.length() == 0) {
            writeInt(0);
            return;
        }
        try {
            // The prefix counts UTF-8 bytes, not characters: "é" is 1 char but writes a prefix of
            // 2.
            byte[] bs = value.getBytes("UTF-8");
            writeInt(bs.length);
            try {
                this.out.write(bs);
            } catch (IOException e) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeFloat(float value) {
        int n = Float.floatToIntBits(value);
        writeInt(n);
    }


    public void writeLong(long value){
        try {
            out.writeLong(Long.reverseBytes(value));
        } catch (IOException e) {
        }
    }

    public void writeDate(Date value){

        GregorianCalendar dt = new GregorianCalendar();
        dt.setTime(value);

        // Packs local calendar fields as decimal digits into one long: four year digits, then two
        // digits each for month (1-based), day, hour, minute and second. Milliseconds and the time
        // zone are not stored.
        long value2=dt.get(GregorianCalendar.YEAR);
        value2=value2*100+(dt.get(GregorianCalendar.MONTH)+1);
        value2=value2*100+dt.get(GregorianCalendar.DAY_OF_MONTH);

        value2=value2*100+dt.get(GregorianCalendar.HOUR_OF_DAY);
        value2=value2*100+dt.get(GregorianCalendar.MINUTE);
        value2=value2*100+dt.get(GregorianCalendar.SECOND);

        writeLong(value2);
    }

    public void writeBytes(byte[] value) {
        if (value == null) {
            this.writeInt(-1);
            return;
        }
        if (value.length == 0) {
            this.writeInt(0);
            return;
        }
        this.writeInt(value.length);
        try {
            this.out.write(value);
        } catch (IOException e) {
        }
    }

    public void writeRecord(Record value) {
        if (value == null) {
            this.writeInt(-1);
            return;
        }
        // A marker of 1 means a record follows; readRecord treats any other marker as null.
        this.writeInt(1);
        value.writeTo(this);

    }

    public void writeRecords(Record[] value) {
        if (value == null) {
            this.writeInt(-1);
            return;
        }
        if (value.length == 0) {
            this.writeInt(0);
            return;
        }
        // Each element still gets its own -1 or 1 marker through writeRecord, so null entries
        // survive the round trip.
        this.writeInt(value.length);
        for (int i = 0; i < value.length; i++) {
            this.writeRecord(value[i]);
        }

    }

    public void writeInts(int[] value) {
        if (value == null) {
            this.writeInt(-1);
            return;
        }
        // No separate case for empty arrays is needed: length 0 followed by no elements is the
        // same as the empty encoding.
        this.writeInt(value.length);
        for (int i = 0; i < value.length; i++) {
            this.writeInt(value[i]);
        }
    }

    public void writeStrings(String[] value) {
        if (value == null) {
            this.writeInt(-1);
            return;
        }
        this.writeInt(value.length);
        for (int i = 0; i < value.length; i++) {
            this.writeString(value[i]);
        }
    }


    //endregion

    //region Read:

    public int readInt() {
        return buffer.getInt();
    }

    public boolean readBoolean() {
        return buffer.get() !=0;
    }

    public byte[] readBytes() {
        int length = this.readInt();
        // Length 0 and every negative value except -1 give an empty array.
        if (length > 0) {
            byte[] temp = new byte[length];
            buffer.get(temp);
            return temp;
        }
        if (length == -1) {
            return null;
        }
        return new byte[0];
    }

    public double readDouble() {
        return buffer.getDouble();
    }

    public String readString() {
        String old;
        int n = this.readInt();
        String r = "";
        // An empty string and every negative length except -1 decode to "", and only -1 decodes to
        // null.
        if (n > 0) {
            byte[] buf = new byte[n];
            buffer.get(buf);
            old = "";
            try {
                old = new String(buf, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            r = old;
        } else {
            if (n == -1) {
                r = null;
            }
        }
        return r;
    }


    public float readFloat() {
        return buffer.getFloat();
    }


    public long readLong() {
        return buffer.getLong();
    }


    public Date readDate(){

        long value = readLong();
        int year, month, day, hour, minute, second;
        // Reverses writeDate by taking digit pairs: dividing by 10^10 keeps the four year digits,
        // and each following modulo-then-divide step takes the next two digits.
        year = (int) (value / 10000000000L);
        month = (int) (value % 10000000000L) / 100000000;
        day = (int) (value % 100000000) / 1000000;

        hour = (int) (value % 1000000) / 10000;
        minute = (int) (value % 10000) / 100;
        second=(int)(value%100);

        // A year outside 1900..9999 is replaced with 1900, so zero or garbage values still produce
        // a Date.
        if(year<1900||year>9999)year=1900;
        // The date is rebuilt in the default time zone, as writeDate did, and milliseconds are set
        // to 0 so the result does not carry the current time's milliseconds.
        GregorianCalendar dt=new GregorianCalendar();
        dt.set(year, month-1, day, hour, minute, second);
        dt.set(Calendar.MILLISECOND,0);
        return dt.getTime();
    }

    public int[] readInts() {
        int length = this.readInt();
        if (length == -1) {
            return null;
        }
        int[] array = new int[length];
        for (int i = 0; i < length; i++) {
            array[i] = this.readInt();
        }
        return array;
    }

    public long[] readLongs() {
        int length = this.readInt();
        if (length == -1) {
            return null;
        }
        long[] array = new long[length];
        for (int i = 0; i < length; i++) {
            array[i] = this.readLong();
        }
        return array;
    }

    public String[] readStrings() {
        int length = this.readInt();
        if (length == -1) {
            return null;
        }
        String[] array = new String[length];
        for (int i = 0; i < length; i++) {
            array[i] = this.readString();
        }
        return array;
    }

    /**
     * obj is only a prototype, and the result comes from obj.newInstance(). The cast to T is
     * unchecked.
     */
    public <T> T readRecord(Record obj) {
        int n = this.readInt();
        if (n == 1) {
            Record record = obj.newInstance();
            record.readFrom(this);
            return (T) record;

        } else {
            return null;
        }
    }

    public <T> T[] readRecords(Record obj) {
        int n = this.readInt();
        if (n == -1) {
            return null;
        }
        // newArray lets the prototype give an array of its concrete type, so the unchecked cast to
        // T[] works for callers.
        Object[] array = ((Object[]) obj.newArray(n));
        for (int i = 0; i < n; i++) {
            array[i] = this.readRecord(obj);

        }
        return ((T[]) array);
    }


    //endregion
}
