/*
 * Lists hot articles in a web view, with one tab per category. Each tab's NameStamp stamp is sent
 * as the tp query parameter. markStarted sets up sixteen categories, selects the first and builds
 * the tabs. onZhuanZai sends a link copied to the clipboard to the server call "getWebArtAndSave",
 * shows a loading dialog, and passes the reply to ClipboardArticleImporter. The loadUrl override
 * lets list pages load, turns "webart:" links into a hotArticleAct launch, and loads nothing for
 * any other address.
 */
package com.jaltetor.actArticleHot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.NameStamp;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.AppUtil;

import java.net.URLDecoder;

import com.jaltetor.actArticleEdit.ClipboardArticleImporter;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.LoadingDialog;
import net.dalveria.uiUtil.ToastUtil;

/**
 * 热门文章列表Activity（从剪贴板收藏文章）
 */
public class hotArticleListAct extends basBasWebViewAct implements OnClickListener {
	
	@Override
	public void markStarted() {
		// Array order is tab order. Stamps are not in sequence and are only matched against one
		// another and sent to the server.
		types=new NameStamp[]{
				new NameStamp("时事",1L),
				new NameStamp("财经",6L),
				new NameStamp("情感励志",8L),
				new NameStamp("文化教育",16L),
				new NameStamp("运动健康",11L),
				new NameStamp("搞笑娱乐",13L),
				
				new NameStamp("数码科技",2L),
				new NameStamp("母婴",15L),
				new NameStamp("汽车",3L),
				new NameStamp("房产家居",4L),
				new NameStamp("职场招聘",5L),
				new NameStamp("生活",7L),
				
				new NameStamp("女性时尚",9L),
				new NameStamp("旅行",10L),
				new NameStamp("餐饮美食",12L),
				new NameStamp("明星影视",14L),
		};
		// The first type has stamp 1, matching tp=1 in getTargetUrl, so the initial highlight
		// agrees with the first page loaded.
		selectedType=types[0];
		
		buildTypeTabs();
		findViewById(R.id.btn_ZhuanZai).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onZhuanZai(v);
			}
		});
		urlView=(TextView) findViewById(R.id.txtUrl);
	}

	@Override
	public int getLayoutId() {
		return R.layout.hot_article_list_act;
	}

	@Override
	public String getTargetUrl() {		
        return HttpRequest.getBaseUrl()+"p/HotArtList.aspx?tp=1&n=1";
    }

	/**
	 * 所有文章类别
	 */
	NameStamp[] types;
	
	/**
	 * 构建文章类别标签
	 */
	void buildTypeTabs(){
		OnClickListener onClick=new OnClickListener() {
			@Override
			public void onClick(View v) {
				NameStamp newType = (NameStamp) v.getTag();				
				if (selectedTypeView!=null) {
					TextView txtTitle=(TextView) selectedTypeView.findViewById(R.id.txtTitle);
					View viewline=selectedTypeView.findViewById(R.id.viewLine);
					viewline.setVisibility(View.INVISIBLE);	
					txtTitle.setTextColor(Color.parseColor("#888888"));
				}
				
				selectedTypeView=v;
				TextView txtTitle=(TextView) selectedTypeView.findViewById(R.id.txtTitle);
				View viewline=selectedTypeView.findViewById(R.id.viewLine);
				viewline.setVisibility(View.VISIBLE);	
				txtTitle.setTextColor(Color.parseColor("#333333"));
				
				selectedType = newType;
				// For example, tapping 财经 (stamp 6) loads "p/HotArtList.aspx?tp=6&n=1" under the
				// base URL.
				String targetUrl=HttpRequest.getBaseUrl()+"p/HotArtList.aspx?tp="+newType.stamp+"&n=1";
				initWebView(targetUrl);
			}
		};

		LinearLayout llTabs=(LinearLayout) findViewById(R.id.llArtTypeH);
		llTabs.removeAllViews();		
		for (int j = 0; j < types.length; j++) {
			NameStamp t = types[j];
			View v=LayoutInflater.from(getActivity()).inflate(R.layout.act_article_type_item, null);
			v.setOnClickListener(onClick);
			v.setTag(t);
			TextView txtTitle=(TextView) v.findViewById(R.id.txtTitle);
			txtTitle.setText(t.name);
			View viewline=v.findViewById(R.id.viewLine);
			// Tabs are matched by stamp, not by name.
			if(t.stamp==selectedType.stamp) {
				selectedTypeView = v;
				txtTitle.setTextColor(Color.parseColor("#333333"));
				viewline.setVisibility(View.VISIBLE);	
			}else{
				viewline.setVisibility(View.INVISIBLE);	
				txtTitle.setTextColor(Color.parseColor("#888888"));
			}
			llTabs.addView(v);
		}		
	}
	
	/**
	 * 选中的文章类型
	 */
	NameStamp selectedType;
	/**
	 * 选中的文章类型视图
	 */
	View selectedTypeView=null;

	TextView urlView;
	
	/**
	 * 转载
	 * @param v 触发的视图
	 */
	public void onZhuanZai(final View v) {
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the text of the first clip item is used. Without text the address stays empty and
		// fails the check below.
		String articleUrl="";
		if (clipboard.hasPrimaryClip()) {
			ClipData cd = clipboard.getPrimaryClip();
	        if (cd != null && cd.getItemCount() > 0) {
	        	CharSequence itemText = cd.getItemAt(0).getText();
	        	if (itemText != null) 
	        		articleUrl += itemText.toString();
	        }
	        
	        // Shows the copied text before it is validated, so the user sees what was rejected.
	        urlView.setText(articleUrl);

	        String lowerUrl=articleUrl.trim().toLowerCase();
	        if (lowerUrl.length()<0 || (!lowerUrl.startsWith("http") && !lowerUrl.startsWith("<iframe"))) {
				ToastUtil.showAtView(getActivity(), v, "您复制的链接不正确！");
				return;
			}
	        //记住上一次复制的文章
	        AppUtil.putPrefString("article_url",articleUrl);
	        
	        SafeJsonObject jo=new SafeJsonObject();
	        jo.putString("url", articleUrl);
	        
			// Created on the thread that runs this method, so the delayed dismissal below is
			// posted back to that thread.
			final Handler handler = new Handler();
			progressDialog = LoadingDialog.createDialog(getActivity());
			progressDialog.setMessage("正在收藏您复制的链接！");
			progressDialog.show();
			
			try {
				HttpRequest.executeAsync(getActivity(), new ResponseListener() {
					
					@Override
					public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
						// Errors from the importer are swallowed so the dialog is still dismissed.
						try {
							ClipboardArticleImporter.onSaveResult(getActivity(), data, code, message, detail);
						}catch(Exception ignored) {
							
						}
						// The dialog stays up for one more second after the reply arrives.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								dismissProgress();
							}
						}, 1000);
					}
				},HttpRequest.TYPE_TOKEN,1,"getWebArtAndSave",jo,null);
			}catch(Exception ex) {
				dismissProgress();
			}
				
		}else {
			ToastUtil.showAtView(getActivity(), v, "剪贴板无内容！");
			return;
		}
		
		
	}	
	
	@Override
	public void loadUrl(String url){
		// List pages are recognised case-insensitively and loaded normally.
		if(url.toLowerCase().contains("hotartlist.aspx")){
			super.loadUrl(url);
			return;
		}
		
		if(url.startsWith("webart:")){
			url=url.replace("webart:", "");
			String[] paras=url.split("/");
			if(paras.length>=3) {
				try {
					long artID=Long.parseLong(paras[0]);
					String source=URLDecoder.decode(paras[1], "UTF-8");
					String articleUrl=URLDecoder.decode(paras[2], "UTF-8");
					
				     Intent intent = new Intent(getActivity(), hotArticleAct.class);
				     intent.putExtra("share", false);
				     intent.putExtra("url", articleUrl);
				     intent.putExtra("artID", artID);
				     intent.putExtra("source", source);
				     startActivity(intent);
				}catch(Exception ex) {}
			}	
		}	
	}
	
    /**
     * Nulling the field makes repeated calls harmless, whichever of the reply or the error path
     * runs first.
     */
    public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}		
    }

	/**
	 * 加载进度条对话框
	 */
	LoadingDialog progressDialog = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
