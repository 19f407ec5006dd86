/*
 * Settings screen with two actions: a confirmed logout and a web page for changing the password.
 */
package com.jaltetor.actMe;

import android.os.Bundle;
import android.view.View;

import app.http.HttpRequest;

import app.util.AppUtil;
import app.util.UserPrefs;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;

public class meSysSetAct extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_sys_set_act);

		findViewById(R.id.btn_exitlogin).setOnClickListener(this);
		findViewById(R.id.rl_edit_pass).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_exitlogin:
			final TagInputDialog dialog = new TagInputDialog(meSysSetAct.this);
			dialog.showWithButtons(1, "取消", "确认",
					"提示", "您确定要退出当前账号吗？",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The exit action matches the case in which
							// MeInfoFragment.onMessageReceived finishes its activity; the login
							// screen is opened before this one finishes.
							meSysSetAct.this.sendBroadcast("exit","",0);
							ActivityNavigator.openLogin(meSysSetAct.this);
							dialog.dismiss();
							// Push tags are read before UserPrefs.logout runs and are then removed
							// through the Baidu PushManager.
							List<String> tags = UserPrefs.getPushTags();
							UserPrefs.logout();
							PushManager.delTags(meSysSetAct.this,tags);
							boolean pushEnabled = AppUtil.enabled;
							finish();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			break;
			case R.id.rl_edit_pass:
				// The password page is built from the base URL and opened through
				// ActivityNavigator.openWebPage, as the web rows in MeInfoFragment are.
				String url = HttpRequest.getBaseUrl() + "APP/APPEditPass.aspx";
				ActivityNavigator.openWebPage(getActivity(), url, true, false);
				break;
		default:
			break;
		}
	}
}
