/*
 * JSONArray subclass whose readers return empty values instead of throwing.
 */
package app.http;

import org.json.JSONArray;
import org.json.JSONException;

public class SafeJsonArray extends JSONArray
{
    public SafeJsonArray(String jsonStr) throws JSONException
    {
        super(jsonStr);
    }

    /**
     * Text that isn't a valid JSON array yields an empty array, so callers never handle
     * JSONException.
     */
    public static SafeJsonArray fromString(String jsonStr)
    {
        try
        {
            return new SafeJsonArray(jsonStr);
        }
        catch (JSONException e)
        {
            return new SafeJsonArray();
        }
    }

    public SafeJsonArray()
    {
    }

    /**
     * The element is read as text and reparsed, so the result is a separate object. A missing
     * index or a non-object element gives an empty SafeJsonObject.
     */
    public SafeJsonObject getObjectAt(int index)
    {
        try
        {
            String bodyStr = this.getString(index);
            return new SafeJsonObject(bodyStr);
        }
        catch (JSONException e)
        {
            return new SafeJsonObject();
        }
    }

    /**
     * Works like getObjectAt, but for nested arrays: a failure yields an empty SafeJsonArray.
     */
    public SafeJsonArray getArrayAt(int index)
    {
        try
        {
            String bodyStr = this.getString(index);
            return new SafeJsonArray(bodyStr);
        }
        catch (JSONException e)
        {
            return new SafeJsonArray();
        }
    }

    public String getStringAt(int index)
    {
        try
        {
            return this.getString(index);
        }
        catch (JSONException e)
        {
            // A missing or null element gives an empty string.
            return "";
        }
    }
}
