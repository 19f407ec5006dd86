/*
 * Loads the purchase web page and carries out the Alipay payments that the page requests.
 * markStarted shows the expiry notice when asked and creates the main-thread handler. setShareInfo
 * with action pay runs PayTask on a worker thread with the page's order string. handlePayMessage
 * then reports the outcome and, on success, reloads user info and the page.
 */
package com.jaltetor.actMe;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;

import com.alipay.sdk.app.PayTask;

import java.util.Date;
import java.util.Map;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.watchservice.SvrMain;

/**
 * Web-page variant of the pay screen. The page starts a payment through setShareInfo with the order
 * string.
 */
public class payWebViewAct extends basBasWebViewAct implements
        View.OnClickListener, ResponseListener {

    private Handler handler;
    @Override
    public String getTargetUrl() {
        // The current time in the query gives each load a distinct URL, which keeps a cached copy
        // of the page from being served.
        return HttpRequest.getBaseUrl()+"wx/BuyHLY.aspx?t="+new Date().getTime();
    }

    @Override
    public void markStarted() {
        // With isNote true, a notice about the expired membership appears; both of its buttons
        // only dismiss it.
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
        // setShareInfo posts to this handler, so markStarted must have run before the page asks to
        // pay.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                handlePayMessage(msg);
            }
        };
    }

    public void showLog(View v){
        // Opens the purchase record page with the same base URL as the purchase page.
        ActivityNavigator.openWebPage(getActivity(),HttpRequest.getBaseUrl()+"wx/BuyRecord.aspx", true,false);
    }

    @Override
    public void setShareInfo(final String action, final String payInfo, String reset,String data1,String data2) {
        // The action is matched case-insensitively, and any action other than pay is ignored;
        // payInfo is handed to payV2 unchanged.
        switch (action.toLowerCase()){
            case "pay":
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(payWebViewAct.this);
                        // payV2 blocks until the Alipay flow ends, so it runs on this worker
                        // thread and passes its result map to the main thread through the handler.
                        Map<String,String> result = alipay.payV2(payInfo, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    public void handlePayMessage(Message msg){
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus()+"";
        // Status 9000 counts as success, 6001 as cancel, and anything else as failure.
        if (resultStatus.equals("9000")) {
            SvrMain.startLoad(this,"load_userInfo");
            // Reloading with a fresh getTargetUrl timestamp lets the page show the state after the
            // purchase.
            super.initWebView(getTargetUrl());
            Toast.makeText(payWebViewAct.this, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            if (resultStatus.equals("6001")) {
                Toast.makeText(payWebViewAct.this, "支付取消!", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(payWebViewAct.this, "支付失败!", Toast.LENGTH_LONG).show();
            }
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.me_pay_web_view_act;
    }

}
