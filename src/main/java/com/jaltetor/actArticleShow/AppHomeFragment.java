/*
 * Builds the home screen as a pull-to-refresh article list whose first two rows are a picture
 * banner and a user card, followed by the articles that loadArticles reads from the local
 * database. Pulling down sends request 11 to the server. onResult then stops the spinner and, on
 * code 1, passes the data to SvrMain and reloads the list, which an "onChg_Article" message also
 * does. The banner advances on a Timer that onResume starts and onPause and onDestroy cancel. Its
 * task posts through the shared handler, so page and dot changes run on the main thread. The
 * inflated root view is cached, so later onCreateView calls reuse it.
 */
package com.jaltetor.actArticleShow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.persist.SqlStatement;
import app.util.AppUtil;
import app.util.ShareHelper;
import app.util.UserPrefs;

import app.model.UserInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltetor.actMain.MainTabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

/**
 * 应用首页
 */
public class AppHomeFragment extends BaseMessageFragment implements ResponseListener
{
	/**
	 * Static handle to the most recently created fragment, assigned in onCreateView.
	 */
	public static AppHomeFragment instance;
	
	LinearLayout picSwitchView;//图片轮播view
	LinearLayout userCardView;
	ViewPager bannerPager;
	ImageView dot1;
	ImageView dot2;
	ImageView dot3;
	ImageView dot4;
	ImageView dot5;
	Timer bannerTimer;
	/**
	 * Index of the banner page that the timer shows next. The page-change listener also writes it,
	 * so after a manual swipe the timer continues from the chosen page.
	 */
	int currentPage;
	PullToRefreshListView articleList;
	
	Activity hostActivity;
	View rootView;
	
	ArticleListAdapter articleAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Returning the cached view keeps the headers, adapter and listeners from being built
		// twice.
		if (rootView != null)
			return rootView;
		//统计名称
		pageName = "actAppHomeFragment";
		rootView=inflater.inflate(R.layout.main_app_home_act_fragment,null);
		hostActivity=getActivity();
		
		//首先把两个相对固定的view构造出来，用于header
		picSwitchView=(LinearLayout)LayoutInflater.from(hostActivity()).inflate(R.layout.main_app_home_act_pic_switch, null);
		userCardView=(LinearLayout)LayoutInflater.from(hostActivity()).inflate(R.layout.app_home_user_card, null);
		
		//初始化 微信用户卡片
		initUserCard();
	
		
		//设置轮播器高宽比例
		double win=AppUtil.getScreenWidth(getActivity());
		// Screens 320 wide or narrower keep the layout's own banner size.
		if(win>320)
		{
			// The height is the width times 243/720. For example, a width of 1080 gives
			// 1080/720*243 = 364.5, which is cast to 364.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int)win,(int)((win/720)*243));
			picSwitchView.setLayoutParams(lp);
		}
		
