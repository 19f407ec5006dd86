/*
 * Shows one non-cancelable dialog at a time, with a transparent background and a width tied to the
 * screen, and stores it so dismiss() and setProgress can reach it later. showConfirm builds a
 * two-button dialog with the given labels. showWithListeners builds a titled progress dialog whose
 * buttons disappear when no listener is given. Each show call replaces the stored dialog and the
 * button fields.
 */
package net.dalveria.uiUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppUtil;
import net.dalveria.hly.R;

public class ProgressDialogHelper {
	private Activity activity;
	public Button addButton, clearButton;
	public TextView titleView;
	/**
	 * Only showWithListeners sets this field, so setProgress must not be called before it.
	 */
	ProgressBar progressBar = null;
	AlertDialog dialog;

	public ProgressDialogHelper(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog showConfirm(int mode, String clearText, String addText)
	{
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(activity.getLayoutInflater().inflate(
				R.layout.dialog_progress_bar, null), 0, 0, 0, 0);
		dialog.setCancelable(false);

		// Both listeners call toggleSoftInput, which flips the keyboard state rather than forcing
		// it open or closed. The toggle on dismiss therefore undoes the toggle on show.
		if (mode == 2) {
			// 直接显示软键盘
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				}
			});
		}

		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The width is AppUtil's screen width minus 100, so 720 gives 620.
		attributes.width = AppUtil.getScreenWidth(activity) - 100;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
		// The button lookups below read this replaced content. Its layout must contain both button
		// ids, or the setText calls fail.
		window.setContentView(R.layout.dialog_addtag);

		titleView = (TextView) window.findViewById(R.id.alert_Title);
		addButton = (Button) window.findViewById(R.id.alert_add);
		clearButton = (Button) window.findViewById(R.id.alert_clear);

		addButton.setText(addText);
		clearButton.setText(clearText);
		return dialog;
	}

	public AlertDialog showWithListeners(
			String title,
			View.OnClickListener addListener,
			View.OnClickListener clearListener) {
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(activity.getLayoutInflater().inflate(
				R.layout.dialog_progress_bar, null), 0, 0, 0, 0);
		dialog.setCancelable(false);

		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = AppUtil.getScreenWidth(activity) - 100;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
		window.setContentView(R.layout.dialog_progress_bar);

		titleView = (TextView) window.findViewById(R.id.alert_Title);
		addButton = (Button) window.findViewById(R.id.alert_add);
		clearButton = (Button) window.findViewById(R.id.alert_clear);
		progressBar = (ProgressBar) window.findViewById(R.id.main_progressBar);
		titleView.setText(title);
		// A null listener removes its button with GONE. Passing null for both leaves only the
		// title and the bar, and closing is then left to dismiss().
		if (addListener != null) addButton.setOnClickListener(addListener);else addButton.setVisibility(View.GONE);
		if (clearListener != null) clearButton.setOnClickListener(clearListener);else clearButton.setVisibility(View.GONE);

		return dialog;
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}
	public void dismiss() {
		// Does nothing if no dialog has been shown yet. Otherwise it closes the most recently
		// shown one.
		if (dialog != null) dialog.dismiss();
	}

}
