/*
 * A dialog-style activity shows a list of strings in a PublicPicker, preselects the current string
 * and returns the picked entry. start puts the list under "data" and the current string under the
 * empty-string key. initViews reads both back and hands them to picker.setItems. Confirm returns
 * the picker's selected string and index with result code 3001, and clear finishes without a
 * result.
 */
package net.dalveria.basAct;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.dalveria.hly.R;

public class ActPublicDialogSelect extends BaseActivity implements View.OnClickListener {
    public static void start(Activity act, ArrayList<String> items, String cur, int requestCode) {
        Intent i = new Intent(act, ActPublicDialogSelect.class);
        i.putStringArrayListExtra("data", items);
        i.putExtra("", cur);
        act.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so BaseActivity skips its status bar colouring. On
        // Lollipop and later the status bar is made translucent instead.
        statusBarTint = false;
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.bas_act_select_dialog);
        initViews();
    }

    private LinearLayout dialogLayout;
    private Button confirmButton;
    private Button clearButton;
    private PublicPicker picker;

    private void initViews() {
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        clearButton = (Button) findViewById(R.id.btn_clear);
        picker = (PublicPicker) findViewById(R.id.Publicpicker);

        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);

        ArrayList<String> items = getIntent().getStringArrayListExtra("data");
        String cur = getIntent().getStringExtra("");
        // The picker receives the list and current string exactly as they came from the intent;
        // choosing the initial selection is left to PublicPicker.
        picker.setItems(items, cur);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String data = picker.getSelectedItem();
                int index = picker.getSelectedIndex();

                Intent intent = new Intent();
                intent.putExtra("data", data);
                intent.putExtra("index", index);
                // Result code 3001 is used rather than RESULT_OK, so onActivityResult handlers
                // must compare against 3001 to read "data" and "index".
                setResult(3001, intent);
                finish();
                break;
            case R.id.btn_clear:
                finish();
                break;
        }
    }
}
