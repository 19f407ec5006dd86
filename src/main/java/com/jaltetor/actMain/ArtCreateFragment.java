/*
 * Builds a screen fragment combining a fixed three-image carousel, shortcut rows to article and
 * profile settings screens, and a list of up to six articles from category 106. onCreateView
 * inflates the layout once. It then stores the host activity, registers for broadcasts, builds the
 * carousel, wires the rows and status icons and fills the article list. Last, it sizes the
 * carousel and the grid item measures from the screen width and density. The carousel's pager, its
 * dots and the auto-advance timer share pageIndex; the timer runs from onResume until onPause or
 * onDestroy and posts each step through handler.
 */
package com.jaltetor.actMain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.persist.SqlStatement;
import app.util.AppUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import com.jaltetor.actArtMaterial.actArticleADList;
import com.jaltetor.actArticleEdit.ArticleEditHelper;
import com.jaltetor.actArticleEdit.addArticleAct;
import com.jaltetor.actMe.userEditCardAct;
import com.jaltetor.actMe.userEditHomeAct;
import com.jaltetor.actMe.userLeaveMsgSetAct;
import com.jaltetor.actMe.userReadMeArtAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;

/**
 * 推文
 */
public class ArtCreateFragment extends BaseMessageFragment implements View.OnClickListener {

    /**
     * Host activity saved in onCreateView; initBanner uses it as the context for the banner
     * ImageViews, so it must be set before initBanner runs.
     */
    Activity activity;
    View rootView;


    TextView emptyText;
    /**
     * Timer ticks post through this handler, so pager and dot changes run on the handler's thread
     * instead of the Timer thread.
     */
    Handler handler = new Handler();

    ImageView checkCard;
    ImageView checkHome;
    ImageView checkOrder;
    ImageView readArtIcon;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the cached root on later calls, so the setup below runs only once per fragment
        // instance.
        if( rootView != null ) return rootView;
        pageName = "actAppArtCreateFragment";
        rootView = inflater.inflate(R.layout.main_app_art_create_fragment, null);

        activity = getActivity();
        registerMessageReceiver();
        initBanner();

        bindViews();
        loadArticleList();
        double w = AppUtil.getScreenWidth( getActivity() );
        // Above 320 the carousel is resized to the full width at a 720:243 ratio; w = 1080 gives a
        // height of 1080/720*243 = 364.5, truncated to 364. At 320 or less the layout keeps its
        // own size.
        if( w > 320){
            picSwitchLayout.setLayoutParams( new LinearLayout.LayoutParams( (int)w, (int)(w/720*243) ) );
        }

