/*
 * Plain holder pairing a success flag with a numeric code and text.
 */
package app.http;

public class StatusInfo
{
    public boolean ok;
    public int code;
    public String text;

}
