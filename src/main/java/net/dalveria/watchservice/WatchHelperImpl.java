package net.dalveria.watchservice;

import android.content.Context;

/**
 * Default watch helper.
 */
public class WatchHelperImpl implements WatchHelper {
	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean shouldStart(Context context) {
		return true;
	}

	/**
	 * Always false, so WatchHelpers.shouldHandle never reports true.
	 */
	@Override
	public boolean shouldHandle(Context context, String from) {
		return false;
	}

	/**
	 * Prefix for every action built by WatchHelpers.buildAction.
	 */
	@Override
	public String getClassName() {
		return SvrWatch.class.getName();
	}
}
