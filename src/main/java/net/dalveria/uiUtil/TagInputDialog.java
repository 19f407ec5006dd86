/*
 * Builds a dialog with a transparent background, sized to the screen width, that can show a title,
 * a message, a text field and up to two buttons. build shows the dialog and binds its views to
 * public fields. bindButtons then chooses which views stay visible and wires the buttons by mode,
 * and showWithButtons runs the two in that order. setMaxLength, setTagText, getTagName and dismiss
 * all read those fields, so they need a prior build.
 */
package net.dalveria.uiUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtil;
import net.dalveria.hly.R;

public class TagInputDialog {
	AlertDialog dialog = null;
	private Activity activity;
	public EditText tagNameEdit;
	public TextView titleView, messageView, noteView;
	public Button addButton, clearButton;
	/**
	 * This limit is enforced only after setMaxLength attaches its watcher.
	 */
	int maxLength = 1000;

	public TagInputDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Builds the dialog with fixed default labels but binds no text or listeners. The caller sets
	 * those through the public fields.
	 */
	public void showDefault(int mode) {
		String clearString = "取消";
		String addString = "确定";
		build(mode, clearString, addString);
	}
	public interface ResultCallback {
		void onClick(Boolean Ok);
	}
	public void showWithButtons(int mode,String clearButton,String addButton,
			String msg1,String msg2,
			View.OnClickListener addAction, View.OnClickListener clearAction) {
		build(mode, clearButton, addButton);
		bindButtons(mode,msg1,msg2, addAction, clearAction);
	}
	public void build(int mode, String clearText, String addText) {
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(activity.getLayoutInflater().inflate(
				R.layout.dialog_addtag, null), 0, 0, 0, 0);
		dialog.setCancelable(false);

		// Mode 2 is the text-entry mode. The keyboard opens on show and is hidden in dismiss()
		// through the edit field's window token, while the window is still attached.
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
					imm.hideSoftInputFromWindow(
							tagNameEdit.getWindowToken(), 0);
				}
			});
		}

		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The width is AppUtil's screen width minus 100, so 1080 gives 980.
		attributes.width = AppUtil.getScreenWidth(activity) - 100;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
		window.setContentView(R.layout.dialog_addtag);

		titleView = (TextView) window.findViewById(R.id.alert_Title);
		tagNameEdit = (EditText) window.findViewById(R.id.alert_tagName);
		noteView = (TextView) window.findViewById(R.id.txtNote);
		messageView = (TextView) window.findViewById(R.id.alert_message);
		addButton = (Button) window.findViewById(R.id.alert_add);
		clearButton = (Button) window.findViewById(R.id.alert_clear);

		addButton.setText(addText);
		clearButton.setText(clearText);
	}

	public void setTagText(String marked, String hit) {
		// marked becomes the field's text, and hit becomes the hint shown while the field is
		// empty.
		tagNameEdit.setText(marked);
		tagNameEdit.setHint(hit);
	}

	public String getTagName() {
		return tagNameEdit.getText().toString();
	}

	void bindButtons(int mode,String msg1,String msg2, View.OnClickListener addAction,
			View.OnClickListener clearAction) {
		titleView.setText(msg1);
		// Modes outside 1 to 3 set only the title. They leave every view visible and attach no
		// click handlers.
		switch (mode) {
			case 1:
				// title and message
				messageView.setText(msg2);
				tagNameEdit.setVisibility(View.GONE);
				addButton.setOnClickListener(addAction);
				clearButton.setOnClickListener(clearAction);
				break;
			case 2:
				// Tag Dialog
				messageView.setVisibility(View.GONE);
				addButton.setOnClickListener(addAction);
				clearButton.setOnClickListener(clearAction);
				break;
			case 3:
				//Single button
				messageView.setText(msg2);
				tagNameEdit.setVisibility(View.GONE);
				addButton.setOnClickListener(addAction);
				clearButton.setVisibility(View.GONE);
				break;
		}
	}

	public void setMaxLength(int length) {
		maxLength = length;
		noteView.setVisibility(View.VISIBLE);
		// The watcher reads the maxLength field, so a later call changes the limit for every
		// watcher already attached.
		tagNameEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Example with a limit of 10: typing an 11th character shows 11/10. setText then cuts
			// the text to 10 characters, which reruns this watcher and shows 10/10. Finally the
			// caret moves to the end, and the note turns red and is replaced by the limit warning.
			public void afterTextChanged(Editable s) {
				String charSequence = tagNameEdit.getText().toString();
				noteView.setText((charSequence.length()) + "/" + maxLength);
				if (charSequence.length() > maxLength) {
					// 超过规定字数不让输入
					tagNameEdit.setText(charSequence
							.substring(0, maxLength));
					tagNameEdit.setSelection(maxLength);
					noteView.setTextColor(Color.RED);
					noteView.setText("最多允许输入" + maxLength + "个字！");
				}
			}

		});
	}

	public void dismiss() {
		// The keyboard is hidden in every mode, not only mode 2. In mode 2 the dismiss listener
		// then repeats the same hide.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tagNameEdit.getWindowToken(), 0);
		dialog.dismiss();
	}

}
