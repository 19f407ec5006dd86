package com.jaltetor.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BXAppTest {

    @Test
    public void theApplicationStartsWhole() {
        BXApp app = (BXApp) RuntimeEnvironment.getApplication();
        assertSame(app, BXApp.getInstance());
        assertNotNull(BXApp.preference);
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(BXApp.isRelease());
        assertTrue(new File(app.getCachePath()).isDirectory());
        assertTrue(app.getWindowWidth() > 0);
    }
}
