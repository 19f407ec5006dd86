/*
 * Builds the home page: an auto-rotating three-image banner with page dots, a set of shortcut
 * entries that open user and article screens, and a short list of articles from category 106.
 * onCreateView creates all of this once and caches the root view. onResume starts a Timer whose
 * ticks post through the fragment's handler to advance the banner via currentIndex, which swipes
 * also update; onPause and onDestroy cancel it. Check-mark icons for user settings are refreshed
 * when an "onChg_userSet" message arrives. The sizes computed at the end of onCreateView feed
 * ArticleListAdapter.getView.
 */
package com.jaltetor.actMain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.persist.SqlStatement;

import app.article.Article;
import app.article.ArticleDao;

import app.util.AppUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import app.http.HttpRequest;

import com.jaltetor.actArtMaterial.actArticleADList;
import com.jaltetor.actArticleEdit.ArticleEditHelper;
import com.jaltetor.actMe.userEditCardAct;
import com.jaltetor.actMe.userEditHomeAct;
import com.jaltetor.actMe.userLeaveMsgSetAct;
import com.jaltetor.actMe.userReadMeArtAct;
import com.jaltetor.actPush.FirendListAct;
import com.jaltetor.actPush.actSelectArticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;

public class HomeFragment extends BaseMessageFragment implements OnClickListener {
	View rootView;
	Activity activity;
	LinearLayout bannerLayout;
	ViewPager viewPager;
	/**
	 * The layout has five dot views but only three banner pages are built, so setupBanner hides
	 * dot4 and dot5.
	 */
	ImageView dot1, dot2, dot3, dot4, dot5;
	Timer timer;
	/**
	 * Index of the banner page the next timer tick shows; written both by the tick and by
	 * onPageSelected.
	 */
	int currentIndex;

    ImageView checkCardImg;
    ImageView checkHomeImg;
    ImageView checkOrderImg;
    ImageView readArtImg;

	/**
	 * Created with the fragment; timer ticks post through it so that view changes leave the Timer
	 * thread.
	 */
	Handler handler = new Handler();

	/**
	 * Cell sizes for ArticleListAdapter: itemWidth is in pixels, while titleHeight and
	 * sourceHeight are in dp and get multiplied by density.
	 */
	double itemWidth;
	int titleHeight;// 标题高度
	int sourceHeight;// 来源高度
	private double density;

	TextView emptyHint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached root view, so the banner, clicks, article list and receiver registration are set
		// up once per fragment instance.
		if (rootView != null)
			return rootView;

		pageName = "actAppArtCreateFragment";

		rootView = inflater.inflate(R.layout.main_app_cus_made_fragment, null);
		activity = getActivity();

		bannerLayout = (LinearLayout) rootView.findViewById(R.id.picswitch);
		
		registerMessageReceiver();
		
		setupBanner();
		// bindClicks must run before updateCheckMarks can be called, since it assigns the four
		// check-mark image fields.
		bindClicks();
		loadArticles();

