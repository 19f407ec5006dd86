/*
 * Wraps the app's default SharedPreferences with typed getters that supply fixed defaults and
 * setters that save each change at once. Every put, remove and clear opens its own editor and
 * calls commit, which writes synchronously on the calling thread; putAll groups several values
 * into one commit. The setters return true without looking at commit's result. edit hands out a
 * raw editor for callers that batch their own changes.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.List;

/**********************************************************************************************
 *		PreferenceStore
 *		
 *			Preference相关
 **********************************************************************************************/
public class PreferenceStore 
{
	/**
	 * Obtained once in the constructor from the context's default preferences, so every instance
	 * reads and writes the same store.
	 */
	private SharedPreferences prefs;
	
	/**********************************************************************************************
	 *		PreferenceStore
	 *			构造函数 --- 取得Android的系统Preference
	 **********************************************************************************************/
	public PreferenceStore(Context context)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**********************************************************************************************
	 *		getString
	 *			取得String型的Preference的Value
	 **********************************************************************************************/
	public String getString(String key)
	{
		// A missing key gives "". As with every getter here, a key stored under another type makes
		// SharedPreferences throw ClassCastException.
		return this.prefs.getString(key, "");
	}
	
	/**********************************************************************************************
	 *		getBoolean
	 *			取得Boolean型的Preference的Value
	 **********************************************************************************************/
	public Boolean getBoolean(String key)
	{
		// A missing key gives false; the result is boxed to Boolean.
		return this.prefs.getBoolean(key, false);
	}
	
	/**********************************************************************************************
	 *		getInt
	 *			取得Int型的Preference的Value
	 **********************************************************************************************/
	public int getInt(String key)
	{
		// A missing key gives 0, which cannot be told apart from a stored 0; use getIntWithDefault
		// or contains when that matters.
		return this.prefs.getInt(key, 0);
	}
	
	/**********************************************************************************************
	 *		getIntWithDefault
	 *			取得Int型的Preference的Value
	 *			带默认值
	 **********************************************************************************************/
	public int getIntWithDefault(String key, int v)
	{
		return this.prefs.getInt(key, v);
	}
	
	/**********************************************************************************************
	 *		getLongWithDefault
	 *			取得Long型的Preference的Value
	 *			带默认值
	 **********************************************************************************************/
	public long getLongWithDefault(String key, long v)
	{
		return this.prefs.getLong(key, v);
	}
	
	/**********************************************************************************************
	 *		putBoolean
	 *			设置Boolean型的Preference的Value
	 **********************************************************************************************/
	public Boolean putBoolean(String key, Boolean value)
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putBoolean(key, value);	
		editor.commit();
		return true;
	}
	
	/**********************************************************************************************
	 *		putInt
	 *			设置Int型的Preference的Value
	 **********************************************************************************************/
	public Boolean putInt(String key, int value)
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putInt(key, value);
		editor.commit();
		return true;
	}
	
	/**********************************************************************************************
	 *		putLong
	 *			设置Long型的Preference的Value
	 **********************************************************************************************/
	public Boolean putLong(String key, long value)
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong(key, value);
		editor.commit();
		return true;
	}
	
	/**********************************************************************************************
	 *		putString
	 *			设置String型的Preference的Value
	 **********************************************************************************************/
	public Boolean putString(String key, String value)
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		// Null is stored as "", so getString later returns "" whether the value was null or never
		// set.
		editor.putString(key, (null == value) ? "" : value);	
		editor.commit();
		return true;
	}

	/**********************************************************************************************
	 *		putAll
	 *			设置任意型的Preference的Value
	 **********************************************************************************************/
	public Boolean putAll(List<String> keyList, List<Object> objList)
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		// keyList drives the loop, so objList must be at least as long: extra objects are ignored,
		// and a shorter objList throws IndexOutOfBoundsException.
		for (int i= 0; i < keyList.size(); i++)
		{
			Object obj = objList.get(i);
			// Only String, Integer and Long are written; Boolean, null and any other type are
			// skipped without error.
			if(obj instanceof String)
			{
				editor.putString(keyList.get(i), (String) obj);
			}
			else if(obj instanceof Integer)
			{
				editor.putInt(keyList.get(i), (Integer) obj);
			}
			else if (obj instanceof Long)
			{
				editor.putLong(keyList.get(i), (Long) obj);
			}
			else if (obj instanceof Date)
			{
				// Throwing before commit leaves the whole batch unwritten, including values queued
				// earlier in this loop.
				throw new RuntimeException("类型错误！");
			}
		}
		// One commit for all entries, so they are stored together.
		editor.commit();
		return true;
	}
	
	/**********************************************************************************************
	 *		remove
	 *			删除Preference
	 **********************************************************************************************/
	public void remove(String key)
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**********************************************************************************************
	 *		clear
	 *			删除所有Preference
	 **********************************************************************************************/
	public void clear()
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		// Removes every key in the default preferences, not only keys written through this class.
		editor.clear();
		editor.commit();
	}
	
	public SharedPreferences.Editor edit()
	{
		// Changes made through this editor are not saved until the caller commits or applies it.
		return this.prefs.edit();
	}
	
	public Boolean contains(String key)
	{
		// Returns a boxed Boolean.
		return this.prefs.contains(key);
	}
}
