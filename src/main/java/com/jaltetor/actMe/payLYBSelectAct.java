/*
 * Buys coin packages with Alipay. Picking one of four packages sets payType and the shown price
 * and saving. The pay button sends a "pay" request with type LYB and that payType. onResult passes
 * the "sign" string from the reply to Alipay's payV2 on a new thread. The result map is posted to
 * handler, so handlePayResult runs on the handler's thread and reloads user info on status 9000.
 */
package com.jaltetor.actMe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.UserPrefs;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

public class payLYBSelectAct extends BaseActivity implements View.OnClickListener, ResponseListener {
    RelativeLayout payType1Layout, payType2Layout, payType3Layout, payType4Layout;

    TextView amountView, amountYsView;

    /**
     * Created in onCreate, before any click can lead to a payment, so it exists by the time a
     * payment thread posts to it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_pay_lyb_select_act);
        TextView txtName = (TextView) this.findViewById(R.id.me_myname);
        txtName.setText(UserPrefs.getUserName());


        ImageView img = (ImageView) this.findViewById(R.id.headImg);
        UserPrefs.showHeadImage(img, true);

        // The user's coin balance is shown as text in the day-number view.
        String amount = "" + UserPrefs.getHLYCoins();
        TextView txtTime = (TextView) this.findViewById(R.id.txt_userTime);
        TextView txtDayNum = (TextView) this.findViewById(R.id.txt_useTimeDayNum);
        TextView txtDayUnit = (TextView) this.findViewById(R.id.txt_useTimeUnit);

        txtDayNum.setText(amount);

        findViewById(R.id.btnPay).setOnClickListener(this);

        handler = new Handler() {
            public void handleMessage(Message msg) {
                handlePayResult(msg);
            }
        };


        payType1Layout = (RelativeLayout) findViewById(R.id.rl_payType1);
        payType1Layout.setOnClickListener(this);
        payType2Layout = (RelativeLayout) findViewById(R.id.rl_payType2);
        payType2Layout.setOnClickListener(this);
        payType3Layout = (RelativeLayout) findViewById(R.id.rl_payType3);
        payType3Layout.setOnClickListener(this);
        payType4Layout = (RelativeLayout) findViewById(R.id.rl_payType4);
        payType4Layout.setOnClickListener(this);

        amountView = (TextView) findViewById(R.id.txt_amount);
        amountYsView = (TextView) findViewById(R.id.txt_amount_ys);
    }

    /**
     * Passes payType 2, which payLogAct uses for the coin purchase title and sends as the log
     * type.
     */
    public void showLog(View view) {
        Intent intent = new Intent(this, payLogAct.class);
        intent.putExtra("payType", 2);
        startActivity(intent);
    }

    @Override
    public void onResult(int requestCode, SafeJsonObject json, int code, String error, String responseBody) {
        if (requestCode == R.id.btnPay) {
            if (code == 1) {
                // An absent sign becomes an empty string and is still handed to payV2.
                final String info = json.getStringOrEmpty("sign");

                // payV2 blocks until the payment flow returns, so it runs on its own thread and
                // posts the result map back.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(payLYBSelectAct.this);
                        Map<String, String> result = alipay.payV2(info, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                Toast.makeText(this, "支付失败：" + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The package number sent with the pay request; it is 1 even before any row is tapped, while
     * the amount views keep whatever the layout shows.
     */
    int payType = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each case sets the package number, the shown price and saving, and highlights only
            // its own row; row 2, for example, shows ￥9000 and a saving of 11000.
            case R.id.rl_payType1:
                payType = 1;
                amountView.setText("￥5000");
                amountYsView.setText("省5000元");

                payType1Layout.setBackgroundResource(R.drawable.sel_select);
                payType2Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType3Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType4Layout.setBackgroundResource(R.drawable.sel_no_select);
                break;

            case R.id.rl_payType2:
                payType = 2;
                amountView.setText("￥9000");
                amountYsView.setText("省11000元");

                payType1Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType2Layout.setBackgroundResource(R.drawable.sel_select);
                payType3Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType4Layout.setBackgroundResource(R.drawable.sel_no_select);
                break;

            case R.id.rl_payType3:
                payType = 3;
                amountView.setText("￥20000");
                amountYsView.setText("省30000元");

                payType1Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType2Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType3Layout.setBackgroundResource(R.drawable.sel_select);
                payType4Layout.setBackgroundResource(R.drawable.sel_no_select);
                break;

            case R.id.rl_payType4:
                payType = 4;
                amountView.setText("￥35000");
                amountYsView.setText("省65000元");

                payType1Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType2Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType3Layout.setBackgroundResource(R.drawable.sel_no_select);
                payType4Layout.setBackgroundResource(R.drawable.sel_select);
                break;

            // The request code is the button ID, which onResult matches before starting the
            // payment.
            case R.id.btnPay: {
                SafeJsonObject param = new SafeJsonObject();
                param.putString("type", "LYB");
                param.putString("payType", "" + payType);

                HttpRequest.executeAsync(this, this, 2, R.id.btnPay, "pay", param, "获取支付信息！");
            }
            break;
        }
    }

    public void handlePayResult(Message msg) {
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        payResult.parseResult();

        final String resultInfo = payResult.getResultStatus() + "";

        // 判断resultStatus 为9000则代表支付成功
        if (resultInfo.equals("9000")) {
            SvrMain.startLoad(payLYBSelectAct.this, "userInfo");
            Toast.makeText(payLYBSelectAct.this, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(payLYBSelectAct.this, "支付失败：" + payResult.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
