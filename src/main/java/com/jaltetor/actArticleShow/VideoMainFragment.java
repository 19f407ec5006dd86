/*
 * Shows the video page: a banner pager that cycles three bundled images, and a list of up to ten
 * locally stored articles in articleCategory 106, highest sort01 first. onCreateView builds
 * everything once and caches rootView. Pulling to refresh sends request 11 to sync with the
 * server, and an "onChg_Article" message rebuilds the list from the database. A delete goes
 * through request 2: onDelInfoClick records the tapped button, and onResult then deletes that
 * article locally, reloads the list and broadcasts the change. The banner timer lives from
 * onResume to onPause, and the static instance points here only when the fragment is not in
 * manager mode.
 */
package com.jaltetor.actArticleShow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaltetor.actArticleEdit.ArticleEditHelper;
import com.jaltetor.actExpert.ExpertCategory;
import com.jaltetor.actExpert.insExperInfoListAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

public class VideoMainFragment extends BaseMessageFragment implements View.OnClickListener,ResponseListener
{
	/**
	 * Set in onCreateView only for a non-manager fragment, and cleared in onDestroy only while it
	 * still points here, so it is null when no such fragment exists.
	 */
	public static VideoMainFragment instance = null;
	View rootView;
	Activity activity;
	Handler handler = new Handler();
	/**
	 * Read from the "isMgr" argument, where missing arguments mean false, and passed on to every
	 * screen this fragment opens.
	 */
	boolean isManager = true;
	PullToRefreshScrollView refreshView;
	/**
	 * Maps a section's category name to its title view; populateSections fills it and onTypeClick
	 * uses it to find where to scroll.
	 */
	HashMap<String, View> sectionViews = new HashMap<String, View>();
	Button typeSelectButton;
	List<Article[]> articleGroups;
	List<ExpertCategory> categories;
	/**
	 * Counts blink steps of the type button started in onResume; even counts paint the text red
	 * and odd counts paint it white.
	 */
	int blinkCount = 0;
	/**
	 * Must be set before onCreateView first runs, because the padding is removed only while the
	 * view is first built.
	 */
	public boolean noPadding = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The view is built once and reused whenever the fragment's view is recreated, so
		// listeners, the receiver registration and the banner are set up only the first time.
		if(rootView != null)
		{
			return rootView;
		}
		
		pageName = "insVideoMainFragment";
		rootView = inflater.inflate(R.layout.ins_video_main_act, null);
		if(noPadding)rootView.setPadding(0, 0, 0, 0);
		activity = this.getActivity();
	