		// On screens wider than 320 px the banner keeps a 720:243 ratio: at 1080 px wide the
		// height is 1080 / 720 * 243 = 364.5, cut to 364 px; narrower screens keep the layout's
		// own size.
		double scrWid = AppUtil.getScreenWidth(getActivity());
		double scrHei;
		if (scrWid > 320) {
			scrHei = scrWid / 720 * 243;
			bannerLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (scrWid),
					(int) (scrHei)));// 如果屏幕宽>320故 按宽720时图片的比例计算
		}

		titleHeight = 44;
		sourceHeight = 20;
		density = AppUtil.getDensity();
		// Two fifths of the width left after 30 dp: at 1080 px and density 3, (1080 - 90) / 5 * 2
		// = 396 px.
		itemWidth= ((scrWid - 30 * density) / 5) * 2;
		return rootView;
	}

    void bindClicks(){
		rootView.findViewById(R.id.rl_AddMyArt).setOnClickListener(this);
		rootView.findViewById(R.id.rl_add_art_link).setOnClickListener(this);

        rootView.findViewById(R.id.rl_user_card).setOnClickListener(this);
        rootView.findViewById(R.id.rl_art_ad).setOnClickListener(this);
        rootView.findViewById(R.id.rl_art_user_order).setOnClickListener(this);
        rootView.findViewById(R.id.rl_art_user_home).setOnClickListener(this);
        rootView.findViewById(R.id.rl_read_art).setOnClickListener(this);

        // Kept as fields so updateCheckMarks can toggle them later.
        checkCardImg=(ImageView)rootView.findViewById(R.id.imgChkCard);
        checkHomeImg=(ImageView)rootView.findViewById(R.id.imgChkHome);
        checkOrderImg=(ImageView)rootView.findViewById(R.id.imgChkOrder);
        readArtImg=(ImageView)rootView.findViewById(R.id.imgReadArt);

    }

    /**
     * Each mark follows one stored preference: the home-page, leave-message and read-me marks show
     * when their flag is 1, while the card mark shows when the close-card flag is 0. In this file
     * it runs only on the "onChg_userSet" message.
     */
    void updateCheckMarks(){
        if(UserPrefs.getOpenHomePage()==1)
            checkHomeImg.setVisibility(View.VISIBLE);
        else
            checkHomeImg.setVisibility(View.GONE);

        if(UserPrefs.getCloseCard()==0)
            checkCardImg.setVisibility(View.VISIBLE);
        else
             checkCardImg.setVisibility(View.GONE);

        if(UserPrefs.getOpenLeaveMsg()==1)
            checkOrderImg.setVisibility(View.VISIBLE);
        else
            checkOrderImg.setVisibility(View.GONE);

        if(UserPrefs.getOpenReadMe()==1)
            readArtImg.setVisibility(View.VISIBLE);
        else
            readArtImg.setVisibility(View.GONE);
    }

    @Override
    public void onMessageReceived(String messageType, String message, int param){
        switch (messageType){
            case "onChg_userSet":
                updateCheckMarks();
                break;
        }

    }

    @Override
	public void onClick(View v) {
		// All these ids are registered in bindClicks. The leave-message and read-me entries build
		// a page URL from the server base URL and pass it with share set to false.
		switch (v.getId()) {
		case R.id.rl_AddMyArt:
			startActivity(new Intent(activity, actSelectArticle.class));
			break;
		case R.id.rl_add_art_link:
			startActivity(new Intent(activity, FirendListAct.class));
			break;
		case R.id.rl_user_card:
			startActivity(new Intent(activity, userEditCardAct.class));
			break;
        case R.id.rl_art_ad:{
            Intent intent = new Intent(hostActivity(), actArticleADList.class);
            intent.putExtra("eidtType", "ADList");
            startActivity(intent);
            break;
        }

		case R.id.rl_art_user_home: {

			Intent intent = new Intent(hostActivity(), userEditHomeAct.class);
			startActivity(intent);
			break;
		}

		case R.id.rl_art_user_order: {

            String url = HttpRequest.getBaseUrl() + "APP/UserMsg.aspx";

			Intent intent = new Intent(hostActivity(), userLeaveMsgSetAct.class);
			intent.putExtra("share", false);
			intent.putExtra("url", url);
			hostActivity().startActivity(intent);
			break;
		}
		case R.id.rl_read_art: {

            String url = HttpRequest.getBaseUrl() + "APP/ArtStat/ShareArtStat.aspx";

			Intent intent = new Intent(hostActivity(), userReadMeArtAct.class);
			intent.putExtra("share", false);
			intent.putExtra("url", url);
			hostActivity().startActivity(intent);
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Fills the list layout directly with up to six articles of category 106, highest sort01
	 * first.
	 */
	void loadArticles() {
		emptyHint = (TextView) rootView.findViewById(R.id.txtMsgOnDown);

		String where = "articleCategory" + "=" + 106;
		SqlStatement stm = new SqlStatement(where, true);
		Article[] arts = ArticleDao.queryArticlesLimit(getActivity(), stm, 6, " sort01 desc");
		// With no results only the hint is shown, and the list layout is left as it was.
		if (arts == null || arts.length < 1) {
			// 没有记录
			emptyHint.setText("此分类下无文章！");
			emptyHint.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.GONE);

			LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.articleList);
			// Clearing first keeps repeated calls from stacking duplicate rows.
			layout.removeAllViews();
			for (int i = 0, j = arts.length; i < j; i++) {
				Article art = arts[i];
				View view = ArticleEditHelper.createItemView(art, hostActivity(),ArticleEditHelper.MODE_SORT, "articleCategory",106);

				// The first row hides its divider, so the list starts without a line above it.
				if (i == 0) {
					view.findViewById(R.id.viewLine).setVisibility(View.GONE);
				}
				layout.addView(view);
				view.setTag(art);

			}
		}
	}

	/**
	 * Builds one ImageView per drawable up front; the pager adapter adds and removes these same
	 * views rather than creating new ones.
	 */
	private void setupBanner() {

		viewPager = (ViewPager) bannerLayout.findViewById(R.id.myPager);
		List<View> imgLists = new ArrayList<View>();
		int[] imgID = { R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};
		for (int i = 0; i < imgID.length; i++) {
			ImageView img = new ImageView(activity);
			img.setScaleType(ScaleType.FIT_XY);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			img.setImageResource(imgID[i]);
			imgLists.add(img);
		}

		dot1 = (ImageView) bannerLayout.findViewById(R.id.img1);
		dot2 = (ImageView) bannerLayout.findViewById(R.id.img2);
		dot3 = (ImageView) bannerLayout.findViewById(R.id.img3);
		dot4 = (ImageView) bannerLayout.findViewById(R.id.img4);
		dot5 = (ImageView) bannerLayout.findViewById(R.id.img5);

        dot4.setVisibility(View.GONE);
        dot5.setVisibility(View.GONE);

		BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(imgLists);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.v("1", "2");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// 设置底部小点选中状态
				currentIndex = arg0;
				// A swipe moves currentIndex to the visible page, so the next timer tick reselects
				// that page before advancing.
				updateDots(dot1, dot2, dot3, dot4, dot5, arg0);

			}
		});
	}

	/**
	 * The parameters receive the same dot views as the fields. All five dots are reset to dark and
	 * the one at arg0 is lit; an index outside 0–4 leaves all dark, and with three pages the
	 * banner only produces 0–2.
	 */
	void updateDots(ImageView dot1,ImageView dot2,ImageView dot3,ImageView dot4,ImageView dot5 , int arg0) {
		// 重置所有小点图片样式
		dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));

		//  当前位置点和该页面的键值一样
		switch (arg0) {
		case 0:
			dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_white));
			break;
		case 1:
			dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_white));
			break;
		case 2:
			dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_white));
			break;
        case 3:
            dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_white));
            break;
        case 4:
            dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_white));
            break;
		}

	}

	/**
	 * Serves a fixed list of prebuilt views. instantiateItem attaches the view for a position and
	 * returns that view as the page key, so isViewFromObject can compare by identity. destroyItem
	 * detaches the same view so it can be attached again when the page returns.
	 */
	public class BannerPagerAdapter extends PagerAdapter {

		List<View> pages;

		public BannerPagerAdapter(List<View> imgLists) {
			this.pages = imgLists;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager viewPagers = (ViewPager) container;
			viewPagers.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// 初始化图片资源
			ViewPager viewPagers = (ViewPager) container;
			viewPagers.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

	}

	@Override
	public void onPause() {
		// A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
		// onResume builds a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		MainTabActivity.setBadgeCount(0);
		if (timer == null) {
			// Daemon thread, so the timer does not keep the process alive.
			timer = new Timer(true);
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the timer's own thread; posting moves the dot and pager
					// updates onto the handler's thread.
					handler.post(new Runnable() {
						public void run() {
							updateDots(dot1, dot2, dot3, dot4, dot5, currentIndex);
							viewPager.setCurrentItem(currentIndex);
							// Shows the current page, then advances; after page 2 it wraps to 0,
							// giving 0, 1, 2, 0, … every 2 seconds, starting 2 seconds after
							// resume.
							currentIndex++;
                            if (currentIndex >= 3)
								currentIndex = 0;
						}
					});
				}
			};
			timer.schedule(task, 2000, 2000);
		}
	}

	@Override
	public void onDestroy() {
		// Cancels here as well in case the timer is still set when the fragment is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

    /**
     * Always reports the key as not handled.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Runs the same category-106 query as loadArticles in its constructor, and turns a null result
     * into an empty array.
     */
    public class ArticleListAdapter extends BaseAdapter {

		Article[] articles;

		public ArticleListAdapter() {
			String where = "articleCategory" + "=" + 106;
			SqlStatement stm = new SqlStatement(where, true);
			articles = ArticleDao.queryArticlesLimit(getActivity(), stm, 6, " sort01 desc");
			if (articles == null)
				articles = new Article[0];
		}

		@Override
		public int getCount() {
			return articles.length;
		}

		@Override
		public Object getItem(int position) {
			return articles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(hostActivity()).inflate(R.layout.act_item_simple, null);
			}

			Article art = articles[position];
			convertView.setTag(art);

			// The article's image path is appended to the server base URL.
			String url = HttpRequest.getBaseUrl() + art.img;
			ImageView imageView = (ImageView) convertView.findViewById(R.id.videoImg1);
			ImageLoader2.loadImage(imageView, url, 0);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle1);
			TextView txtSource = (TextView) convertView.findViewById(R.id.txtSource);
			txtTitle.setText(art.title);
			

			// Cell height is the square image plus the title and source rows: with itemWidth 396
			// px at density 3, 396 + (44 + 20) * 3 = 588 px.
			double itemHeight = itemWidth+ (titleHeight + sourceHeight) * density;
			convertView.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int) itemHeight));
			imageView.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int) (itemWidth)));

			txtTitle.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int)(titleHeight * density)));
			txtSource.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int)(sourceHeight * density)));
			return convertView;
		}
	}

}
