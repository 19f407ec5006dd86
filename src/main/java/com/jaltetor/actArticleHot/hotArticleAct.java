/*
 * Shows a hot article in a web view and lets the user collect it into local storage. The article
 * ID comes from the "artID" intent extra and is sent to the server call "getWebArticleTJ". On
 * success, the returned article replaces any local copy with the same id and "onChg_Article" is
 * broadcast so article lists reload. The activity then opens either the article page or the
 * editor, and finishes.
 */
package com.jaltetor.actArticleHot;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import com.jaltetor.actArticleEdit.ArticleEditHelper;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.ToastUtil;

/**
 * 文章收藏Activity（收藏精华文章）
 */
public class hotArticleAct extends basBasWebViewAct implements OnClickListener {

	@Override
	public int getLayoutId() {
		//网页显示布局
		return R.layout.hot_article_act;
	}


	@Override
	public void markStarted() {
		findViewById(R.id.btnCopy).setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
	}

	/**
	 * 转载文章
	 * @param view 触发的视图
	 */
	public void onZhuanZai(View view) {
		collectArticle(view);
	}


	@Override
	public void initWebView(String url){
		super.initWebView(url);
	}


	/**
	 * 收藏文章
	 * @param v 触发的视图
	 */
	void collectArticle(final View v) {
		Intent intent=getIntent();
		// Without the extra, ID 0 is sent to the server.
		long artID=intent.getLongExtra("artID",0);
		
		SafeJsonObject param=new SafeJsonObject();
		param.putLong("ID", artID );
		
		HttpRequest.executeAsync(this, new ResponseListener() {
			
			@Override
			public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
				// Only code 1 counts as success. Any other code shows the server's message.
				if (code==1) {
					// Defaults to 0, which sends the user to edit mode.
					int haveZY=data.getIntOrDefault("haveZY", 0);
					Article article=new Article();
					data.fillContentObject("art", article);					

					//保存文章
					ArticleDao.deleteById(getActivity(), article.id);
					ArticleDao.insert(getActivity(), article, true);					
					BaseActivity.sendModuleBroadcast(getActivity(), "onChg_Article", "", 0);
					
					if(haveZY==1) {//跳转到文章详情页
						// The page address is built from the article's uid and id.
						String curl=HttpRequest.getBaseUrl()+"p/InfoShow.aspx?u="+article.uid+"&id="+article.id;
						ActivityNavigator.openWebPageWithEdit(getActivity(),curl,true,true);
						
					}else {
						//转入编辑模式
						ArticleEditHelper.startEdit(getActivity(), article.id);
						ToastUtil.showAtView(getActivity(), v, message);					
					}
					//关闭页面
					getActivity().finish();
				}else {
					//有错误提示
					ToastUtil.showAtView(getActivity(), v, message);
				}
			}
		},HttpRequest.TYPE_TOKEN,1,"getWebArticleTJ",param,"正在收藏！");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCopy:
				collectArticle(v);
				break;
			case R.id.btnClose:
				// Hides the copy panel without collecting.
				findViewById(R.id.rl_showCopy).setVisibility(View.GONE);
				break;
		}
	}
}
