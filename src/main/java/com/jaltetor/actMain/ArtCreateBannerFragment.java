/*
 * Builds a screen fragment whose banner carousel, loaded from the server, and shortcut rows lead
 * to article and profile settings screens. onCreateView inflates the layout once, wires the rows
 * to onClick, sets the four status icons from UserPrefs and builds the carousel through
 * loadBanners. Broadcasts handled in onMessageReceived later refresh the icons or rebuild the
 * carousel. The carousel's ViewPager, its dot row and the auto-advance timer share currentPage and
 * bannerCount. Swipes update currentPage through the page listener, and the timer started in
 * onResume advances it through handler until onPause or onDestroy cancels it.
 */
package com.jaltetor.actMain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.http.HttpRequest;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import com.jaltetor.actArtMaterial.actArticleADList;
import com.jaltetor.actArticleEdit.addArticleShowSecAct;
import com.jaltetor.actArticleHot.hotArticleListAct;
import com.jaltetor.actMe.userEditCardAct;
import com.jaltetor.actMe.userEditHomeAct;
import com.jaltetor.actMe.userLeaveMsgSetAct;
import com.jaltetor.actMe.userReadMeArtAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;

/**
 * 推文
 */
public class ArtCreateBannerFragment extends BaseMessageFragment implements View.OnClickListener {

    /**
     * Cached root view; onCreateView returns it on later calls, so views, listeners and the
     * carousel are built only once per fragment instance.
     */
    View rootView;
    ImageView checkCard;
    ImageView checkHome;
    ImageView checkOrder;
    ImageView readArtIcon;
    /**
     * Timer ticks post to this handler, so the pager and dots are changed on the handler's thread
     * rather than on the Timer's background thread.
     */
    Handler handler = new Handler();
    /**
     * Index of the carousel page being shown, written both by the page listener and by the timer
     * tick.
     */
    int currentPage=0;
    /**
     * Number of banner pages read from UserPrefs; also the point where the auto-advance wraps back
     * to page 0.
     */
    int bannerCount = 0;
    /**
     * Together with lastSuffix, the banner count and name pattern of the last build; loadBanners
     * compares against them to skip a rebuild when nothing changed.
     */
    int lastCount = 0;
    String lastSuffix = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if( rootView != null ) return rootView;
        pageName = "actAppArtCreateFragment1";
        rootView = inflater.inflate(R.layout.act_app_art_create_fragment1, null);

        rootView.findViewById(R.id.rl_AddMyArt).setOnClickListener(this);
        rootView.findViewById(R.id.rl_art_ad_link).setOnClickListener(this);
        rootView.findViewById(R.id.rl_user_card).setOnClickListener(this);
        rootView.findViewById(R.id.rl_art_ad).setOnClickListener(this);
        rootView.findViewById(R.id.rl_art_user_order).setOnClickListener(this);
        rootView.findViewById(R.id.rl_art_user_home).setOnClickListener(this);
        rootView.findViewById(R.id.rl_read_art).setOnClickListener(this);
        rootView.findViewById(R.id.rl_hot_art).setOnClickListener(this);

        checkCard = (ImageView)rootView.findViewById(R.id.imgChkCard);
        checkHome = (ImageView)rootView.findViewById(R.id.imgChkHome);
        checkOrder = (ImageView)rootView.findViewById(R.id.imgChkOrder);
        readArtIcon = (ImageView)rootView.findViewById(R.id.imgReadArt);

