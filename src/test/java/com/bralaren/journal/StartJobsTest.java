package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    @Test
    public void splashLoadsTheCategoriesThenOpensMain() {
        ActivityController<Activity_Splash_Screen> splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup();
        ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
        java.util.ArrayList<Class_Category> cats = next.getParcelableArrayListExtra("category");
        assertEquals(4, cats.size());
    }
}
