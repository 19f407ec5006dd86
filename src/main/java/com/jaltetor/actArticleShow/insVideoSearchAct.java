/*
 * Searches the locally stored articles by title and lists the matches. A search starts from the
 * keyboard's search action or from onSearchClick. runSearch clears the old results, turns the
 * typed text into a LIKE pattern on title0 and queries the database, and showResults then builds
 * one item per match. In manager mode the items use the manage mode, and delete taps go to the
 * server as request 2 before the article is removed locally and the search is rerun.
 */
package com.jaltetor.actArticleShow;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.AppUtil;

import com.jaltetor.actArticleEdit.ArticleEditHelper;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.basCtrl.ClearEditText;
import net.dalveria.hly.R;

public class insVideoSearchAct extends BaseActivity implements ResponseListener
{
	ClearEditText searchBox;
	TextView emptyMessage;
	LinearLayout resultLayout;
	Article[] results;
	/**
	 * Taken from the caller's "isMgr" extra; it chooses between the manage and the sort item
	 * modes.
	 */
	boolean isManager = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ins_video_search_act);
		
		int width = AppUtil.getApp().getWindowWidth();
		
		emptyMessage = (TextView)findViewById(R.id.txtMsgNoDown);
		resultLayout = (LinearLayout)findViewById(R.id.videoList);
		searchBox = (ClearEditText)findViewById(R.id.boxSearch);
		
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				// The search action always runs the search; the unspecified action only when a key
				// event accompanies it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null))
				{
					runSearch();
					return true;
				}
				return false;
			}
		});
		
		isManager = getIntent().getBooleanExtra("isMgr", false);
	}
	
	public void onSearchClick(View v)
	{
		runSearch();
	}
	
	/**
	 * Empty input stops with a prompt in the message view rather than listing everything.
	 */
	void runSearch()
	{
		resultLayout.removeAllViews();
		
		String searchWord = searchBox.getText().toString();
		if(searchWord.length() < 1)
		{
			emptyMessage.setVisibility(View.VISIBLE);
			emptyMessage.setText("请输入搜索内容");
			return;
		}
		
		SqlStatement ss = new SqlStatement("title0 like ?", true);
		// Spaces become wildcards, so "red car" turns into "%red%car%" and matches titles
		// containing both words in that order with anything between them. The text is bound as an
		// argument rather than pasted into the SQL.
		ss.addArg("%" + searchWord.replace(" ", "%") + "%");
		
		DbHelper dh = new DbHelper(this);
		dh.open();
		// No sort order is passed, so the results come in whatever order the query returns them.
		results = ArticleDao.queryArticles(dh, ss, null);
		dh.close();
		
		showResults();
	}
	
	void showResults()
	{
		if(null == results || 0 == results.length)
		{
			emptyMessage.setVisibility(View.VISIBLE);
			emptyMessage.setText("没有您要搜索的内容！");
			return;
		}
		
		// This is the same view as emptyMessage, found again by its id.
		findViewById(R.id.txtMsgNoDown).setVisibility(View.GONE);
		for(int i = 0; i < results.length; i++)
		{
			Article a = results[i];
			View msgItem = ArticleEditHelper.createItemView(a, this, isManager ? ArticleEditHelper.MODE_MANAGE : ArticleEditHelper.MODE_SORT, null, 0);
			if(0 == i)msgItem.findViewById(R.id.viewLine).setVisibility(View.GONE);
			
			msgItem.setOnClickListener(itemClickListener);
			resultLayout.addView(msgItem);
		}
	}
	
	/**
	 * Holds the delete button last tapped; onResult reads its Article tag after the server accepts
	 * the deletion.
	 */
	Button pendingDeleteButton = null;
	View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Article a = (Article)v.getTag();
			ArticleEditHelper.openArticle(insVideoSearchAct.this, a, true);
		}
	};
	
	public void onDelInfoClick(View v)
	{
		Article a = (Article)v.getTag();
		pendingDeleteButton = (Button)v;
		
		SafeJsonObject obj = new SafeJsonObject();
		obj.putLong("ID", a.id);
		HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, 2, "delInfoArticle", obj, null);
	}
	
	public void onEditInfoClick(View v)
	{
		Article a = (Article)v.getTag();
		ArticleEditHelper.startEdit(this, a.id);
	}

	@Override
	public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) 
	{
		switch (requestId)
		{
			case 2:
			{
				if(code != 1)
				{
					Toast.makeText(this, "操作失败！", Toast.LENGTH_LONG).show();
					return;
				}
				
				if(pendingDeleteButton != null)
				{
					Article a = (Article)pendingDeleteButton.getTag();						
					DbHelper dh = new DbHelper(this);
					dh.open();
					ArticleDao.deleteById(dh, a.id);
					dh.close();
					
					// Rerunning the search with the same text rebuilds the results without the
					// deleted article.
					runSearch();
					BaseActivity.sendModuleBroadcast(this, "onChg_Article", "", 0);
				}
				Toast.makeText(this, "操作成功！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
