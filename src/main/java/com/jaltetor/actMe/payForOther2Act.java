/*
 * Shows a web page for paying on another user's behalf and runs an Alipay payment when
 * setShareInfo is called with type "pay". getTargetUrl builds the page address from a timestamp
 * and an optional customer ID. The payment runs on a worker thread, and its result map is posted
 * to messageHandler, which is created in markStarted. That handler calls handlePayResult on its
 * own thread. On status 9000 the user info is reloaded and the page is rebuilt from a fresh URL;
 * any other status only shows a toast.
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
import net.dalveria.watchservice.SvrMain;
import net.dalveria.uiUtil.TagInputDialog;

public class payForOther2Act extends basBasWebViewAct implements View.OnClickListener, ResponseListener {
    private Handler messageHandler;

    @Override
    public String getTargetUrl() {
        // A missing or zero cusID extra leaves the customer parameter out of the URL.
        long cusId = this.getIntent().getLongExtra("cusID", 0);
        // The current time in milliseconds as t makes each built URL distinct; with cusID 42 the
        // result ends "?t=<ms>&cusID=42".
        String url = HttpRequest.getBaseUrl() + "wx/PayForOther.aspx?t=" + (new Date()).getTime();

        if (cusId != 0) {
            url += "&cusID=" + cusId;
        }

        return url;
    }

    @Override
    public void markStarted() {
        // With the isNote extra set, a notice says the VIP membership has expired; both dialog
        // buttons only dismiss it.
        if (getIntent().getBooleanExtra("isNote", false)) {
            final TagInputDialog dialog = new TagInputDialog(this);
            dialog.showWithButtons(3, "", "确定", "提示", "您的VIP会员已经过期，请付费后才能使用此功能！", new View.OnClickListener() {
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

        // setShareInfo's worker thread posts to this handler, so it must exist before a payment can
        // finish. It is bound to the looper of the thread that calls markStarted.
        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                handlePayResult(msg);
            }
        };
    }

    /**
     * Opens the purchase record page with type=2 in a web page.
     */
    public void showLog(View view) {
        ActivityNavigator.openWebPage(this.getActivity(), HttpRequest.getBaseUrl() + "wx/BuyRecord.aspx?type=2", true, false);
    }

    @Override
    public void setShareInfo(String payType, final String orderInfo, String appID, String scope, String nonceStr) {
        // Lowercasing makes the match case-insensitive, so "PAY" or "Pay" also starts a payment;
        // any other type does nothing.
        payType = payType.toLowerCase();
        switch (payType) {
            case "pay": {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(payForOther2Act.this);
                        // payV2 blocks until the payment flow returns, then gives a map of result
                        // fields that handlePayResult wraps in PayResult.
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // Posting through the handler moves the result back to the handler's
                        // thread, where toasts and the web view can be touched.
                        messageHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * The status is compared as text: 9000 is success, 6001 is a cancel, and anything else is a
     * failure.
     */
    public void handlePayResult(Message msg) {
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        payResult.parseResult();

        final String resultInfo = payResult.getResultStatus() + "";
        // 判断resultStatus 为9000则代表支付成功
        if (resultInfo.equals("9000")) {
            // On success the user info is reloaded through SvrMain, and the web view is rebuilt
            // with a newly timestamped URL so the page reflects the payment.
            SvrMain.startLoad(payForOther2Act.this, "load_userInfo");
            super.initWebView(getTargetUrl());
            Toast.makeText(payForOther2Act.this, "支付成功", Toast.LENGTH_LONG).show();
        } else {
            if (resultInfo.equals("6001")) {
                Toast.makeText(payForOther2Act.this, "支付取消!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(payForOther2Act.this, "支付失败!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_pay_for_other2_act;
    }
}
