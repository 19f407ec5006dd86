/*
 * Shows the user's VIP membership status and up to eight price plans, lets the user pick one, and
 * pays for it through Alipay. onCreate fills the header from UserPrefs, binds the plan rows to
 * PricePlans.getPlans() and selects the first plan. Tapping a row calls selectPlan, which stores
 * the index in selectedPlan and refreshes the price texts. Tapping the pay button sends the chosen
 * plan id to the server's pay call, and onResult runs the Alipay PayTask on a worker thread with
 * the returned order string. The handler created in onCreate brings the result back to the main
 * thread for handlePayMessage.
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

import app.util.DateUtil;
import app.util.UserPrefs;

import pay.PayProduct;
import pay.PricePlans;

import com.alipay.sdk.app.PayTask;

import java.util.Date;
import java.util.Map;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.watchservice.SvrMain;

public class paySelectAct extends BaseActivity implements View.OnClickListener, ResponseListener{

    TextView descText;
    TextView amountText;
    TextView oldPriceText,payAmountText;
    /**
     * One row per plan slot, parallel to planTitles, so index i in both arrays and in plans refers
     * to the same plan.
     */
    RelativeLayout[] planLayouts;
    TextView[] planTitles;
    private Handler handler;
    PayProduct[] plans;
    /**
     * Index into plans and planLayouts of the highlighted plan; it is set only by selectPlan and
     * read when paying.
     */
    int selectedPlan = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_pay_select_act);
        // When opened with isNote true, a notice about the expired membership is shown first; both
        // of its buttons only dismiss it.
        if (getIntent().getBooleanExtra("isNote",false)){
            final TagInputDialog dialog = new TagInputDialog(this);

            dialog.showWithButtons(3,"","确定","提示","您的VIP会员已经过期，请付费后才能使用此功能！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        TextView  txtCloseIM = (TextView) findViewById(R.id.me_myname);

        txtCloseIM.setText(UserPrefs.getUserName());
        ImageView imgV = (ImageView) findViewById(R.id.headImg);
        UserPrefs.showHeadImage(imgV,true);
        Date date = UserPrefs.getPeriodOfUse();
        DateUtil du = new DateUtil(date);
        int year =du.getYear();
        TextView txt_userTime = (TextView) findViewById(R.id.txt_userTime);
        TextView txt_useTimeDayNum = (TextView) findViewById(R.id.txt_useTimeDayNum);
        TextView txt_useTimeUnit = (TextView) findViewById(R.id.txt_useTimeUnit);
        // The period of use is the membership end date; a year before 2016 is treated as never
        // purchased, and the day counter is hidden.
        if(year<2016){
            txt_userTime.setText("您尚未购买VIP会员！");
            txt_useTimeDayNum.setVisibility(View.INVISIBLE);
            txt_useTimeUnit.setVisibility(View.INVISIBLE);
        }else{
            Date curDate = new Date();
            long diff = date.getTime() - curDate.getTime();
            // Whole days left, truncated toward zero: an end 36 hours ahead gives 1, shown as 2
            // because today is counted; an end 10 hours ahead or 10 hours past gives 0, shown as
            // 1. Only an end a full day or more in the past makes diff negative and shows the
            // expired text.
            diff = diff/1000/3600/24;
            if(diff<0){
                txt_userTime.setText("您的VIP会员已过期！");
                txt_useTimeDayNum.setVisibility(View.INVISIBLE);
                txt_useTimeUnit.setVisibility(View.INVISIBLE);
            }else{
                txt_useTimeDayNum.setText(""+(diff+1));
            }
        }
        findViewById(R.id.btnPay).setOnClickListener(this);

        // Created on the main thread, so messages posted by the payment worker thread run
        // handlePayMessage on the UI thread, where views and toasts may be touched.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                handlePayMessage(msg);
            }
        };
        amountText = (TextView) findViewById(R.id.txt_amount);
        payAmountText = (TextView) findViewById(R.id.txt_amount_ys);
        oldPriceText = (TextView) findViewById(R.id.txt_oldPrice);
        descText = (TextView) findViewById(R.id.txt_desc);
        // Eight slots in the layout; both id arrays must keep the same order so that slot i's row
        // and title belong together.
        int[] rl_ids = new int[]{R.id.rl_pay0,  R.id.rl_pay1, R.id.rl_pay2, R.id.rl_pay3, R.id.rl_pay4, R.id.rl_pay5, R.id.rl_pay6, R.id.rl_pay7};
        int[] txt_ids = new int[]{R.id.txtTitle, R.id.txtTitle1, R.id.txtTitle2, R.id.txtTitle3, R.id.txtTitle4, R.id.txtTitle5, R.id.txtTitle6, R.id.txtTitle7};
        planLayouts = new RelativeLayout[rl_ids.length];
        planTitles = new TextView[txt_ids.length];
        try {
            for (int i = 0; i < rl_ids.length; i++) {
                planLayouts[i] = (RelativeLayout) findViewById(rl_ids[i]);
                planLayouts[i].setOnClickListener(this);
                planTitles[i] = (TextView) findViewById(txt_ids[i]);
            }
            plans = PricePlans.getPlans();
            int maxLen = plans.length;

            // Only as many plans as there are slots get shown: with 10 plans only the first 8 get
            // titles. Slots past the plan count are hidden, e.g. 3 plans hide slots 3 to 7.
            if (maxLen > rl_ids.length) {
                maxLen = rl_ids.length;
            }
            for (int i = 0; i < maxLen; i++) {
                PayProduct plan = plans[i];
                planTitles[i].setText(plan.title);
            }
            for (int i = maxLen; i < rl_ids.length; i++) {
                planLayouts[i].setVisibility(View.GONE);
            }
            // Selecting the first plan sets the price texts and highlight before any tap; an empty
            // plan list is handled inside selectPlan.
            selectPlan(0);
        } catch (Exception ex) {
            ex.toString();
        }
    }
    /**
     * Opens the payment history screen, passing payType 1 to payLogAct.
     */
    public void showLog(View v){
        Intent inSet = new Intent(this, payLogAct.class);
        inSet.putExtra("payType", 1);
        startActivity(inSet);
    }
    @Override
    public void onResult(int tag, final SafeJsonObject data, int flag, String flag2, String error) {
        if (tag == R.id.btnPay) {
            if (flag == 1) {
                final String sign = data.getStringOrEmpty("sign");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(paySelectAct.this);
                        // payV2 blocks until the Alipay flow ends, which is why it runs on its own
                        // thread; the result map reaches the main thread as a message with what 1.
                        Map<String,String> result = alipay.payV2(sign, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else{
                Toast.makeText(this,"支付失败："+flag2,Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnPay:
                 // Checks for an empty plan list or a selection past its end before plans is
                 // indexed.
                 if(plans.length<1||selectedPlan>=plans.length){
                    Toast.makeText(this, "请关闭界面后重试！", Toast.LENGTH_LONG).show();
                    return;
                   }
                SafeJsonObject sjo = new SafeJsonObject();
                // The plan id is the only value taken from the selection; payAmount and type are
                // fixed strings.
                sjo.putString("payAmount", "0");
                sjo.putString("type", "buy1");
                sjo.putString("prdID", "" + plans[selectedPlan].id);
                // The tag R.id.btnPay returned in onResult sends the reply to the branch that
                // starts Alipay.
                HttpRequest.executeAsync(this, this,2,R.id.btnPay, "pay", sjo, "获取支付信息！");
                break;
            case R.id.rl_pay0:
                selectPlan(0);
                break;
            case R.id.rl_pay1:
                selectPlan(1);
                break;
            case R.id.rl_pay2:
                selectPlan(2);
                break;
            case R.id.rl_pay3:
                selectPlan(3);
                break;
            case R.id.rl_pay4:
                selectPlan(4);
                break;
            case R.id.rl_pay5:
                selectPlan(5);
                break;
            case R.id.rl_pay6:
                selectPlan(6);
                break;
        }
    }



    /**
     * Stores the index first, then refreshes the description, the price texts and the row
     * highlight. With an empty plan list it shows a retry toast and asks SvrMain to reload all
     * data instead.
     */
    void selectPlan(int index){
        selectedPlan = index;
        if (plans.length == 0) {
            Toast.makeText(this, "请关闭界面后重试！", Toast.LENGTH_LONG).show();
            SvrMain.startLoad(this, "all");
            return;
        }
        PayProduct plan = plans[selectedPlan];
        descText.setText(plan.title+"说明："+plan.description);
        // With equal prices only the plain price is shown. Otherwise the saving, the old price and
        // the offer price are shown: an original price of 30 and a price of 20 show a saving of
        // 10, old price 30 and offer price 20.
        if(plan.originalPrice == plan.price){
            payAmountText.setVisibility(View.INVISIBLE);
            oldPriceText.setVisibility(View.GONE);
            amountText.setText("￥" + plan.price);
        }else {
            payAmountText.setText("省￥"+(plan.originalPrice-plan.price));
            payAmountText.setVisibility(View.VISIBLE);
            oldPriceText.setVisibility(View.VISIBLE);
            oldPriceText.setText("原价￥" + plan.originalPrice);
            amountText.setText("活动价￥" + plan.price);
        }
        // Clears every row's highlight, then marks only the chosen row.
        for (int i = 0; i < planLayouts.length; i++) {
            planLayouts[i].setBackgroundResource(R.drawable.sel_no_select);
        }
        planLayouts[index].setBackgroundResource(R.drawable.sel_select);

    }
    public void handlePayMessage(Message msg){
        // Runs on the main thread through the handler. Status 9000 counts as success and triggers
        // a reload of userInfo through SvrMain, status 6001 shows a cancel toast, and any other
        // status shows a failure toast.
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        // Appending an empty string makes the status text, so a null status becomes the text null
        // and falls through to the failure toast.
        String resultStatus = payResult.getResultStatus()+"";
        if (resultStatus.equals("9000")) {
            SvrMain.startLoad(this,"userInfo");
            Toast.makeText(paySelectAct.this, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            if (resultStatus.equals("6001")) {
                Toast.makeText(paySelectAct.this, "支付取消!", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(paySelectAct.this, "支付失败!", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
