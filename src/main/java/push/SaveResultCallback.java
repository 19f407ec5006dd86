package push;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.http.ResponseListener;
import app.http.SafeJsonObject;

import net.dalveria.uiUtil.ToastUtil;

/**
 * Ends a form's save request: success closes the form, a failure shows the server's message at
 * the view that started the save.
 */
public class SaveResultCallback implements ResponseListener {
    Activity activity;
    View view;

    public SaveResultCallback(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
        if (code == 1) {
            Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            ToastUtil.showAtView(activity, view, message);
        }
    }
}
