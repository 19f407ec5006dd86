/*
 * Dialog-style activity for picking a province and city. It preloads the picker from the
 * "province" and "city" extras. On confirm it returns result code 2001 with the selection joined
 * by "-" and each part separately. The clear button and taps on the dialog background close it
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package net.dalveria.basAct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import net.dalveria.basActView.basCityPicker;
import net.dalveria.hly.R;

public class basChooseAddAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout dialogLayout;
    private Button       confirmButton;
    private Button       clearButton;
    private basCityPicker cityPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        statusBarTint=false;
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_address_layout);
        initViews();
    }

    private void initViews() {
        dialogLayout = (LinearLayout) this.findViewById(R.id.dialog_layout);
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        clearButton = (Button) this.findViewById(R.id.btn_clear);
        cityPicker = (basCityPicker) this.findViewById(R.id.citypicker);

        // When started through ActivityNavigator.openCityPicker, these may be the literal text
        // "null" rather than null.
        String ss = getIntent().getStringExtra("province");
        String ss1 = getIntent().getStringExtra("city");
        cityPicker.setSelection(ss, ss1);
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // A selection of Guangdong and Guangzhou gives "Guangdong-Guangzhou".
                String info = cityPicker.getSelectedProvince() + "-" + cityPicker.getSelectedCity();
                Intent intent = new Intent();
                intent.putExtra("chooseAddress", info);
                intent.putExtra("Province", cityPicker.getSelectedProvince());
                intent.putExtra("City", cityPicker.getSelectedCity());
                setResult(2001, intent);
                finish();
                break;

            case R.id.btn_clear:
                finish();
                break;
            default:
                // Taps on the background layout also land here and act as cancel.
                finish();
                break;
        }

    }
}
