/*
 * Shows long toasts anchored to the top of the screen at a chosen vertical offset, either level
 * with a view or at a density-scaled distance.
 */
package net.dalveria.uiUtil;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtil;

public class ToastUtil {
	public static void showAtView(Context context, View view, String part) {
		int[] location = new int[2];
		// The view's y position within its window becomes the offset from the top.
		view.getLocationInWindow(location);
		Toast t = Toast.makeText(context, part, Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, location[1]);// 顶部开始
		t.show();
	}

	public static void showAtOffset(Context context, int offset, String part) {
		// The offset is multiplied by AppUtil.getDensity and truncated, so 50 at 2.75 gives 137.
		int y = (int) (offset * AppUtil.getDensity());
		Toast t = Toast.makeText(context, part, Toast.LENGTH_LONG);
		t.setGravity(Gravity.TOP, 0, y);// 顶部开始
		t.show();
	}
}
