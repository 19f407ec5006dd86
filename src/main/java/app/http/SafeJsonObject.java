/*
 * JSONObject subclass whose getters fall back to defaults, empty objects or null instead of
 * throwing, and whose putters swallow JSONException. Several readers look inside a nested
 * "content" object, while getContentArray and getContentObject read a top-level field stored as
 * text and reparse it. parseArray, parseContentArray and fillContentObject build Record instances
 * through the prototype's newArray, newInstance and toJson. putModelArray and toJsonArray go the
 * other way, through each Record's loadJson.
 */
package app.http;

import app.persist.Record;
import app.util.DateUtil;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject extends JSONObject
{
    /*
    扩展常用方法
    */

    public boolean hasError = false;
    public String errorText;

    public SafeJsonObject(String json) throws JSONException
    {
        super(json);
    }

    /**
     * Text that isn't a valid JSON object yields an empty object instead of an exception.
     */
    public static SafeJsonObject fromString(String json)
    {
        try
        {
            return new SafeJsonObject(json);
        }
        catch (JSONException e)
        {
            return new SafeJsonObject();
        }
    }

    public SafeJsonObject()
    {
    }

    /**
     * A missing "content" object or a missing key both give an empty string.
     */
    public String getContentString(String name)
    {
        try
        {
            return getJSONObject("content").getString(name);
        }
        catch (JSONException e)
        {
        }
        return "";
    }

    /**
     * Reads the top-level field as text and parses it as an array. An absent field becomes "",
     * which fails to parse and so gives an empty array.
     */
    public SafeJsonArray getContentArray(String name)
    {
        try
        {
            String text = getStringOrEmpty(name);
            return new SafeJsonArray(text);
        }
        catch (JSONException e)
        {
        }
        return new SafeJsonArray();
    }

    /**
     * Same approach as getContentArray, yielding an empty SafeJsonObject when the field is absent
     * or isn't object text.
     */
    public SafeJsonObject getContentObject(String name)
    {
        try
        {
            String text = getStringOrEmpty(name);
            return new SafeJsonObject(text);
        }
        catch (JSONException e)
        {
        }
        return new SafeJsonObject();
    }

    /**
     * Unlike most readers here, this one throws JSONException when "content" or the key is
     * missing.
     */
    public int getContentInt(String name) throws JSONException
    {
        return getJSONObject("content").getInt(name);
    }

    public Date getContentDate(String name) throws Exception
    {
        return DateUtil.parseDateTime(getJSONObject("content").getString(name));
    }

    /**
     * Returns null rather than an empty object when "content" or the key is missing.
     */
    public JSONObject getContentJsonObject(String name)
    {
        try
        {
            return getJSONObject("content").getJSONObject(name);
        }
        catch (JSONException e)
        {
            return null;
        }
    }

    /**
     * Each array element is loaded into a fresh Record from proto.newInstance via toJson. If any
     * element fails, say the second of three isn't an object, null is returned and the partly
     * filled array is discarded.
     */
    public <T> T[] parseContentArray(String name, Record proto)
    {
        try
        {
            JSONArray data = getJSONObject("content").getJSONArray(name);
            if (data != null)
            {
                int len = data.length();
                Record[] list = proto.newArray(len);
                for (int i = 0; i < len; i++)
                {
                    Record item = proto.newInstance();
                    item.toJson(data.getJSONObject(i));
                    list[i] = item;
                }
                // The cast is unchecked: T must match the array type created by proto.newArray, or
                // the caller gets a ClassCastException.
                return (T[]) list;
            }
        }
        catch (JSONException e)
        {
        }
        return null;
    }

    /**
     * Reads the top-level field through getContentObject, so a missing field fills proto from an
     * empty object.
     */
    public void fillContentObject(String name, Record proto)
    {
        proto.toJson(getContentObject(name));
    }

    /**
     * Same as parseContentArray, but reads the array at the top level instead of inside "content".
     */
    public <T> T[] parseArray(String name, Record proto)
    {
        try
        {
            JSONArray data = getJSONArray(name);
            if (data != null)
            {
                int len = data.length();
                Record[] list = proto.newArray(len);
                for (int i = 0; i < len; i++)
                {
                    Record item = proto.newInstance();
                    item.toJson(data.getJSONObject(i));
                    list[i] = item;
                }
                return (T[]) list;
            }
        }
        catch (JSONException e)
        {
        }
        return null;
    }

    public Date getDate(String key)
    {
        // A missing key falls back to this fixed timestamp before being parsed.
        String str = getStringOrDefault(key, "1900-01-01 00:00:00");
        return DateUtil.parseDateTime(str);
    }

    public long getLongOrDefault(String key, long def)
    {
        try
        {
            // A missing or non-numeric value returns def.
            return getLong(key);
        }
        catch (JSONException e)
        {
            return def;
        }
    }

    public int getIntOrDefault(String key, int def)
    {
        try
        {
            return getInt(key);
        }
        catch (JSONException e)
        {
            return def;
        }
    }

    public String getStringOrDefault(String key, String def)
    {
        try
        {
            return getString(key);
        }
        catch (JSONException e)
        {
            return def;
        }
    }

    public String getStringOrEmpty(String key)
    {
        try
        {
            // A missing key gives an empty string, never null.
            return "" + getString(key);
        }
        catch (JSONException e)
        {
            return "";
        }
    }

    public void putString(String key, String value)
    {
        try
        {
            this.put(key, value);
        }
        catch (JSONException e)
        {
        }
    }

    public void putArray(String key, JSONArray value)
    {
        try
        {
            this.put(key, value);
        }
        catch (JSONException e)
        {
        }
    }

    public void putInt(String key, int value)
    {
        try
        {
            this.put(key, value);
        }
        catch (JSONException e)
        {
        }
    }

    public void putFloat(String key, float value)
    {
        try
        {
            // There is no float overload, so the value is widened to double, which can add digits:
            // 0.1f is stored as 0.10000000149011612.
            this.put(key, (double) value);
        }
        catch (JSONException e)
        {
        }
    }

    public void putBoolean(String key, boolean value)
    {
        try
        {
            this.put(key, value);
        }
        catch (JSONException e)
        {
        }
    }

    public void putLong(String key, long value)
    {
        try
        {
            this.put(key, value);
        }
        catch (JSONException e)
        {
        }
    }

    public void putDate(String key, Date value)
    {
        // The date is stored as text in DateUtil's format, which getDate parses back.
        putString(key, DateUtil.formatDateTime(value));
    }

    public void putLongArray(String key, long[] ids)
    {
        JSONArray list = null;
        // A null ids array stays null here, and JSONObject.put with a null value removes any
        // existing mapping for the key.
        if (ids != null)
        {
            list = new JSONArray();
            for (int i = 0; i < ids.length; i++)
            {
                list.put(ids[i]);
            }
        }
        try
        {
            this.put(key, list);
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * Each Record writes itself into a fresh JSONObject through loadJson. The array is stored
     * under key, and items must be non-null.
     */
    public void putModelArray(String key, Record[] items)
    {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length; i++)
        {
            JSONObject row = new JSONObject();
            items[i].loadJson(row);
            list.put(row);
        }
        try
        {
            this.put(key, list);
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * Builds the same array as putModelArray, but returns it instead of storing it.
     */
    public static JSONArray toJsonArray(String key, Record[] items)
    {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length; i++)
        {
            JSONObject row = new JSONObject();
            items[i].loadJson(row);
            list.put(row);
        }
        return list;
    }

}
