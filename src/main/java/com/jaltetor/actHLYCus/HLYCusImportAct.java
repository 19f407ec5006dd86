/*
 * Lets the user pick device contacts and import them as customers. ContactImportAdapter.reload
 * runs on a worker thread behind a loading dialog. The adapter is attached to the list afterwards
 * on the main thread, unless the activity was destroyed in the meantime. Tapping a row toggles the
 * checked flag stored on its ContactItem, and save and confirmBack both read those flags from
 * adapter.items. save sends the checked names and phones to the server's "ImpHLYCus" call, and
 * leaving with any row checked first asks whether to import.
 */
package com.jaltetor.actHLYCus;

import android.graphics.Color;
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
import net.dalveria.basCtrl.CheckBoxSample;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;
import net.dalveria.uiUtil.LoadingDialog;
import net.dalveria.uiUtil.TagInputDialog;

public class HLYCusImportAct extends BaseActivity implements View.OnClickListener {

    ListView listView;
    ContactImportAdapter adapter;
    Handler handler = new Handler();
    TextView titleView;
    Button saveButton;
    LoadingDialog dlgLoading;
    /**
     * onDestroy sets this and the posted Runnable reads it, so a load that finishes late does not
     * touch the views or the dialog of a destroyed activity.
     */
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hly_cus_import_act);
        listView = (ListView) findViewById(R.id.listVideo);
        adapter = new ContactImportAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object sobj = view.getTag();
                // Header rows and contacts that are already imported have no tag, so they cannot
                // be checked.
                if (sobj == null) {
                    return;
                }
                ContactImportAdapter.ContactItem item = (ContactImportAdapter.ContactItem) sobj;
                CheckBoxSample chk = (CheckBoxSample) view.findViewById(R.id.checkCus);
                if (item.checked == 0) {
                    chk.setChecked(true);
                    // The check state is kept on the item rather than the view, so save still sees
                    // it after the row scrolls away.
                    view.setBackgroundColor(Color.parseColor("#e7fae7"));
                    item.checked = 1;
                } else {
                    chk.setChecked(false);
                    view.setBackgroundColor(Color.WHITE);
                    item.checked = 0;
                }
            }
        });
        saveButton = (Button) findViewById(R.id.savebtn);
        saveButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txt_titleBarTitle);
        dlgLoading = LoadingDialog.createDialog(getActivity());
        dlgLoading.setMessage("正在加载数据！");
        dlgLoading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread while the ListView has no adapter yet, so the list
                // never reads items while they are being filled.
                adapter.reload();
                // handler was created on the main thread together with the activity, so this
                // Runnable runs on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        listView.setAdapter(adapter);
                        dlgLoading.dismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (dlgLoading != null) {
            dlgLoading.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.savebtn) {
            save();
        }
    }

    void save() {
        SafeJsonObject jobj = new SafeJsonObject();
        SafeJsonArray jarr = new SafeJsonArray();
        // Header rows always keep checked 0 and are skipped; if nothing is checked, an empty
        // cusArr is still sent.
        for (int i = 0; i < adapter.items.size(); i++) {
            ContactImportAdapter.ContactItem item = adapter.items.get(i);
            if (item.checked == 0) {
                continue;
            }
            SafeJsonObject cus = new SafeJsonObject();
            cus.putString("name", item.name);
            cus.putString("tel", item.phone);
            jarr.put(cus);
        }
        jobj.putArray("cusArr", jarr);
        HttpRequest.executeAsync(this, new ResponseListener() {
            @Override
            public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
                // code 1 means success, and the response goes to SvrMain.syncCustomers before
                // the screen closes. On failure the selection is kept so the user can retry.
                if (code == 1) {
                    SvrMain.syncCustomers(getActivity(), data);
                    Toast.makeText(getActivity(), "导入成功", Toast.LENGTH_LONG).show();
                    HLYCusImportAct.this.finish();
                } else {
                    Toast.makeText(getActivity(), "导入失败：" + message, Toast.LENGTH_LONG).show();
                }
            }
        }, HttpRequest.TYPE_TOKEN, 0, "ImpHLYCus", jobj, "正在导入");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back key press is handled, so holding the key does not open
        // several dialogs; that event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            confirmBack();
            return true;
        }
        return false;
    }

    public void onBackClick(View v) {
        confirmBack();
    }


    void confirmBack() {
        boolean needConfirm = false;
        // The loop stops at the first checked item.
        for (int j = 0; j < adapter.items.size(); j++) {
            ContactImportAdapter.ContactItem item = adapter.items.get(j);
            if (item.checked != 0) {
                needConfirm = true;
                break;
            }
        }
        if (needConfirm) {
            final TagInputDialog dialog = new TagInputDialog(HLYCusImportAct.this);
            dialog.showWithButtons(
                    1,
                    "否",
                    "是",
                    "提示", "您已经选择客户，是否导入！",
                    new View.OnClickListener() {
                        // The first listener dismisses the dialog and imports; the second closes
                        // the screen without importing.
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            HLYCusImportAct.this.save();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HLYCusImportAct.this.finish();
                            dialog.dismiss();
                        }
                    });
        } else {
            finish();
        }
    }
}
