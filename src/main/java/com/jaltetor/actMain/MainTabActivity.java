package com.jaltetor.actMain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltetor.actArticleEdit.ArticleEditFragment;
import com.jaltetor.actArticleShow.AppHomeFragment;
import com.jaltetor.actMe.MeInfoFragment;

import net.dalveria.basAct.BaseFragmentActivity;
import net.dalveria.hly.R;

/**
 * The main screen: home, articles, push article (推文), templates, materials, me and customers. All
 * tabs are added once and then only shown or hidden, so each keeps its state and hears module messages.
 * The static requests act on the running instance and do nothing while there is none.
 */
public class MainTabActivity extends BaseFragmentActivity {
    static MainTabActivity instance;
    static int badgeCount;
    Fragment[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_act);
        tabs = new Fragment[]{new AppHomeFragment(), new ArticleEditFragment(), new ArtCreateBannerFragment(),
                new ArtTemplateFragment(), new ArtMaterialFragment(), new MeInfoFragment(), new HomeFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A recreated activity gets its tabs back from the fragment manager instead of adding more.
        for (int i = 0; i < tabs.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) tabs[i] = restored;
            else ft.add(R.id.tab_content, tabs[i], "tab" + i);
        }
        ft.commitAllowingStateLoss();
        instance = this;
        selectTab(0);
        setBadgeCount(badgeCount);
    }

    /**
     * Layout handler of the tab bar; each tab's tag is its index.
     */
    public void onTabClick(View v) {
        selectTab(Integer.parseInt((String) v.getTag()));
    }

    void selectTab(int index) {
        ViewGroup bar = (ViewGroup) findViewById(R.id.tab_bar);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) ft.show(tabs[i]);
            else ft.hide(tabs[i]);
            ((TextView) bar.findViewWithTag("" + i)).setTextColor(i == index ? 0xFFE64340 : 0xFF666666);
        }
        ft.commitAllowingStateLoss();
    }

    public static void requestFirstTab() {
        if (instance != null) instance.selectTab(0);
    }

    public static void requestSecondTab() {
        if (instance != null) instance.selectTab(1);
    }

    public static void requestThirdTab() {
        if (instance != null) instance.selectTab(2);
    }

    /**
     * Shows the count of unread push messages on the third tab; 0 hides it.
     */
    public static void setBadgeCount(int count) {
        badgeCount = count;
        if (instance != null) {
            TextView badge = (TextView) instance.findViewById(R.id.txtBadge);
            badge.setText("" + count);
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