        // Title and source heights in dp and the density that converts them to pixels. Together
        // with itemWidth they are read only by ArticleAdapter.getView, so setting them after
        // loadArticleList above does not affect that list.
        titleHeight = 44;
        sourceHeight = 20;
        dpScale = AppUtil.getDensity();
        // Item width is two fifths of the width left after 30 dp of margins; w = 1080 at density 3
        // gives 1080 - 90 = 990, so itemWidth = 396.
        double total = w - (double)30*dpScale;
        itemWidth = total/(double)5*2;
        return rootView;
    }

    /**
     * Wires the seven rows to onClick and finds the status icons. updateCheckIcons must come last,
     * since it sets the visibility of the icons found here.
     */
    void bindViews() {
        rootView.findViewById(R.id.rl_AddMyArt).setOnClickListener( this );
        rootView.findViewById(R.id.rl_add_art_link).setOnClickListener( this );
        rootView.findViewById(R.id.rl_user_card).setOnClickListener( this );
        rootView.findViewById(R.id.rl_art_ad).setOnClickListener( this );
        rootView.findViewById(R.id.rl_art_user_order).setOnClickListener( this );
        rootView.findViewById(R.id.rl_art_user_home).setOnClickListener( this );
        rootView.findViewById(R.id.rl_read_art).setOnClickListener( this );

        checkCard = (ImageView)rootView.findViewById(R.id.imgChkCard);
        checkHome = (ImageView)rootView.findViewById(R.id.imgChkHome);
        checkOrder = (ImageView)rootView.findViewById(R.id.imgChkOrder);
        readArtIcon = (ImageView)rootView.findViewById(R.id.imgReadArt);

        updateCheckIcons();
    }

    /**
     * Shows each row's check icon from its UserPrefs flag. Three flags count as on at 1; the card
     * flag is inverted, so its icon shows only when closeCard is 0.
     */
    void updateCheckIcons(){
        int openHomePage = UserPrefs.getOpenHomePage();
        if( openHomePage == 1 ){
            checkHome.setVisibility(View.VISIBLE);
        }else{
            checkHome.setVisibility(View.GONE);
        }
        int closeCard = UserPrefs.getCloseCard();
        if( closeCard == 0 ){
            checkCard.setVisibility(View.VISIBLE);
        }else{
            checkCard.setVisibility(View.GONE);
        }
        int openLeaveMsg = UserPrefs.getOpenLeaveMsg();
        if( openLeaveMsg == 1 ){
            checkOrder.setVisibility(View.VISIBLE);
        }else{
            checkOrder.setVisibility(View.GONE);
        }
        int openReadMe = UserPrefs.getOpenReadMe();
        if( openReadMe == 1 ){
            readArtIcon.setVisibility(View.VISIBLE);
        }else{
            readArtIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageReceived(String action, String message, int msgId) {
        // Only "onChg_userSet" is handled, refreshing the icons; any other action is ignored.
        switch( action ){
            case "onChg_userSet":
                updateCheckIcons();
                break;
        }
    }

    @Override
    public void onClick(View c) {
        // Each row opens its own screen. Both add-article rows open addArticleAct, and the only
        // difference between them is the "isAddMyAr" = 1 extra sent by rl_AddMyArt. The ad list
        // receives "eidtType" = "ADList", and the message and read-statistics screens get their
        // page in "url" with "share" false.
        switch( c.getId() ){
            case R.id.rl_art_user_home:
                Intent intent3 = new Intent(hostActivity(), userEditHomeAct.class);
                startActivity(intent3);
                break;
            case R.id.rl_art_user_order:{
                String baseUrl = HttpRequest.getBaseUrl();
                String tUrl = baseUrl + "APP/UserMsg.aspx";
                Intent intent = new Intent(hostActivity(), userLeaveMsgSetAct.class);
                intent.putExtra("share",false);
                intent.putExtra("url",tUrl);
                hostActivity().startActivity( intent );
                break;
            }
            case R.id.rl_read_art:{
                String baseUrl = HttpRequest.getBaseUrl();
                String tUrl = baseUrl + "APP/ArtStat/ShareArtStat.aspx";
                Intent intent = new Intent(hostActivity(), userReadMeArtAct.class);
                intent.putExtra("share",false);
                intent.putExtra("url",tUrl);
                hostActivity().startActivity( intent );
                break;
            }
            case R.id.rl_art_ad: {
                Intent intent2 = new Intent(hostActivity(), actArticleADList.class);
                intent2.putExtra("eidtType", "ADList");
                startActivity(intent2);
                break;
            }
            case R.id.rl_AddMyArt: {
                Intent intent = new Intent(hostActivity(), addArticleAct.class);
                int isAddMyAr = 1;
                intent.putExtra("isAddMyAr", isAddMyAr);
                hostActivity().startActivity( intent );
            }
                break;
            case R.id.rl_add_art_link: {
                Intent intent = new Intent(hostActivity(), addArticleAct.class);
                hostActivity().startActivity( intent );
            }
                break;
            case R.id.rl_user_card: {
                Intent intent = new Intent(hostActivity(), userEditCardAct.class);
                startActivity(intent);
            }
                break;

        }
    }

    /**
     * Queries up to six articles with articleCategory = 106, ordered by sort01 descending, and
     * rebuilds articleList from them. A null or empty result shows the notice text and returns
     * without clearing rows already in articleList. Otherwise the notice is hidden and the list is
     * cleared before new items are added.
     */
    void loadArticleList() {
        emptyText = (TextView)rootView.findViewById(R.id.txtMsgOnDown);
        String sqlWhere = "articleCategory" + "=" + 106;
        SqlStatement sql = new SqlStatement(sqlWhere, true);
        Article[] articles = ArticleDao.queryArticlesLimit(getActivity(), sql, 6, " sort01 desc");
        if( articles == null || articles.length < 1 ) {
            emptyText.setText("此分类下无文章！");
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        emptyText.setVisibility(View.GONE);
        int i = 0;
        LinearLayout articleList = (LinearLayout)rootView.findViewById(R.id.articleList);
        articleList.removeAllViews();
        for( Article article : articles ){
            // Items are built in MODE_SORT with the same category column and id as the query
            // above.
            View item = ArticleEditHelper.createItemView(article, hostActivity(),ArticleEditHelper.MODE_SORT,"articleCategory",106);
            // The first item's divider line is hidden, so only rows after the first show one above
            // them.
            if( i == 0 ){
                View viewLine = item.findViewById(R.id.viewLine);
                viewLine.setVisibility(View.GONE);
            }
            articleList.addView(item);
            // Each row is tagged with its Article.
            item.setTag(article);
            i++;
        }
    }

    LinearLayout picSwitchLayout;
    ViewPager viewPager;
    double itemWidth;
    double dpScale;
    int titleHeight;
    int sourceHeight;

    /**
     * Adapter over the same category-106 query (six rows, sort01 descending), run once in the
     * constructor. A null result becomes an empty array, so getCount returns 0 and getView is
     * never asked for a row.
     */
    public class ArticleAdapter extends BaseAdapter {

        Article[] articles;
        public ArticleAdapter() {
            String sqlWhere = "articleCategory" + "=" + 106;
            SqlStatement sql = new SqlStatement(sqlWhere, true);
            articles = ArticleDao.queryArticlesLimit(getActivity(), sql, 6, " sort01 desc");
            if( articles == null )
                articles = new Article[0];
        }

        @Override
        public int getCount() {
            return articles.length;
        }
        @Override
        public Object getItem(int i) {
            return articles[i];
        }
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if(convertView == null) {
                view = LayoutInflater.from( hostActivity() ).inflate(R.layout.act_item_simple, null);
            }else{
                view = convertView;
            }

            Article video = articles[position];
            view.setTag(video);

            String imgPath = video.img;
            String imgUrl = HttpRequest.getBaseUrl() + imgPath;

            ImageView videoImg = (ImageView)view.findViewById(R.id.videoImg1);
            ImageLoader2.loadImage( videoImg, imgUrl, 0 );

            TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle1);
            TextView txtSource = (TextView)view.findViewById(R.id.txtSource);
            txtTitle.setText(video.title);

            double itemHeight = itemWidth+(titleHeight+sourceHeight)*dpScale;
            view.setLayoutParams(new LinearLayout.LayoutParams((int)itemWidth, (int)itemHeight));
            videoImg.setLayoutParams( new LinearLayout.LayoutParams( (int)itemWidth, (int)itemWidth) );
            txtTitle.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int)(titleHeight*dpScale)));
            txtSource.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, (int) (sourceHeight * dpScale)));

            return view;
        }
    }

    ImageView dot1,dot2,dot3,dot4,dot5;

    /**
     * Builds the carousel from three bundled drawables and hides the fourth and fifth dots, since
     * there are only three pages. It relies on activity already being set for the ImageView
     * context.
     */
    private void initBanner() {
        picSwitchLayout = (LinearLayout) rootView.findViewById( R.id.picswitch );
        viewPager = (ViewPager) picSwitchLayout.findViewById(R.id.myPager);

        List<View> pics = new ArrayList<View>();
        int[] popImages = {R.drawable.banner1,R.drawable.banner2,R.drawable.banner3};
        for(int i=0; i<popImages.length; i++){
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ) );
            imageView.setImageResource(popImages[i]);
            pics.add(imageView);
        }
        dot1 = (ImageView)picSwitchLayout.findViewById(R.id.img1);
        dot2 = (ImageView)picSwitchLayout.findViewById(R.id.img2);
        dot3 = (ImageView)picSwitchLayout.findViewById(R.id.img3);
        dot4 = (ImageView)picSwitchLayout.findViewById(R.id.img4);
        dot5 = (ImageView)picSwitchLayout.findViewById(R.id.img5);
        dot4.setVisibility(View.GONE);
        dot5.setVisibility(View.GONE);

        ListPagerAdapter pagerAdapter = new ListPagerAdapter(pics);
        viewPager.setAdapter( pagerAdapter );
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int selected) {
                // Stored so the timer's next tick starts from the page the user swiped to.
                pageIndex = selected;
                highlightDot(dot1, dot2, dot3, dot4,dot5, selected);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                Log.v("1", "2");
            }
        });
    }

    /**
     * Next page the timer will show; also overwritten by onPageSelected whenever the shown page
     * changes.
     */
    int pageIndex;
    /**
     * Auto-advance timer; null while the fragment is paused or destroyed.
     */
    Timer autoTimer;
    /**
     * Pager adapter over views built in advance: instantiateItem adds the stored view to the pager
     * and returns that view as the page key, isViewFromObject matches by identity, and destroyItem
     * removes the view.
     */
    public class ListPagerAdapter extends PagerAdapter {
        List<View> pages;
        public ListPagerAdapter(List<View> pages) {
            this.pages = pages;
        }
        public int getCount() {
            return pages.size();
        }
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pages.get(arg1));
            return pages.get(arg1);
        }
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pages.get(arg1));
        }
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }
    }

    /**
     * Resets all five dots to the dark drawable, then turns only the one at idx white; an idx
     * outside 0–4 leaves every dot dark.
     */
    void highlightDot(ImageView dot1, ImageView dot2, ImageView dot3, ImageView dot4, ImageView dot5, int idx){
        dot1.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_dark) );
        dot2.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_dark) );
        dot3.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_dark) );
        dot4.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_dark) );
        dot5.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_dark) );
        switch( idx ){
            case 0:
                dot1.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_white) );
                break;
            case 1:
                dot2.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_white) );
                break;
            case 2:
                dot3.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_white) );
                break;
            case 3:
                dot4.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_white) );
                break;
            case 4:
                dot5.setImageDrawable( this.getResources().getDrawable(R.drawable.dot_white) );
                break;
        }
    }

    /**
     * Cancels and drops the timer so onResume creates a fresh one; a cancelled java.util.Timer
     * cannot accept new tasks.
     */
    public void onPause() {
        if(autoTimer!=null){
            autoTimer.cancel();
            autoTimer=null;
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        //执行轮播图自动播放的函数
        super.onResume();
        // The null check keeps a single timer running if onResume repeats without an onPause.
        if(autoTimer==null){

            // Daemon timer, so its thread does not keep the process alive.
            autoTimer= new Timer(true);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This tick shows pageIndex first and then moves it on, wrapping at 3
                            // to match the three banner images. Starting from 0, successive ticks
                            // show pages 0, 1, 2, 0, and so on. After a swipe to page 2, the next
                            // tick shows page 2 and resets pageIndex to 0.
                            highlightDot(dot1, dot2, dot3, dot4,dot5, pageIndex);
                            viewPager.setCurrentItem(pageIndex);
                            pageIndex++;
                            if(pageIndex>= 3){
                                pageIndex=0;
                            }
                        }
                    });
                }
            };
            // First tick after 2 seconds, then one every 2 seconds.
            autoTimer.schedule(timerTask,2000,2000);
        }
    }
    @Override
    public void onDestroy(){
        // Cancelled here as well, so no tick reaches the pager after the fragment is destroyed.
        if(autoTimer!=null){
            autoTimer.cancel();
            autoTimer=null;
        }
        super.onDestroy();
    }

    /**
     * Returns false for every key, so no key event is consumed by this fragment.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        return false;
    }

}
