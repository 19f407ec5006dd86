/*
 * Pairs a name with a long stamp value; toString returns the name alone, ignoring the stamp.
 */
package app.common;

public class NameStamp {

    public String name;

    public long stamp;

    public NameStamp(){

    }

    public NameStamp(String name, long stamp){
        this.name = name;
        this.stamp = stamp;
    }

    @Override
    public String toString() {
        return name;
    }
}
