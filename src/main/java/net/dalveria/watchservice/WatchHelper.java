package net.dalveria.watchservice;

import android.content.Context;

/**
 * Watch service helper.
 */
public interface WatchHelper {
	boolean isEnabled();
	boolean shouldStart(Context ctx);
	boolean shouldHandle(Context ctx, String from);
	/**
	 * Prefix prepended to action names when broadcast intents are built.
	 */
	String getClassName();
}
