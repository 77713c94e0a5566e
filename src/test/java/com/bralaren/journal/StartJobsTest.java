/*
 * Robolectric tests of start-up against the local news server. They cover the splash loading the
 * front page and categories, the splash with no network, the interstitial ad shown during the
 * splash, and the first-open dialog on the main screen. Splash steps are timed on the main looper,
 * so the tests advance its clock with ShadowLooper instead of sleeping.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Start, start offline, the interstitial ad, the first-open dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    @Test
    public void splashLoadsTheFrontPageAndCategoriesThenOpensMain() {
        Activity_Main main = App.main();
        List<String> names = new ArrayList<>();
        for (Class_Category category : main.getCats()) {
            names.add(category.getName());
        }
        // Category names must come in this order, the front page first.
        assertEquals(Arrays.asList("A la Une", "Faits divers", "Sport", "Culture & loisirs"), names);
        // The front page category holds ten articles.
        assertEquals(10, main.getCats().get(0).getListOfArticle().size());
        // The pager has one page for each of the four categories.
        assertEquals(4, main.getViewPager().getAdapter().getCount());
    }

    @Test
    public void offlineSplashHidesTheProgressAndItsButtonRestartsIt() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the app see the phone as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup().get();
        // Twelve seconds of looper time gives the splash time to give up and show the refresh
        // button.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);

        assertEquals(View.INVISIBLE, splash.findViewById(R.id.progressBar1).getVisibility());
        View refresh = splash.findViewById(R.id.splash_screen_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Veuillez connecter votre téléphone"));
        refresh.performClick();
        // The refresh click must start a new splash while this one finishes.
        App.follow(splash, Activity_Splash_Screen.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsTheStretchedInterstitialWhoseCloseButtonLaunchesTheApp() {
        Activity_Splash_Screen splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup().get();
        App.idle();
        DialogFragment ad = (DialogFragment) splash.getFragmentManager().findFragmentByTag("ph");
        // getLastLoadData returns the HTML that the dialog's WebView was given through loadData.
        String page = shadowOf((WebView) ad.getDialog().findViewById(R.id.interstitialWebView)).getLastLoadData().data;
        // The page is passed as the failure message so a failed run prints it. The check asks for
        // the ad image stretched to the full width and height.
        assertTrue(page, page.startsWith("<!DOCTYPE") && page.contains("/img/ad.png' width='100%' height='100%'"));

        ad.getDialog().findViewById(R.id.interstitialCloseWebView).performClick();
        // Five seconds of looper time after closing, before main is expected to start.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        App.follow(splash, Activity_Main.class);
    }

    @Test
    public void firstOpenDialogShowsOnceAndActiverOpensThePushSettings() {
        Activity_Main main = App.main();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("PH")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.follow(main, Push_Activity_GCM.class);

        // A second main launched in the same test shows no dialog, so the first-open state is kept
        // between launches.
        assertNull(App.main().getFragmentManager().findFragmentByTag("PH"));
    }

    @Test
    public void refuserClosesTheFirstOpenDialogAlsoAfterARotation() {
        ActivityController<Activity_Main> launched = App.launch();
        // recreate runs a configuration change. The dialog is looked up again on the new instance,
        // and its negative button must still close it.
        launched.recreate();
        Activity_Main main = launched.get();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getFragmentManager().findFragmentByTag("PH")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        // Refusing must start no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
