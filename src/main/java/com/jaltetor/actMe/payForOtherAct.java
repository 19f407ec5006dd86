/*
 * Lets the user pay on behalf of another person, identified by name and an 11-digit phone number,
 * choosing one of up to four price plans from PricePlans. onCreate binds four plan rows by index,
 * hides rows beyond the plan count or priced below 1, and selects a starting plan. selectPayType
 * keeps selectedIndex and the highlighted row in step. The pay-for-other button validates the
 * inputs and sends a "payForOther" request, whose reply reaches onResult with the button's ID as
 * request code. On success, onResult reloads user info and opens the pay-for-other log.
 */
package com.jaltetor.actMe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.UserPrefs;

import pay.PayProduct;
import pay.PricePlans;

import java.util.Map;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

public class payForOtherAct extends BaseActivity implements View.OnClickListener, ResponseListener {
    /**
     * Index of the highlighted plan into both products and payTypeLayouts; its plan ID is sent as
     * prdID when paying.
     */
    int selectedIndex = 0;
    /**
     * Parallel arrays of the four plan rows and their text views, all indexed 0..3 in the same
     * order as products.
     */
    RelativeLayout payTypeLayouts[] = new RelativeLayout[4];
    TextView titleViews[] = new TextView[4];
    TextView descViews[] = new TextView[4];
    TextView priceViews[] = new TextView[4];

    TextView amountView, amountYsView;

    PayProduct[] products;

