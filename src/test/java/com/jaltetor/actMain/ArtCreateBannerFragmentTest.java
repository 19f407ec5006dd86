package com.jaltetor.actMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.util.AppUtil;

import com.jaltetor.actArtMaterial.actArticleADList;
import com.jaltetor.actArticleEdit.addArticleAct;
import com.jaltetor.actArticleEdit.addArticleShowSecAct;
import com.jaltetor.actArticleHot.hotArticleListAct;
import com.jaltetor.actMe.userEditCardAct;
import com.jaltetor.actMe.userEditHomeAct;
import com.jaltetor.actMe.userLeaveMsgSetAct;
import com.jaltetor.actMe.userReadMeArtAct;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtCreateBannerFragmentTest {

    @Test
    public void theCreateTabShowsServerBannersOpensTilesAndFollowsTheSettings() {
        AppUtil.putPrefInt("switchPicCount", 3);
        AppUtil.putPrefString("switchPicName", "ban@.jpg");
        AppUtil.putPrefInt("openHomePage", 1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ArtCreateBannerFragment tab = (ArtCreateBannerFragment) main.tabs[2];
        View root = tab.getView();

        ViewPager pager = (ViewPager) root.findViewById(R.id.myPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img3).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.img4).getVisibility());
        assertEquals(View.VISIBLE, tab.checkHome.getVisibility());
        assertEquals(View.GONE, tab.readArtIcon.getVisibility());
        ((ArtCreateBannerFragment.BannerPagerAdapter) pager.getAdapter()).pages.get(1).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("wx/ShowHelp.aspx?type=AppAD2"));

        int[] tiles = {R.id.rl_AddMyArt, R.id.rl_art_ad_link, R.id.rl_user_card, R.id.rl_art_ad,
                R.id.rl_art_user_order, R.id.rl_art_user_home, R.id.rl_read_art, R.id.rl_hot_art};
        Class<?>[] screens = {addArticleShowSecAct.class, actArticleADList.class, userEditCardAct.class,
                actArticleADList.class, userLeaveMsgSetAct.class, userEditHomeAct.class, userReadMeArtAct.class,
                hotArticleListAct.class};
        for (int i = 0; i < tiles.length; i++) {
            root.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        AppUtil.putPrefInt("openHomePage", 0);
        AppUtil.putPrefInt("openReadMe", 1);
        BaseActivity.sendModuleBroadcast(main, "onChg_userSet", "", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tab.checkHome.getVisibility());
        assertEquals(View.VISIBLE, tab.readArtIcon.getVisibility());
    }

    @Test
    public void theOlderVersionOfTheTabRunsWhenStarted() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ArtCreateFragment()).commitNow();
        View create = host.getSupportFragmentManager().getFragments().get(0).getView();
        create.findViewById(R.id.rl_AddMyArt).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(addArticleAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("isAddMyAr", 0));
    }
}
