/*
 * Builds a centered, themed loading dialog and keeps the most recent one, with the context it came
 * from, in static fields. createDialog must run first, because the focus callback and setMessage
 * both act on that shared instance rather than on the object they are called on.
 */
package net.dalveria.uiUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import net.dalveria.hly.R;

public class LoadingDialog extends Dialog {
	private static Context appContext;
	private static LoadingDialog instance;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call replaces the shared instance and context, so later focus changes and setMessage
	 * calls act only on the newest dialog.
	 */
	public static LoadingDialog createDialog(Context context) {
		appContext = context;
		instance = new LoadingDialog(appContext, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus can change before createDialog has run. With no instance there is no view to animate.
		if (instance == null) {
			return;
		}
		try{
			// The animation restarts on every focus change. A missing image view or animation
			// resource throws here, and the exception is printed and ignored.
			ImageView imageView = (ImageView) instance
					.findViewById(R.id.loadingImageView);
			imageView.startAnimation(AnimationUtils.loadAnimation(appContext,
					R.anim.loading_animation));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public LoadingDialog withMessage(String message) {
		return instance;
	}

	public LoadingDialog setMessage(String message) {
		// Returns the shared instance for chaining. If the layout has no such text view, the
		// message is silently left unset.
		TextView tv = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		if (tv != null) {
			tv.setText(message);
		}
		return instance;
	}
}
