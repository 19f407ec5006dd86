/*
 * Runs a subclass's doInBackground on a new worker thread, then goes back through a Handler to
 * close an optional progress dialog and call onComplete. show is the entry point: it records the
 * activity, may open the dialog, and starts the thread. An Exception thrown by the work is logged
 * and sets failed, so onComplete can branch on it.
 */
package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

/**********************************************************************************************
 *		BackgroundTask
 *  	  	界面控制相关 - 后台相关
 **********************************************************************************************/
public abstract class BackgroundTask {
    Activity activity;

    /**
     * Null while no dialog is showing; dismissDialog resets it to null, so a second call does
     * nothing.
     */
    ProgressDialog progressDialog = null;

    /**
     * Reset to false at the start of each run and set to true only when doInBackground throws an
     * Exception.
     */
    public boolean failed;

    public abstract void onComplete();

    public abstract void doInBackground();

    /**********************************************************************************************
     *		show
     *		    显示Progress对话框
     **********************************************************************************************/
    public void show(Activity activity, boolean showProgress, String title,
                     String text) {
        this.activity = activity;
        if (showProgress) {
            this.progressDialog = ProgressDialog.show(activity, title, text);
        }
        this.runInBackground();
    }

    /**********************************************************************************************
     *		dismissDialog
     *		    关闭Progress对话框
     **********************************************************************************************/
    void dismissDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * task, so building the task on the UI thread is what lets dismissDialog and onComplete touch
     * views.
     */
    private Handler handler = new Handler();

    /**********************************************************************************************
     *		runInBackground
     *		    在Thread中执行定义的方法
     **********************************************************************************************/
    void runInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                failed = false;
                try {
                    doInBackground();
                } catch (Exception ex) {
                    failed = true;
                    Log.v("Err", "处理失败！" + ex.toString());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        onComplete();
                    }
                });
            }
        }).start();
    }
}
