/*
 * Lets the user mark contact entries for import as customers and uploads the marked ones. onCreate
 * shows a loading dialog, fills ContactImportAdapter on a background thread, then attaches the
 * adapter and dismisses the dialog on the main thread through the Handler. An entry counts as
 * marked when its importType is non-zero. save sends the marked entries to ImpCusAgent.
 * confirmExit, reached from the back key and the title-bar back button, offers to import the
 * marked entries before leaving.
 */
package com.jaltetor.actPush;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonArray;
import app.http.SafeJsonObject;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;
import net.dalveria.uiUtil.LoadingDialog;
import net.dalveria.uiUtil.TagInputDialog;

public class CusImportFirendAct extends BaseActivity implements View.OnClickListener {
    ListView listView;
    ContactImportAdapter adapter;
    TextView titleText;
    Button saveButton;
    /**
     * The Handler is created while the activity is constructed on the main thread, so the
     * runnables posted to it run on the UI thread.
     */
    Handler h = new Handler();
    LoadingDialog loadingDialog;
    /**
     * Set in onDestroy and checked by the posted runnable. Both run on the main thread.
     */
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cus_import_firend_act);

        listView = (ListView) findViewById(R.id.listVideo);
        adapter = new ContactImportAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (view.getTag() == null) {
                    return;
                }

            }
        });

        saveButton = (Button) findViewById(R.id.savebtn);
        saveButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.txt_titleBarTitle);


        loadingDialog =
                LoadingDialog.createDialog(getActivity());
        loadingDialog.setMessage("正在加载数据！");

        loadingDialog.show();

        // reload runs off the main thread, and the adapter is given to the list only after reload
        // returns, so the list never shows a partly filled adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                adapter.reload();
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // The load can finish after the user has left. Skipping the UI work here
                        // avoids touching the list and dialog of a destroyed activity.
                        if (destroyed) {
                            return;
                        }
                        listView.setAdapter(adapter);
                        loadingDialog.dismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Also closes the dialog when the screen is destroyed before loading has finished.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.savebtn) {
            save();
        }
    }

    void save() {
        SafeJsonObject params = new SafeJsonObject();
        SafeJsonArray arr = new SafeJsonArray();
        for (int i = 0; i < adapter.rows.size(); i++) {
            ContactImportAdapter.ContactEntry entery = adapter.rows.get(i);
            // An importType of 0 means not marked. If nothing is marked, cusArr is sent empty.
            if (entery.importType == 0) {
                continue;
            }
            SafeJsonObject cus = new SafeJsonObject();
            cus.putString("name", entery.name);
            cus.putString("tel", entery.phone);
            cus.putInt("type", entery.importType);

            arr.put(cus);
        }

        params.putArray("cusArr", arr);

        int api = 0;
        String apiName = "ImpCusAgent";

        HttpRequest.executeAsync(this, new ResponseListener() {
            @Override
            public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
                // On code 1 the response data goes to SvrMain.syncFriends before the screen
                // closes. On any other code the server message is shown and the screen stays open,
                // so the user can try again.
                if (code == 1) {
                    SvrMain.syncFriends(getActivity(), data);
                    Toast.makeText(getActivity(), "导入成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getActivity(), "导入失败：" + message, Toast.LENGTH_LONG).show();
                }
            }
        }, HttpRequest.TYPE_TOKEN, api, apiName, params, "正在导入");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled. Returning true consumes it, so the
        // default finish does not run. Other keys return false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            confirmExit();
            return true;
        }
        return false;
    }

    public void onBackClick(View view){
        confirmExit();
    }

    void confirmExit() {
        // The scan stops at the first marked entry. With nothing marked, the screen closes without
        // asking.
        boolean hasChanged = false;
        for (int i = 0; i < adapter.rows.size(); i++) {
            ContactImportAdapter.ContactEntry entery = adapter.rows.get(i);
            if (entery.importType != 0) {
                hasChanged = true;
                break;
            }
        }


        if (hasChanged) {
            final TagInputDialog dialog = new TagInputDialog(this);
            // The first listener closes the dialog and runs save. The second closes the screen
            // without importing.
            dialog.showWithButtons(1, "否", "是", "提示", "您已经选择客户，是否导入！", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    save();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    dialog.dismiss();
                }
            });
        } else {
            finish();
        }

    }
}
