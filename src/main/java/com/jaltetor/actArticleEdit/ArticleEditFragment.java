/*
 * Shows up to 100 locally stored articles whose articleCategory is below 5, filtered either by a
 * tab strip of the user's chosen categories or by a title keyword search. onCreateView builds the
 * view once, registers for module messages, loads the first list and builds the tabs. A tab click
 * or a type button click sets selectedType and calls refreshList, which rebuilds the query in
 * queryArticles and hands the result to the adapter. A search bypasses selectedType and queries by
 * title directly. The messages "onChg_SelArtTypes" and "onChg_Article" rebuild the tabs and reload
 * the list.
 */
package com.jaltetor.actArticleEdit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.article.Article;
import app.article.ArticleDao;
import app.persist.DbHelper;
import app.persist.SqlStatement;

import articletype.ArticleType;
import articletype.ArticleTypeGroup;

import com.jaltetor.actArticle.actArticleChannel;
import com.jaltetor.actArticleShow.ArticleTypeMainAct;
import com.jaltetor.actExpert.ExpertCategory;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.basCtrl.ClearEditText;
import net.dalveria.hly.R;

/**
 * 文章编辑主界面Fragment
 * 功能：显示文章列表，支持按分类、搜索筛选
 */
public class ArticleEditFragment  extends BaseMessageFragment implements View.OnClickListener {
	
	/** 根视图 */
	View rootView;
	/** 文章列表 */
	ListView listArticle;
	/** 文章适配器 */
	ArticleSelectAdapter adapter;
	/** 搜索框 */
	ClearEditText searchBox;

	/** 当前选中的文章类型 */
	ExpertCategory selectedType=null;
	/** 当前选中的类型视图 */
	TextView selectedTypeView=null;
	
	/** 是否已初始化 */
	boolean initialized=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// A second call reuses the cached view, list and message registration instead of inflating
		// and registering again.
		if (rootView != null) {
			return rootView;
		}
		pageName="insVideoMainFragment";

		rootView = inflater.inflate(R.layout.act_article_edit_fragment, null);
		registerMessageReceiver();
		