		instance=this;
		articleList = (PullToRefreshListView) rootView.findViewById(R.id.listArticle);
		articleList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				 // The server call is "getAllInfo" with class "video", and its reply comes back to
				 // onResult under request id 11.
				 SafeJsonObject json=new SafeJsonObject();
				 json.putString("class", "video");
			     HttpRequest.executeAsync(getActivity(), AppHomeFragment.this,HttpRequest.TYPE_TOKEN,11,"getAllInfo",json, null);
			}
		});
		// Registers this fragment for the messages that onMessageReceived handles.
		registerMessageReceiver();
		//置入轮播视图
		initBanner();
		Article[] items = loadArticles();
		// The adapter shows picSwitchView as row 0 and userCardView as row 1, ahead of the
		// articles.
		articleAdapter= new ArticleListAdapter(hostActivity(),picSwitchView,userCardView,items);
	
		articleList.setAdapter(articleAdapter);
        return rootView;
	}
	
	/**
	 * initUserCard fills these fields and the card's click handlers read them later. For role 0,
	 * phone, qrCodeUrl, serviceUrl and the share texts are never assigned.
	 */
	String qrCodeUrl, serviceUrl, shareContent, shareTitle ,customerName,userName,phone;
	
	void initUserCard()
	{
		ImageView head = (ImageView) userCardView.findViewById(R.id.my_headImg);
		//绘制用户卡片中的个人信息
		  int roleId = UserPrefs.getUserRole();
		// Role 0 shows the stored user's name cut to four characters, so a six-character name
		// keeps its first four. It hides the chat button when no QR code URL is stored. Any other
		// role gets a fixed card with the app logo and links under the base URL.
		if (roleId == 0)
		{
			userName = UserPrefs.getUserName();
			if (userName.length() > 4)
				userName = userName.substring(0, 4);
			UserInfo info = UserPrefs.getUserInfo();
			
			if (UserPrefs.getWXQRCodeUrlForRole().length() < 1)
				userCardView.findViewById(R.id.btnChat).setVisibility(View.GONE);

			customerName = info.uName;
			
			UserPrefs.showHeadImage(head, false);
		}
		else
		{
			phone="13800000000";
			userName = "示例助手";
			customerName = UserPrefs.getUserName();
			qrCodeUrl = HttpRequest.getBaseUrl() + "APP/css/wx_qrcode.jpg";
			serviceUrl = HttpRequest.getBaseUrl() + "APP/APPService.aspx";
			shareContent = "分享，帮客户带去保险！";
			shareTitle = "示例助手微信公众号，点击添加";
			head.setImageResource(R.drawable.ic_app_logo);
		}

		userCardView.findViewById(R.id.btnChat).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				shareToWeChat();
				Toast.makeText(hostActivity(), "马上“分享”到微信，长按添加！", Toast.LENGTH_LONG).show();
			}});
		//打电话
		userCardView.findViewById(R.id.btnPhone).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
        		// ACTION_CALL places the call directly instead of opening the dialer, which
        		// Android allows only with the CALL_PHONE permission.
        		Uri uri=Uri.parse("tel:"+phone);
        		Intent callItent=new Intent(Intent.ACTION_CALL,uri);
        		startActivity(callItent);
			}});
		
		((TextView) userCardView.findViewById(R.id.txtUName)).setText(userName);
		((TextView) userCardView.findViewById(R.id.txtCusName)).setText(customerName);
	}
	
	
	void shareToWeChat()
	{
		ShareHelper.share2(hostActivity(), shareTitle, shareContent, serviceUrl, qrCodeUrl);
	}
	
	void refreshArticles()
	{
		Article[] items = loadArticles();
		// setItems replaces the array and notifies the list, so the visible rows update.
		articleAdapter.setItems(items);
	}
	
	Article[] loadArticles()
	{
		// Selects articles whose articleCategory is 106 or more, sorted by sort01 descending, and
		// passes 10 as the limit.
		SqlStatement stmt = new SqlStatement("articleCategory" + ">=" + 106, true);
		return ArticleDao.queryArticlesLimit(getActivity(), stmt, 10, " sort01 desc");
	}
	
	@Override
	public void onMessageReceived(String msg, String value1, int value2)
	{
		// Only "onChg_Article" reloads the list. "getPushArticle" and any other message do
		// nothing.
		switch(msg)
		{
		case "onChg_Article":	//展示类文章变更
			refreshArticles();
			break;
		case "getPushArticle":
			break;
		}
	}
	@Override
	public void onResult(int requestId, SafeJsonObject data, int code,
			String message, String detail)
	{
		switch (requestId)
		{
			// This is the reply to pull-to-refresh. The list is reloaded from the database only
			// when code is 1.
			case 11: // 文章同步
			{
				articleList.onRefreshComplete();
				if (code == 1) // 成功
				{
					SvrMain.handleSyncResult(hostActivity, data,true);
					refreshArticles();
				}
				break;
			}
			// Request 1 replaces the stored articles through SvrMain and then reloads. Any code
			// other than 1 does nothing, and this case stops no refresh spinner.
			case 1:
			{
				if(code == 1) // 成功
				{
					SvrMain.replaceArticles(hostActivity, data);
					refreshArticles();
				}
			}
		}
	}
	
	private void initBanner()
	{
		bannerPager = (ViewPager) picSwitchView.findViewById(R.id.myPager);
		
		List<View> views = new ArrayList<View>();
		
		// There are three banner images. Dots 4 and 5 are hidden below, so three indicators match
		// the timer's wrap at 3.
		int[] imageResIds = new int[] { R.drawable.banner1, R.drawable.banner2, R.drawable.banner3 };
		for (int i = 0; i < imageResIds.length; i++)
		{
	        ImageView iv = new ImageView(hostActivity);
	        iv.setScaleType(ImageView.ScaleType.FIT_XY);
	        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	        iv.setImageResource(imageResIds[i]);
	        views.add(iv);
		}

		dot1 = (ImageView) picSwitchView.findViewById(R.id.img1);
		dot2 = (ImageView) picSwitchView.findViewById(R.id.img2);
		dot3 = (ImageView) picSwitchView.findViewById(R.id.img3);
		dot4 = (ImageView) picSwitchView.findViewById(R.id.img4);
		dot5 = (ImageView) picSwitchView.findViewById(R.id.img5);
		dot4.setVisibility(View.GONE);
		dot5.setVisibility(View.GONE);
		final BannerPagerAdapter adapter2 = new BannerPagerAdapter(views);
		bannerPager.setAdapter(adapter2);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
				currentPage = arg0;
				updateDots(dot1, dot2, dot3, dot4, dot5, arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				Log.v("1", "2");
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}
		});
	}
	Handler handler = new Handler();

	/**
	 * Sets all five dots dark and then lights the one for page. A page outside 0 to 4 leaves every
	 * dot dark.
	 */
	void updateDots(ImageView dot1, ImageView dot2, ImageView dot3, ImageView dot4,
			ImageView dot5, int page)
	{
		dot1.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot2.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot3.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot4.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		dot5.setImageDrawable(getResources().getDrawable(R.drawable.dot_dark));
		switch (page)
		{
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
	 * Serves the prebuilt image views. Each page's object is the view itself, which is why
	 * isViewFromObject compares by identity. Views are added to and removed from the pager as
	 * pages come and go.
	 */
	public class BannerPagerAdapter extends PagerAdapter
	{
		List<View> views;

		public BannerPagerAdapter(List<View> views)
		{
			this.views = views;
		}

		@Override
		// 获取当前窗体界面数
		public int getCount()
		{
			return views.size();
		}

		@Override
		// 断是否由对象生成界面
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		// 是从ViewGroup中移出当前View
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		// 返回一个对象,这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			((ViewPager) arg0).addView(views.get(arg1));
			return views.get(arg1);
		}
	}
	
	@Override
	public void onPause()
	{
		//停止轮播
		if (bannerTimer != null)
		{
			// A cancelled java.util.Timer cannot be rescheduled, so the field is cleared and
			// onResume creates a new timer.
			bannerTimer.cancel();
			bannerTimer = null;
		}
		
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Opening the home screen resets the tab badge count to 0.
		MainTabActivity.setBadgeCount(0);

		//恢复轮播
		if (bannerTimer == null)
		{
			// The true argument makes the timer's thread a daemon thread.
			bannerTimer = new Timer(true);
			TimerTask task = new TimerTask()
			{
				public void run()
				{
					// TimerTask runs on the timer's background thread, so the view updates are
					// posted to the handler created with this fragment.
					handler.post(new Runnable()
					{

						@Override
						public void run()
						{
							updateDots(dot1, dot2, dot3, dot4, dot5, currentPage);
							// The pager shows currentPage and then currentPage advances, wrapping at
							// 3. For example, 2 shows page 2, becomes 3, and is reset to 0.
							bannerPager.setCurrentItem(currentPage);
							currentPage++;
							if (currentPage >= 3)
								currentPage = 0;
						}
					});
				}
			};
			// The first tick comes after 2 seconds, and later ticks come every 2 seconds.
			bannerTimer.schedule(task, 2000, 2000);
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
		super.onDestroy();
	}

	//事件派发
	public boolean dispatchKey(int keyCode, KeyEvent event)
	{
		// Always returns false, so no key event is consumed here.
		return false;
	}
}
