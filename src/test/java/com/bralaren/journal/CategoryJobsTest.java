/*
 * Drives the main activity's category pager in Robolectric against a local news server, checking
 * page titles and arrows, the row layout chosen by article type, paging on scroll, pull to
 * refresh, an offline start, back handling, and the banner and analytics log. Each test gets its
 * activity through the App helper. It settles asynchronous work with App.idle or by moving the
 * main looper's clock forward. The two static helpers are also used by other test classes. pull
 * plays a whole swipe gesture and then ends the spinner animation by reflection so the refresh
 * listener runs, and waitFor polls a progress view until an image load has come back.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The category pages, paging, pull to refresh, back, banner and analytics. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Every test class calls this from its BeforeClass, so the shared server is up whichever
        // class runs first.
        NewsServer.ensureStarted();
    }

    @Test
    public void eachCategoryHasAPageWithItsArticlesAndArrows() throws Exception {
        Activity_Main main = App.main();
        ListView front = App.page(main, 0);
        // The title and arrow views live on the page root, two levels above the list, so the
        // lookups go through the parent of the list's parent.
        View page = (View) front.getParent().getParent();
        assertEquals("A la Une", ((TextView) page.findViewById(R.id.title_categ)).getText().toString());
        // The first page has nothing to its left, so the left arrow must be hidden, and a click on
        // the right arrow must move the pager to item 1.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.fleche_left).getVisibility());
        page.findViewById(R.id.fleche_right).performClick();
        App.idle();
        assertEquals(1, main.getViewPager().getCurrentItem());

        ListView sport = App.page(main, 2);
        assertEquals("Le tennis de table accueille le championnat régional", App.titles(sport).get(0));
        View first = sport.getChildAt(0);
        assertTrue(((TextView) first.findViewById(R.id.date_article)).getText().toString().startsWith("Il y a "));
        // The thumbnail loads in the background, and the row's spinner is only gone once the image
        // has come back to the main thread.
        waitFor(first.findViewById(R.id.loading_activity_pg));
        assertEquals(View.GONE, first.findViewById(R.id.loading_activity_pg).getVisibility());
        // Position 2 is built with a fresh getView because the test needs the row of an article
        // without a photo, which must fall back to the placeholder drawable.
        View withoutPhoto = sport.getAdapter().getView(2, null, sport);
        assertEquals("Rugby : les cadets qualifiés pour les phases finales",
                ((TextView) withoutPhoto.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.list_placeholder,
                shadowOf(((ImageView) withoutPhoto.findViewById(R.id.thumbImage)).getDrawable()).getCreatedFromResId());
        // Each of the first eight rows is scrolled to the top so that getChildAt(0) is that row. A
        // type 1 article must get a full-width thumbnail and every other type a fixed width.
        for (int i = 0; i < 8; i++) {
            sport.setSelection(i);
            App.idle();
            boolean wide = sport.getChildAt(0).findViewById(R.id.thumbImage).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
            assertEquals(((Class_Article) sport.getAdapter().getItem(i)).getType() == 1, wide);
        }
    }

    @Test
    public void scrollingACategoryAppendsItsNextPageButNotOnTheFrontPage() {
        Activity_Main main = App.main();
        ListView sport = App.page(main, 2);
        // A category starts with 10 articles. Selecting the last one loads the next page, which
        // adds 4, so the count is 14 and the last title sits at index 13.
        assertEquals(10, sport.getAdapter().getCount());
        sport.setSelection(9);
        App.idle();
        assertEquals(14, sport.getAdapter().getCount());
        assertEquals("Volley : les filles montent en nationale", App.titles(sport).get(13));

        // The front page at index 0 must not page, so the same scroll leaves it at 10.
        ListView front = App.page(main, 0);
        front.setSelection(9);
        App.idle();
        assertEquals(10, front.getAdapter().getCount());
    }

    @Test
    public void pullingACategoryReloadsItsFirstPageAndPagingStartsAgain() {
        // The controller is kept so the activity can be torn down at the end while a refresh is
        // still in flight.
        ActivityController<Activity_Main> launched = App.launch();
        Activity_Main main = launched.get();
        ListView sport = App.page(main, 2);
        sport.setSelection(9);
        App.idle();
        assertEquals(14, sport.getAdapter().getCount());
        sport.setSelection(0);
        App.idle();

        // The swipe-refresh layout is the list's direct parent, and the list is scrolled back to
        // the top first because the layout only starts a refresh when its child can't scroll
        // further up.
        pull((ViewGroup) sport.getParent());
        // Three seconds of looper time let the reload's answer arrive, and the list drops back to
        // the 10 articles of the first page.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(10, sport.getAdapter().getCount());
        sport.setSelection(9);
        App.idle();
        // Paging must start over after the reload, so reaching the end appends the same second
        // page and the 14th title is back.
        assertEquals("Volley : les filles montent en nationale", App.titles(sport).get(13));
        sport.setSelection(0);
        App.idle();
        pull((ViewGroup) sport.getParent());
        // A second pull is left pending while the activity is destroyed, and the looper then runs
        // on, so the test only passes if finishing that refresh on a dead activity throws nothing.
        launched.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void aPageOpenedOfflineShowsItsArticlesOncePulledOnline() {
        Activity splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup().get();
        // The splash screen's delayed work runs on the looper clock, so twelve seconds of it must
        // pass before its started activity can be followed.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed only while the main activity is built, so the category opens with
        // no connectivity. The saved NetworkInfo is put back before the pull, and the pull alone
        // must fill the list with 10 articles.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView sport = App.page(App.follow(splash, Activity_Main.class).get(), 2);
        shadowOf(cm).setActiveNetworkInfo(online);
        pull((ViewGroup) sport.getParent());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(10, sport.getAdapter().getCount());
    }

    @Test
    public void backReturnsToTheCategoryPagesThenCloses() {
        Activity_Main main = App.main();
        // Opening Favoris from the drawer hides the pager. The first back brings the pager back
        // and keeps the other list hidden without closing, and only the second back finishes the
        // activity.
        App.drawer(main, "Favoris");
        assertEquals(View.INVISIBLE, main.getViewPager().getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.getViewPager().getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.listViewInvisibleRefresh).getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyScreenLoadsItsBannerAndCountsItsView() throws Exception {
        Activity_Main main = App.main();
        WebView pub = (WebView) main.findViewById(R.id.publicite);
        // The banner web view's last loaded URL must point at ad zone 1 on the local server; the
        // URL is passed as the assertion message so a failure shows it.
        String banner = shadowOf(pub).getLastLoadedUrl();
        assertTrue(banner, banner.startsWith("http://localhost:8765/www/delivery/afr.php?zoneid=1&"));
        // Once the app has gone to the background and the looper has run, the banner's height is
        // expected to be 150.
        App.background();
        App.idle();
        assertEquals(150, pub.getLayoutParams().height);
        boolean counted = false;
        // Every log line for the Analytics tag is scanned, and one must name both the tracking id
        // and the main screen, which shows that the screen view was counted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            counted |= item.msg.contains("UA-YYYYYYYY-34 /ActivityMain");
        }
        assertTrue(counted);
    }

    /**
     * A finger drawn down a swipe-refresh layout, far enough to start the refresh. Robolectric
     * doesn't end the layout's spinner animation, which is what calls the refresh listener, so its
     * end is played here.
     */
    static void pull(ViewGroup layout) {
        // All events share one down time, so the layout sees them as a single gesture.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The finger moves in 30-pixel steps from y 30 to 600, far past the distance that starts a
        // refresh, with event times growing by the same amount.
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // If the layout isn't refreshing after ACTION_UP, the gesture was too short and the test
        // stops here.
        assertTrue(((SwipeRefreshLayout) layout).isRefreshing());
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The spinner child is matched by its simple class name and its onAnimationEnd is
            // invoked by reflection, since that call is what reaches the refresh listener.
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                ReflectionHelpers.callInstanceMethod(layout.getChildAt(i), "onAnimationEnd");
            }
        }
    }

    /**
     * Lets Picasso's background load come back to the main thread; its dispatcher batches results
     * on Robolectric's clock, so that clock moves on too.
     */
    static void waitFor(View progress) throws InterruptedException {
        // At most 50 rounds of 50 ms real sleep plus 100 ms of looper time, about 2.5 s of wall
        // time. If the spinner is still visible after that, it returns quietly and the caller's
        // assertion fails.
        for (int i = 0; i < 50 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