		//搜索框
		searchBox = (ClearEditText) rootView.findViewById(R.id.boxSearch);
		searchBox.setOnEditorActionListener(new OnEditorActionListener(){
	        @Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // The search action, or the unspecified action with a real key event, starts a
	            // search. Any other action returns false so the framework handles it.
	            if (actionId==EditorInfo.IME_ACTION_SEARCH || (actionId==EditorInfo.IME_ACTION_UNSPECIFIED && event != null)) {
	            	search(v);
	            	return true;
	            }
	            return false;
	        }
	    });
		rootView.findViewById(R.id.btnSearch).setOnClickListener(this);
		
		//文章列表
		listArticle = (ListView) rootView.findViewById(R.id.listArticle);
		// This runs before initialized is set, so queryArticles takes its plain branch and applies
		// only the articleCategory<5 filter.
		Article[] videos=queryArticles();
		
		adapter=new ArticleSelectAdapter(hostActivity(), videos, null);
		listArticle.setAdapter(adapter);
		
		//初始化分类
		buildTypeTabs();
		// From here on queryArticles also filters by selectedType.
		initialized=true;
		
		return rootView;
	}
	
	/**
	 * 选中的频道TAB
	 */
	View selectedChannelView=null;
	/**
	 * 选中的频道名称
	 */
	String selectedTypeName="最新";
	
	/**
	 * 构建分类TAB标签
	 */
	void buildTypeTabs(){
		Button btnAdd = (Button) rootView.findViewById(R.id.btnTypeAdd);
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),actArticleChannel.class);
				startActivity(intent);
			}
		});		
		
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The tag is the ExpertCategory attached to the tab in the loop below.
				ExpertCategory selItem = (ExpertCategory) v.getTag();
				// Greys out the previously highlighted tab before the clicked one is highlighted.
				if (selectedChannelView!=null) {
					TextView txtTitle=(TextView) selectedChannelView.findViewById(R.id.txtTitle);
					View viewline=selectedChannelView.findViewById(R.id.viewLine);
					viewline.setVisibility(View.INVISIBLE);	
					txtTitle.setTextColor(Color.parseColor("#888888"));
				}
				
				selectedChannelView=v;
				TextView txtTitle=(TextView) selectedChannelView.findViewById(R.id.txtTitle);
				View viewline=selectedChannelView.findViewById(R.id.viewLine);
				viewline.setVisibility(View.VISIBLE);	
				txtTitle.setTextColor(Color.parseColor("#333333"));
				
				// Clears the keyword so the list reflects the category, not an earlier search.
				searchBox.setText("");
				selectedTypeName = selItem.name;
				selectedType = selItem;

				refreshList();
			}
		};

		List<ExpertCategory> channelTypes = ExpertCategory.loadSelectedList();	
		// Prepends a tab with index 0. queryArticles adds no type clause for index 0, so this tab
		// lists every article with category below 5.
		channelTypes.add(0, new ExpertCategory("new", 0, "最新", 0));
		
		LinearLayout llTabs=(LinearLayout) rootView.findViewById(R.id.llArtTypeH);
		// Clears the old tabs so a rebuild after "onChg_SelArtTypes" does not append duplicates.
		llTabs.removeAllViews();
		for (int j = 0; j < channelTypes.size(); j++) {
			ExpertCategory t = channelTypes.get(j);
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.act_article_type_item, null);
			v.setOnClickListener(onClick);
			v.setTag(t);
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			txtTitle.setText(t.name);
			View viewline = v.findViewById(R.id.viewLine);				
			// Matching on selectedTypeName keeps the highlight on the same category across
			// rebuilds and points selectedChannelView at the new view.
			if(t.name.equals(selectedTypeName)) {
				selectedChannelView = v;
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
	 * 搜索
	 * @param v 触发视图
	 */
	void search(View v){
		String keyWord=searchBox.getText().toString();
		// An empty keyword leaves the list unchanged.
		if(keyWord.length()<1)return;

		//选中的频道TAB
		if (selectedChannelView!=null) {
			TextView txtTitle=(TextView) selectedChannelView.findViewById(R.id.txtTitle);
			View viewline=selectedChannelView.findViewById(R.id.viewLine);
			viewline.setVisibility(View.INVISIBLE);	
			txtTitle.setTextColor(Color.parseColor("#888888"));
			selectedChannelView=null;
		}
				
		//关闭虚拟键盘
		InputMethodManager imm = (InputMethodManager) hostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		
		SqlStatement ss=new SqlStatement("articleCategory<5 and title0 like ?",true);
		// Spaces become wildcards. For example, "red car" becomes "%red%car%", which matches
		// titles containing "red" followed anywhere later by "car".
		ss.addArg("%"+keyWord.replace(" ", "%")+"%");
		
		// Unlike queryArticles, this query passes no row limit and no sort order.
		DbHelper dbh=new DbHelper(hostActivity());
		dbh.open();
		Article[] articles=ArticleDao.queryArticles(dbh,ss,null);
		dbh.close();

		// Passes a null type to the adapter because search results are not tied to a category.
		adapter.setData(articles,null);
	}

	/**
	 * 文章类型组
	 */
	ArrayList<ArticleTypeGroup> typeGroups;
	/**
	 * 文章类型容器
	 */
	LinearLayout typeLayout = null;
	/**
	 * 查看和选择类型
	 */
	boolean isManager=true;


	@Override
	public void onMessageReceived(String msg, String data,int para1) {
		// "onChg_Article" is broadcast by hotArticleAct after it saves a collected article.
		switch (msg) {
		case "onChg_SelArtTypes":
			buildTypeTabs();
			break;	
		case "onChg_Article":
			refreshList();
			break;	
		default:
			break;		
		}
	}


	/**
	 * 构建文章类型组
	 */
	void buildGroups(){
		typeGroups=new ArrayList<ArticleTypeGroup>();
		// Builds one group per kind, in the order 2, 3, 4, 0.
		int[] types={2,3,4,0};
		for(int i=0;i<types.length;i++){
			ArticleTypeGroup g=new ArticleTypeGroup();
			typeGroups.add(g);
			List<ExpertCategory> sl=ExpertCategory.getByKind(types[i]);
			for(int j=0;j<sl.size();j++) {
				ExpertCategory c=sl.get(j);
				ArticleType item=new ArticleType();
				item.name=c.name;
				item.index=c.index;
				item.kind=c.kind;
				item.group=c.group;
				item.typeGroup=g;
				g.types.add(item);
			}
		}
	}
	
	/**
	 * 构建文章类型组视图
	 */
	void buildGroupViews(){
		//文章类别
		typeLayout = (LinearLayout) rootView.findViewById(R.id.llArtType);
		// Each group row has four button slots. Types beyond the fourth get no button, and unused
		// slots are made invisible but keep their space.
		for(int i=0;i<typeGroups.size();i++){
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.act_ins_video_list_type, null);
			
			int[] txt={R.id.btnTitle1,R.id.btnTitle2,R.id.btnTitle3,R.id.btnTitle4};
			
			ArticleTypeGroup g=typeGroups.get(i);
			for(int j=0;j<txt.length;j++) {
				TextView btn = (TextView) v.findViewById(txt[j]);
				if(j<g.types.size()) {
					ArticleType t=g.types.get(j);
					btn.setText(t.name);
					// The row view is stored under tag_first, and the plain tag holds the
					// ArticleType that the click listener reads.
					btn.setTag(R.id.tag_first, v);
					btn.setTag(t);
					btn.setOnClickListener(typeClickListener);
					if(t.selected) {
						btn.setBackgroundResource(R.drawable.ins_video_btn_sel);
						btn.setTextColor(Color.parseColor("#ff9600"));
					}
				}else
					btn.setVisibility(View.INVISIBLE);
			}
			typeLayout.addView(v);	
		}
	}		
	
	/**
	 * 类型点击
	 */
	OnClickListener typeClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			ArticleType item=(ArticleType) v.getTag();
			ExpertCategory preType=selectedType;
			if(selectedTypeView!=null){
				//恢复上次显示
				selectedTypeView.setBackgroundResource(R.drawable.ins_video_btn);
				selectedTypeView.setTextColor(Color.parseColor("#222222"));
			}

			// The ArticleType is stored in the ExpertCategory field, so refreshList filters on the
			// group and index copied from the category in buildGroups.
			selectedType=item;
			selectedTypeView=(TextView)v;

			//显示选中类型
			selectedTypeView.setBackgroundResource(R.drawable.ins_video_btn_sel);
			selectedTypeView.setTextColor(Color.parseColor("#ff9600"));
			
			searchBox.setText("");
			refreshList();
		}
	};
	
	/**
	 * 查询文章列表
	 * @return 文章数组
	 */
	Article[] queryArticles(){
		if(initialized){
			SqlStatement ss=new SqlStatement("articleCategory<5",true);
			
			// With group name g and index 3, the clause becomes "articleCategory<5 and  g=3".
			// Index 0 adds no clause.
			if(selectedType!=null && selectedType.index!=0) {
				if(ss.sql.length()>0)ss.sql+=" and ";
				ss.sql+=" "+selectedType.group+"="+selectedType.index;
			}	
			
			if(ss.sql.length()<1) ss=null;
			// Returns at most 100 rows, newest first by sort01.
			return ArticleDao.queryArticlesLimit(this.hostActivity(),ss,100,"sort01 desc");
			
		}else{
			SqlStatement ss=new SqlStatement("articleCategory<5",true);
			return ArticleDao.queryArticlesLimit(this.hostActivity(),ss,100,"sort01 desc");
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnSearch:
				search(v);
				break;	
				case R.id.btnShowSelType:
				// isManager is passed as "isMgr" so ArticleTypeMainAct opens in manage mode.
				Intent intent=new Intent(getActivity(),ArticleTypeMainAct.class);
				intent.putExtra("isMgr", isManager);
				startActivity(intent);

				break;
			default:
				break;
		}
	}
	
	/**
	 * 刷新列表
	 */
	void refreshList(){
		Article[] videos=queryArticles();
		// Unlike search, this passes the current type to the adapter together with the rows.
		adapter.setData(videos,selectedType);
	}		
}