		LinearLayout img_swith =(LinearLayout) rootView.findViewById(R.id.ll_picswitch);
		double screanwidth = AppUtil.getScreenWidth(this.getActivity());
		// Only screens wider than 320 resize the banner area, keeping a 720:243 ratio; for a width
		// of 1080 the height is 1080 / 720 * 243 = 364.5, truncated to 364.
		if(screanwidth>320)
		{
			
			int screawidth = (int)screanwidth;
			int height = (int)(screanwidth /720*243);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screawidth,
			height);
			img_swith.setLayoutParams(params);
		}
		Bundle extra = this.getArguments();
		if(extra != null)
			isManager = extra.getBoolean("isMgr", false);
		else
			isManager = false;
		
		if(!isManager)
			instance = this;
		
		refreshView = (PullToRefreshScrollView)rootView.findViewById(R.id.PullToRefreshScrollView1);
		// Pulling down asks the server for all "video" class info as request 11; onResult ends the
		// refresh animation when the answer arrives.
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) 
			{
				//get all article;
				SafeJsonObject json = new SafeJsonObject();
				json.putString("class", "video");
				HttpRequest.executeAsync(getActivity(), VideoMainFragment.this, HttpRequest.TYPE_TOKEN, 11, "getAllInfo", json, null);
			}
			
		});
		
		// Needed before onMessageReceived can react to module broadcasts such as "onChg_Article".
		this.registerMessageReceiver();
		
		setupBanner();
		
		loadVideoList();
		
		rootView.findViewById(R.id.txtSearch).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent it = new Intent(getActivity(), insVideoSearchAct.class);
				it.putExtra("isMgr", isManager);
				startActivity(it);
			}
		});
		
		typeSelectButton = (Button)rootView.findViewById(R.id.btnShowSelType);
		typeSelectButton.setOnClickListener(this);
	
		return rootView;
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.btnShowSelType)
		{
			Intent it = new Intent(getActivity(), ArticleTypeMainAct.class);
			it.putExtra("isMgr", isManager);
			startActivity(it);
		}
	}

	/**
	 * Rebuilds the list from the local database with at most 10 articles of articleCategory 106,
	 * highest sort01 first; when none are stored, a loading view takes the list's place instead of
	 * an empty area.
	 */
	void loadVideoList()
	{
		SqlStatement ss = new SqlStatement("articleCategory" + "=" + 106, true);
		Article[] alist = ArticleDao.queryArticlesLimit(getActivity(), ss, 10, " sort01 desc");
		
		LinearLayout videoList = (LinearLayout)rootView.findViewById(R.id.videoList);
		videoList.removeAllViews();
		
		if(null == alist || alist.length < 1)
		{
			videoList.addView(ArticleEditHelper.createLoadingView(activity));
			return;
		}
			
		for(int i = 0; i < alist.length; i++)
		{
			Article a = alist[i];
			// articleClickListener casts this view's tag to Article, so the item view must carry
			// its article as its tag.
			View msgItem = ArticleEditHelper.createItemView(a, activity, ArticleEditHelper.MODE_SORT, "isRecommend", 1);
			// The first item hides its separator line so no line is drawn above the top entry.
			if(0 == i)msgItem.findViewById(R.id.viewLine).setVisibility(View.GONE);
			videoList.addView(msgItem);
			msgItem.setOnClickListener(articleClickListener);
		}
	}
	
	/**
	 * Builds two parallel lists in which categories.get(i) names the section whose articles are
	 * articleGroups.get(i). A category with "isRecommend" = 1 is put in front of the default
	 * categories, and each article id is used only once across all sections, so an article already
	 * taken by an earlier section is skipped in later ones. Each section keeps at most 3 articles,
	 * and categories left with none are dropped entirely.
	 */
	void loadSections()
	{
		articleGroups = new ArrayList<Article[]>();;
		categories = new ArrayList<ExpertCategory>();
		List<ExpertCategory> elist = ExpertCategory.defaultCategories();
		elist.add(0, new ExpertCategory("isRecommend", 1, "推荐", -1));
		
		// One connection is opened for all category queries and closed after the loop.
		DbHelper dh = new DbHelper(activity);
		dh.open();
		
		Hashtable<Long, Article> addedArticles = new Hashtable<Long, Article>();
		for(int i = 0; i < elist.size(); i++)
		{
			ExpertCategory ec = elist.get(i);
			SqlStatement ss = new SqlStatement(ec.group + "=" + ec.index, true);
			Article[] alist = ArticleDao.queryArticles(dh, ss, ec.sortOrder(true));
			
			if(null == alist || alist.length < 1)
				continue;
			
			int c = 0;
			List<Article> catList = new ArrayList<Article>();
			for(int j = 0; j < alist.length; j++)
			{
				Article a = alist[j];
				if(addedArticles.containsKey(a.id))
					continue;
				
				addedArticles.put(a.id, a);
				catList.add(a);
				
				c++;
				// c counts only the articles actually added, so skipped duplicates don't use up
				// the three slots.
				if(c >= 3)
					break;
			}
			if(catList.size() <= 0)
				continue;
			articleGroups.add(catList.toArray(new Article[0]));
			
			categories.add(ec);
		}
		
		dh.close();
	}
	
	/**
	 * Lays out the sections from loadSections in the same list view that loadVideoList uses,
	 * replacing its contents.
	 */
	void populateSections()
	{
		loadSections();
		
		LinearLayout videoList = (LinearLayout)rootView.findViewById(R.id.videoList);
		videoList.removeAllViews();
		
		int itemCount = 0;
		for(int i = 0; i < categories.size(); i++)
		{
			ExpertCategory category = categories.get(i);
			Article[] alist = articleGroups.get(i);
			if(null == alist || alist.length < 1)
				continue;
			View title = null;
			// Index 0 is the first category that kept any articles, normally the recommended one.
			// It gets the plain title layout with no name and no more button, and it is not
			// entered in sectionViews.
			if(0 == i)
			{
				title = LayoutInflater.from(activity).inflate(R.layout.ins_video_main_act_title0, null);
				videoList.addView(title);
			}
			else
			{
				title = LayoutInflater.from(activity).inflate(R.layout.ins_video_main_act_title1, null);
				TextView txtTitle1 = (TextView)title.findViewById(R.id.txtTitle1);
				txtTitle1.setText(category.name);
				sectionViews.put(category.name, title);
				
				videoList.addView(title);
				
				Button btnMore = (Button)title.findViewById(R.id.btnShowMore);
				// The button carries its category so that showMoreListener knows which list to
				// open.
				btnMore.setTag(category);
				btnMore.setOnClickListener(showMoreListener);
			}
			
			for(int j = 0; j < alist.length; j++)
			{
				Article a = alist[j];
				if(j > 2)
					break;
				
				itemCount++;
				View msgItem = ArticleEditHelper.createItemView(a, activity, ArticleEditHelper.MODE_SORT, category.group, category.index);
				if(0 == j)msgItem.findViewById(R.id.viewLine).setVisibility(View.GONE);
				videoList.addView(msgItem);
				msgItem.setOnClickListener(articleClickListener);
			}
		}
		
		// No items added means no section had content.
		if(0 == itemCount)
		{
			videoList.addView(ArticleEditHelper.createLoadingView(activity));
		}
	}
		
	@Override
	public void onMessageReceived(String messageName, String message, int subId) 
	{
		switch (messageName) 
		{
			// Any article change announced elsewhere reloads the list from the local database.
			case "onChg_Article":
			{
				loadVideoList();
			}
			break;
			case "getPushArticle":
			{
				
			}
			break;
		}
	}

	/**
	 * Holds the delete button last tapped in onDelInfoClick; once the server accepts request 2,
	 * its tag gives the article to remove locally. A second tap before the answer arrives replaces
	 * it.
	 */
	Button pendingDeleteButton = null;
	@Override
	public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) 
	{
		// Request 11 comes from pull-to-refresh and request 2 from onDelInfoClick; request 1
		// replaces the stored articles with the server data and then reloads the list.
		switch (requestId)
		{
			case 1:
			{
				if(code != 1)
					return;
				
				SvrMain.replaceArticles(activity, data);
				
				loadVideoList();
			}
			break;
			case 11:
			{
				// Runs before the code check, so it also happens when the sync fails.
				refreshView.onRefreshComplete();
				if(code != 1)
					return;
				
				// The sync data goes to SvrMain; this branch does not reload the list itself.
				SvrMain.handleSyncResult(activity, data, true);
			}
			break;
			case 2:
			{
				if(code != 1)
				{
					Toast.makeText(activity, "操作失败！", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Without a recorded button the deletion is still reported as a success, but
				// nothing is removed locally.
				if(pendingDeleteButton != null)
				{
					Article a = (Article)pendingDeleteButton.getTag();						
					DbHelper dh = new DbHelper(activity);
					dh.open();
					ArticleDao.deleteById(dh, a.id);
					dh.close();
					
					loadVideoList();
					// Tells other screens that the stored articles changed, so they can refresh as
					// this one just did.
					BaseActivity.sendModuleBroadcast(activity, "onChg_Article", "", 0);
				}
				Toast.makeText(activity, "操作成功！", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	public boolean onKeyPressed(int keyCode, KeyEvent event) 
	{
		return false;
	}
	
	View.OnClickListener articleClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Article a = (Article)v.getTag();
			ArticleEditHelper.openArticle(activity, a, true);
		}
	};
	
	/**
	 * Expects v to be a delete button tagged with its Article; the server call is request 2, and
	 * the local row is removed only later in onResult.
	 */
	public void onDelInfoClick(View v)
	{
		Article a = (Article)v.getTag();
		pendingDeleteButton = (Button)v;
		
		SafeJsonObject obj = new SafeJsonObject();
		obj.putLong("ID", a.id);
		HttpRequest.executeAsync(activity, this, HttpRequest.TYPE_TOKEN, 2, "delInfoArticle", obj, null);
	}
	
	public void onEditInfoClick(View v)
	{
		Article a = (Article)v.getTag();
		ArticleEditHelper.startEdit(activity, a.id);
	}
	
	public void onHideClick(View v)
	{
		rootView.findViewById(R.id.llSelType).setVisibility(View.GONE);
	}
	
	public void onSelClick(View v)
	{
		rootView.findViewById(R.id.llSelType).setVisibility(View.GONE);
	}
	
	/**
	 * The tapped row's second child is read as its label, and if that label matches a section
	 * title the scroll view glides there. The target is the title's top plus 120, so a title at
	 * top 800 scrolls to 920. Only titles registered by populateSections can be found.
	 */
	public void onTypeClick(View v)
	{
		rootView.findViewById(R.id.llSelType).setVisibility(View.GONE);
		
		RelativeLayout r = (RelativeLayout)v;
		View c = r.getChildAt(1);
		if(c instanceof TextView)
		{
			TextView t = (TextView)c;
			String title = t.getText().toString();
			View toView = sectionViews.get(title);
			if(null != toView)
			{
				int cy = toView.getTop() + 120;
				refreshView.getRefreshableView().smoothScrollTo(0, cy);
			}
		}
	}
	
	View.OnClickListener showMoreListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Opens the full list for the tapped category, sending its index as "type" and its
			// group as "category".
			Intent it = new Intent(activity, insExperInfoListAct.class);
			it.putExtra("isMgr", isManager);
			ExpertCategory ec = (ExpertCategory)v.getTag();
			it.putExtra("type", ec.index);
			it.putExtra("category", ec.group);
			activity.startActivity(it);
		}
	};
	
	//图片播放用到的代码
	ViewPager pager;
	Timer bannerTimer;
	ImageView dot1,dot2,dot3,dot4,dot5;
	int currentPage;
	/**
	 * Fills the pager with three full-size images from bundled drawables and links the dots to
	 * page changes. The layout has five dots, and the last two are hidden because only three pages
	 * exist.
	 */
	private void setupBanner() 
	{
		pager =(ViewPager) rootView.findViewById(R.id.myPager);
		List<View> pages = new ArrayList<View>();
		int imgs[] = { R.drawable.banner1, R.drawable.banner2,
				R.drawable.banner3, };
		for (int i = 0; i < imgs.length; i++) {
			ImageView img = new ImageView(activity);
			img.setScaleType(ImageView.ScaleType.FIT_XY);// 图片填充
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			img.setImageResource(imgs[i]);
			pages.add(img);
		}
		dot1 = (ImageView) rootView.findViewById(R.id.img1);
		dot2 = (ImageView) rootView.findViewById(R.id.img2);
		dot3 = (ImageView) rootView.findViewById(R.id.img3);
		dot4 = (ImageView) rootView.findViewById(R.id.img4);
		dot5 = (ImageView) rootView.findViewById(R.id.img5);
		dot4.setVisibility(View.GONE);
		dot5.setVisibility(View.GONE);
		BannerPagerAdapter adapter = new BannerPagerAdapter(pages);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeping currentPage in step with swipes makes the timer continue from the page
				// the user left.
				currentPage = arg0;
				updateDots(dot1, dot2, dot3, dot4, dot5,
						arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1,
					int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.v("1", "2");
			}

		});

	}

	/**
	 * Darkens all five dots and then whitens the one at position; a position outside 0 to 4 leaves
	 * every dot dark.
	 */
	void updateDots(ImageView dot1, ImageView dot2,
			ImageView dot3, ImageView dot4, ImageView dot5,
			int position) {
		dot1.setImageDrawable(getResources().getDrawable(
				R.drawable.dot_dark));
		dot2.setImageDrawable(getResources().getDrawable(
				R.drawable.dot_dark));
		dot3.setImageDrawable(getResources().getDrawable(
				R.drawable.dot_dark));
		dot4.setImageDrawable(getResources().getDrawable(
				R.drawable.dot_dark));
		dot5.setImageDrawable(getResources().getDrawable(
				R.drawable.dot_dark));

		switch (position) {
		case 0:
			dot1.setImageDrawable(getResources().getDrawable(
					R.drawable.dot_white));
			break;
		case 1:
			dot2.setImageDrawable(getResources().getDrawable(
					R.drawable.dot_white));
			break;
		case 2:
			dot3.setImageDrawable(getResources().getDrawable(
					R.drawable.dot_white));
			break;
		case 3:
			dot4.setImageDrawable(getResources().getDrawable(
					R.drawable.dot_white));
			break;
		case 4:
			dot5.setImageDrawable(getResources().getDrawable(
					R.drawable.dot_white));
			break;
		}
	}

	@Override
	public void onPause() {
		// Stops the auto-advance while the fragment is not in front; onResume builds a new timer
		// because a cancelled java.util.Timer cannot be scheduled again.
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null == bannerTimer) {
			// A daemon timer thread, so it does not keep the process alive.
			bannerTimer  = new Timer(true);
			TimerTask _task = new TimerTask() {// 2.定时任务
				@Override
				public void run() {
					// The task runs on the timer's own thread, so the view changes are posted
					// through the fragment's handler.
					handler.post(new Runnable() {
						@Override
						public void run() {

							updateDots(dot1, dot2, dot3, dot4,
									dot5, currentPage);
							pager.setCurrentItem(currentPage);
							// After the current page is shown, the index moves on and wraps after
							// 3 pages (0, 1, 2, 0 ...), one step every 2000 ms, starting 2000 ms
							// after resume.
							currentPage++;
							if (currentPage >= 3) {
								currentPage = 0;
							}
						}
					});
				}
			};
			bannerTimer.schedule(_task, 2000, 2000);// 3.添加定时任务
		}
		
		//偷偷看看用历史
		int c = AppUtil.getPrefIntWithDefault("isShowTypeColorCount", 0);
		// The blink appears only on the first seven resumes: the stored count climbs from 0 to 7
		// and then stays there.
		if(c < 7)
		{
			blinkCount = 0;
			AppUtil.putPrefInt("isShowTypeColorCount", c+1);
			
			// Ten color changes 300 ms apart, from 0 to 2700 ms, alternate red and white starting
			// with red; the tenth step (blinkCount 9) leaves the text white.
			for(int i = 0; i < 10; i++)
			{
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run() 
					{
						int bgColor = blinkCount % 2 == 0 ? Color.RED : Color.WHITE;
						blinkCount++;
						typeSelectButton.setTextColor(bgColor);
					}
				}, 300 * i);
			}
		}
	}

	@Override
	public void onDestroy() 
	{
		if (bannerTimer != null)
		{
			bannerTimer.cancel();
			bannerTimer = null;
		}
		// Clears the static reference only if it still points here, so a newer fragment's
		// reference is kept.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}


	/**
	 * ViewPager适配器
	 * 
	 */
	public class BannerPagerAdapter extends PagerAdapter
	{
		/**
		 * The same view objects are added and removed each time; nothing is created per position.
		 */
		List<View> pages;

		public BannerPagerAdapter(List<View> pageList) {
			pages = pageList;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(View view, int position, Object arg2) {
			ViewPager vp = (ViewPager) view;
			vp.removeView(pages.get(position)); // 删除页卡
		}

		@Override
		public Object instantiateItem(View view, int position) { // 这个方法用来实例化页卡
			ViewPager vp = (ViewPager) view;
			vp.addView(pages.get(position));// 添加页卡
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the page view itself as its key, so an identity check
			// matches a page to its key.
			return view == obj;
		}

	}
}
