/*
 * Dialog-style activity for picking an hour and minute. It opens at the "hour" and "min" extras,
 * defaulting to 8 and 0. Confirm returns result code 3001 with the time as "hour:minute". The
 * clear button or a tap on the background finishes without a result, so the caller receives
 * RESULT_CANCELED.
 */
package net.dalveria.basAct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import net.dalveria.basActView.basTimePicker;
import net.dalveria.hly.R;

public class basChooseTimeAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout    dialogLayout;
    private Button          confirmButton;
    private Button          clearButton;
    private basTimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_time_layout);
        initViews();
    }

    private void initViews() {
        dialogLayout = (LinearLayout) this.findViewById(R.id.dialog_layout);
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        clearButton = (Button) this.findViewById(R.id.btn_clear);
        timePicker = (basTimePicker) this.findViewById(R.id.timepicker);
        timePicker.setHour(getIntent().getIntExtra("hour", 8));
        timePicker.setMin(getIntent().getIntExtra("min", 0));
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The parts are joined with ":" as returned, with no zero-padding added here.
                String info = timePicker.getSelectedHour() + ":" + timePicker.getSelectedMin();
                Intent intent = new Intent();
                intent.putExtra("time", info);
                setResult(3001, intent);
                finish();
                break;

            case R.id.btn_clear:
                finish();
                break;
            default:
                // Taps on the background layout land here and close the dialog like the clear
                // button.
                finish();
                break;
        }

    }
}