    private Handler messageHandler;

    Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_pay_for_other_act);

        ImageView img = (ImageView) this.findViewById(R.id.headImg);
        UserPrefs.showHeadImage(img, true);

        // The user's coin balance is shown as text in the day-number view.
        String amount = "" + UserPrefs.getHLYCoins();
        TextView txtTime = (TextView) this.findViewById(R.id.txt_userTime);
        TextView txtDayNum = (TextView) this.findViewById(R.id.txt_useTimeDayNum);
        TextView txtDayUnit = (TextView) this.findViewById(R.id.txt_useTimeUnit);

        txtDayNum.setText(amount);

        findViewById(R.id.btnPayForOther).setOnClickListener(this);

        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                handlePayResult(msg);
            }
        };

        payButton = (Button) findViewById(R.id.btnGoToPayLYB);
        payButton.setOnClickListener(this);

        amountView = (TextView) findViewById(R.id.txt_amount);
        amountYsView = (TextView) findViewById(R.id.txt_amount_ys);

        int[] ayType = {R.id.rl_payType1, R.id.rl_payType2, R.id.rl_payType3, R.id.rl_payType4};
        int[] ayTitle = {R.id.txtTitle1, R.id.txtTitle2, R.id.txtTitle3, R.id.txtTitle4};
        int[] ayDesc = {R.id.txtDesc1, R.id.txtDesc2, R.id.txtDesc3, R.id.txtDesc4};
        int[] ayPrice = {R.id.txtPrice1, R.id.txtPrice2, R.id.txtPrice3, R.id.txtPrice4};

        // All four rows are bound whatever the plan count, so the hiding loops below can reach any
        // of them.
        for (int i = 0; i < 4; i++) {
            payTypeLayouts[i] = (RelativeLayout) findViewById(ayType[i]);
            payTypeLayouts[i].setOnClickListener(this);

            titleViews[i] = (TextView) findViewById(ayTitle[i]);
            priceViews[i] = (TextView) findViewById(ayPrice[i]);
            descViews[i] = (TextView) findViewById(ayDesc[i]);
        }

        products = PricePlans.getPlans();

        // Only the first four plans get a row; with six plans, plans 0..3 are shown.
        int count = products.length;
        if (count > 4) {
            count = 4;
        }

        for (int i = 0; i < count; i++) {
            PayProduct pp = products[i];
            // A plan priced below 1 keeps its row slot but the row is hidden.
            if (pp.price < 1) {
                payTypeLayouts[i].setVisibility(View.GONE);
                continue;
            }

            titleViews[i].setText(pp.title);
            descViews[i].setText(pp.description);
            priceViews[i].setText("" + pp.price);
        }

        // Rows past the plan count are hidden; with two plans, rows 2 and 3 disappear.
        for (int i = count; i < 4; i++) {
            payTypeLayouts[i].setVisibility(View.GONE);
        }

        // Picks the first plan priced at least 1 without passing count-1: prices 0,0,5 give 2, and
        // if every plan is below 1 the last one is chosen. With no plans first stays 0, and
        // selectPayType shows the retry message.
        int first = 0;
        while (first < count - 1 && products[first].price < 1) {
            first++;
        }
        selectPayType(first);
    }

    /**
     * The index is stored before the empty check, so selectedIndex changes even when no plans are
     * loaded; in that case the user is asked to reopen the screen and an "all" reload is started.
     */
    void selectPayType(int index) {
        selectedIndex = index;

        if (products.length == 0) {
            Toast.makeText(this, "请关闭界面后重试！", Toast.LENGTH_LONG).show();
            SvrMain.startLoad(this, "all");
            return;
        }

        // Shows the price with the coin unit plus the description; a price of 100 reads "100鲤鱼币".
        PayProduct product = products[selectedIndex];
        amountView.setText(product.price + "鲤鱼币");
        amountYsView.setText(product.description);

        // Every row is cleared before the chosen one is marked, so only one row shows as selected.
        for (int i = 0; i < payTypeLayouts.length; i++) {
            payTypeLayouts[i].setBackgroundResource(R.drawable.sel_no_select);
        }

        payTypeLayouts[index].setBackgroundResource(R.drawable.sel_select);
    }

    @Override
    public void onResult(int requestCode, SafeJsonObject json, int code, String error, String responseBody) {
        // The request code is the button's view ID, as passed to executeAsync in onClick; code 1
        // means the server accepted the payment.
        if (requestCode == R.id.btnPayForOther) {
            if (code == 1) {
                Toast.makeText(this, "代人付款成功！", Toast.LENGTH_SHORT).show();

                SvrMain.startLoad(this, "userInfo");
                Intent intent = new Intent(this, payForOtherLogAct.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "代人付款失败：" + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showLog(View view) {
        Intent intent = new Intent(this, payForOtherLogAct.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPayForOther: {
                EditText edit_name = (EditText) findViewById(R.id.edit_name);
                EditText edit_Tel = (EditText) findViewById(R.id.edit_Tel0);

                String tel = edit_Tel.getText().toString().trim();
                String name = edit_name.getText().toString().trim();

                // Only the trimmed length is checked, so "138 0000 0000" has 13 characters and is
                // rejected.
                if (tel.length() != 11) {
                    Toast.makeText(this, "手机号必须为11位数字！", Toast.LENGTH_LONG).show();
                    return;
                }

                if (name.length() < 1) {
                    Toast.makeText(this, "请填写姓名！", Toast.LENGTH_LONG).show();
                    return;
                }

                // Guards the products[selectedIndex] lookup below when no plans were loaded.
                if (products.length == 0) {
                    Toast.makeText(this, "请关闭界面后重试！", Toast.LENGTH_LONG).show();
                    return;
                }

                SafeJsonObject param = new SafeJsonObject();
                param.putString("tel", tel);
                param.putString("name", name);
                // Type 0 and the selected plan's ID as text are sent along with the phone and
                // name.
                param.putInt("type", 0);
                param.putString("prdID", products[selectedIndex].id + "");

                HttpRequest.executeAsync(this, this, 2, R.id.btnPayForOther, "payForOther", param, "代人付款中！");
            }
            break;
            // Each row maps to its fixed index, 0 through 3.
            case R.id.rl_payType1:
                selectPayType(0);
                break;

            case R.id.rl_payType2:
                selectPayType(1);
                break;

            case R.id.rl_payType3:
                selectPayType(2);
                break;

            case R.id.rl_payType4:
                selectPayType(3);
                break;

            // Opens the coin purchase screen.
            case R.id.btnGoToPayLYB: {
                Intent intent = new Intent(this, payLYBSelectAct.class);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Status 9000 reloads user info and reports success, 6001 reports a cancel, and any other
     * status reports failure.
     */
    public void handlePayResult(Message msg) {
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        payResult.parseResult();

        final String resultInfo = payResult.getResultStatus() + "";
        // 判断resultStatus 为9000则代表支付成功
        if (resultInfo.equals("9000")) {
            SvrMain.startLoad(payForOtherAct.this, "userInfo");
            Toast.makeText(payForOtherAct.this, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            if (resultInfo.equals("6001")) {
                Toast.makeText(payForOtherAct.this, "支付取消!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(payForOtherAct.this, "支付失败!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
