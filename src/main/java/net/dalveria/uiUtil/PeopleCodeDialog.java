/*
 * Shows a non-cancelable contact form with five text fields and two buttons, sized to the screen
 * width, and exposes those views as public fields. createDialog shows the dialog and looks up the
 * views. setFields then fills the fields and attaches the button handlers, so it must be called
 * after createDialog or every field is still null. Because the back key cannot cancel the dialog,
 * any closing must come from caller code, such as the listeners.
 */
package net.dalveria.uiUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import app.util.AppUtil;
import net.dalveria.hly.R;

public class PeopleCodeDialog {
	private Activity activity;
	public EditText nameEdit, telEdit, companyEdit, positionEdit, emailEdit;
	public Button addButton, clearButton;

	public PeopleCodeDialog(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog createDialog() {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(activity.getLayoutInflater().inflate(
				R.layout.dialog_peoplecode, null), 0, 0, 0, 0);
		dialog.setCancelable(false);
		// The window is sized and its content is replaced only after show(). The lookups that
		// follow read that replaced content.
		dialog.show();
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The width is 100 less than AppUtil.getScreenWidth, so 1080 gives 980. The height follows
		// the content.
		attributes.width = AppUtil.getScreenWidth(activity) - 100;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
		window.setContentView(R.layout.dialog_peoplecode);

		nameEdit = (EditText) window.findViewById(R.id.code_peoplename);
		telEdit = (EditText) window.findViewById(R.id.code_peopletel);
		companyEdit = (EditText) window.findViewById(R.id.code_peopleCom);
		positionEdit = (EditText) window.findViewById(R.id.code_peopleZhiwei);
		emailEdit = (EditText) window.findViewById(R.id.code_peopleemail);
		addButton = (Button) window.findViewById(R.id.alert_add);
		clearButton = (Button) window.findViewById(R.id.alert_clear);
		return dialog;
	}
	
	public void setFields(String name, String tel, String Com,  String zhiwei ,String email, View.OnClickListener addListener, View.OnClickListener clearListener) 
	{
		nameEdit.setText(name);
		telEdit.setText(tel);
		companyEdit.setText(Com);
		positionEdit.setText(zhiwei);
		emailEdit.setText(email);
		addButton.setOnClickListener(addListener);
		clearButton.setOnClickListener(clearListener);
	}
}