        // Each banner image carries a tag ("AppAD1", "AppAD2", ...) that becomes the type
        // parameter of the help page opened in the web view; the second banner opens base URL +
        // "wx/ShowHelp.aspx?type=AppAD2".
        bannerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View c) {
                String tag2 = c.getTag() + "";
                // The tag is joined with "", so a null tag turns into the text "null"; only an
                // empty tag skips opening a page.
                if( tag2.length()>0 ) {
                    String baseUrl = HttpRequest.getBaseUrl();
                    String tUrl = baseUrl + "wx/ShowHelp.aspx?type=" + tag2;
                    ActivityNavigator.openWebPage(hostActivity(), tUrl, true, true);
                }
            }
        };


        // These steps use the views found above, so they must stay after the findViewById calls.
        updateCheckIcons();
        registerMessageReceiver();

        loadBanners();

        return rootView;
    }

    /**
     * Shows each row's check icon from its UserPrefs flag. Three flags count as on at 1, while the
     * card flag is inverted: its icon shows when closeCard is 0 and hides for any other value.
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
        // "onChg_userSet" refreshes only the icons; "onChg_uInfo" calls loadBanners, which
        // rebuilds the carousel only if the stored banner count or name changed; other actions are
        // ignored.
        switch( action ){
            case "onChg_userSet":
                updateCheckIcons();
                break;
            case "onChg_uInfo":
                loadBanners();
                break;
        }
    }

    @Override
    public void onClick(View c) {
        // Each row opens its own screen. Both ad rows lead to actArticleADList, and the settings
        // screens that show a page receive it in the "url" extra together with a "share" flag.
        switch( c.getId() ){
            case R.id.rl_art_ad: {
                Intent intent3 = new Intent(hostActivity(), actArticleADList.class);
                startActivity(intent3);
            }
                break;
            case R.id.rl_art_user_home:{
                Intent intent3 = new Intent(hostActivity(), userEditHomeAct.class);
                String url = HttpRequest.getBaseUrl()+"wx/ShowHelp.aspx?type=userHome";
                intent3.putExtra("share",true);
                intent3.putExtra("url",url);
                startActivity(intent3);
            }
                break;
            case R.id.rl_art_user_order:{
                Intent intent = new Intent(hostActivity(), userLeaveMsgSetAct.class);
                String tUrl =  HttpRequest.getBaseUrl() + "APP/UserMsg.aspx";
                intent.putExtra("share",false);
                intent.putExtra("url",tUrl);
                hostActivity().startActivity( intent );
            }
                break;
            case R.id.rl_read_art:{
                String baseUrl = HttpRequest.getBaseUrl();
                String tUrl = baseUrl + "APP/ArtStat/ShareArtStat.aspx";
                Intent intent = new Intent(hostActivity(), userReadMeArtAct.class);
                intent.putExtra("share",false);
                intent.putExtra("url",tUrl);
                hostActivity().startActivity( intent );
            }
                break;
            case R.id.rl_AddMyArt:
            {
                Intent intent = new Intent(hostActivity(), addArticleShowSecAct.class);
                hostActivity().startActivity( intent );
            }
                break;
            case R.id.rl_art_ad_link: {
                Intent intent2 = new Intent(hostActivity(), actArticleADList.class);
                startActivity(intent2);
            }
                break;
            case R.id.rl_user_card: {
                Intent intent = new Intent(hostActivity(), userEditCardAct.class);
                String url = HttpRequest.getBaseUrl()+"wx/ShowHelp.aspx?type=userCard";
                intent.putExtra("share",false);
                intent.putExtra("url",url);
                startActivity(intent);
            }
                break;

            case R.id.rl_hot_art: {
                Intent intent2 = new Intent(hostActivity(), hotArticleListAct.class);
                intent2.putExtra("share", false);
                startActivity(intent2);
                break;
            }
        }
    }


    View.OnClickListener bannerClickListener;

    LinearLayout picSwitchLayout;
    ViewPager viewPager;
    ImageView[] dots;


    /**
     * Rebuilds the carousel from the banner count and file-name pattern in UserPrefs. The name is
     * appended to "P/css/app/" and each "@" is replaced by the 1-based page number, so a pattern
     * "b@.png" with count 2 loads base URL + "P/css/app/b1.png" and ".../b2.png". Returns early
     * when the pager already exists and neither value changed since the last build.
     */
    private void loadBanners() {
        bannerCount = UserPrefs.getSwitchPicCount();
        String pname = UserPrefs.getSwitchPicName();
        if( viewPager != null && bannerCount == lastCount && pname.equals( lastSuffix ) ) return;
        lastCount = bannerCount;
        lastSuffix = pname;
        String fpath = "P/css/app/"+pname;
        picSwitchLayout = (LinearLayout) rootView.findViewById( R.id.picswitch );
        viewPager = (ViewPager) picSwitchLayout.findViewById(R.id.myPager);

        List<View> pics = new ArrayList<View>();
        // The dot row has five fixed slots, so the loop below relies on bannerCount being at most
        // five; dots beyond the count are hidden afterwards.
        dots = new ImageView[5];
        dots[0] = (ImageView)picSwitchLayout.findViewById(R.id.img1);
        dots[1] = (ImageView)picSwitchLayout.findViewById(R.id.img2);
        dots[2] = (ImageView)picSwitchLayout.findViewById(R.id.img3);
        dots[3] = (ImageView)picSwitchLayout.findViewById(R.id.img4);
        dots[4] = (ImageView)picSwitchLayout.findViewById(R.id.img5);

        for(int i=0; i<bannerCount; i++){
            ImageView imageView = new ImageView( hostActivity() );
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ) );

            String baseUrl = HttpRequest.getBaseUrl();
            String fp = fpath;
            fp = fp.replace( "@", ""+(i+1) );

            ImageLoader2.loadImage( imageView, baseUrl+fp, R.drawable.img_empty );

            // Read back by bannerClickListener to choose the help page type for this banner.
            imageView.setTag("AppAD"+(i+1));
            imageView.setOnClickListener( bannerClickListener );
            pics.add(imageView);
            dots[i].setVisibility(View.VISIBLE);
        }
        if( bannerCount<dots.length ){
            for( int i=bannerCount; i<dots.length; i++){
                dots[i].setVisibility(View.GONE);
            }
        }

        // Each rebuild installs a new adapter over the new list of pages.
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(pics);
        viewPager.setAdapter( pagerAdapter );
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int pageIndex) {
                // Stored so the next timer tick continues from the page the user swiped to.
                currentPage = pageIndex;
                highlightDot(dots[0], dots[1], dots[2], dots[3],dots[4], pageIndex);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                Log.v("1", "2");
            }
        });
    }

    /**
     * Pager adapter over views built in advance: instantiateItem adds the stored view to the pager
     * and returns that same view as the page key, isViewFromObject matches it by identity, and
     * destroyItem removes it again.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        List<View> pages;
        public BannerPagerAdapter(List<View> pages) {
            this.pages = pages;
        }
        public int getCount() {
            return pages.size();
        }
        @Override
        public void destroyItem(View container, int index, Object object) {
            ((ViewPager) container).removeView(pages.get(index));
        }
        @Override
        public Object instantiateItem(View view, int index) {
            ((ViewPager) view).addView(pages.get(index));
            return pages.get(index);

        }
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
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
     * Auto-advance timer; null while the fragment is paused or destroyed.
     */
    Timer autoTimer;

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
        // The null check keeps a single timer running even if onResume is called again without an
        // onPause in between.
        if(autoTimer==null){

            // Daemon timer, so its thread does not keep the process alive.
            autoTimer= new Timer(true);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Tick: highlights the current page's dot, advances currentPage with
                            // wraparound at bannerCount, then moves the pager. With 3 banners and
                            // currentPage 2, the index becomes 3, wraps to 0 and the pager returns
                            // to the first page.
                            highlightDot(dots[0], dots[1], dots[2], dots[3], dots[4], currentPage);
                            currentPage++;
                            if(currentPage >= bannerCount){
                                currentPage=0;
                            }
                            viewPager.setCurrentItem(currentPage);
                        }
                    });
                }
            };
            // First tick after 8 seconds, then one every 7 seconds.
            autoTimer.schedule(timerTask,8000,7000);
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

}
