package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as a user does: each screen is built from the intent that the screen before it
 * started.
 */
final class App {

    private App() {
    }

    /** The splash screen, left to load and time out, then the Activity_Main that it starts. */
    static ActivityController<Activity_Main> launch() {
        Activity splash = Robolectric.buildActivity(Activity_Splash_Screen.class).setup().get();
        // Runs the splash screen's queued work and timers over 12 seconds of simulated time, long
        // enough for it to start Activity_Main.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        return follow(splash, Activity_Main.class);
    }

    static Activity_Main main() {
        return launch().get();
    }

    /** The activity that {@code from} started last, created, started and resumed. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once when a different screen was started, rather than building the wrong
        // activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        // Lets work that the new activity posted with a short delay run before the test looks at
        // it.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the AsyncTasks started so far have run, as they share one serial executor. */
    static void background() throws Exception {
        // A no-op queued behind every task so far. The executor is serial, so once this has run,
        // all earlier tasks have too. Fails after 10 seconds.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(10, TimeUnit.SECONDS);
    }

    /** Taps an entry of Activity_Main's navigation drawer. */
    static void drawer(Activity_Main main, String label) {
        tap((ListView) main.findViewById(R.id.listViewDrawer), label);
    }

    /** The list of the category page at {@code index} of Activity_Main's pager. */
    static ListView page(Activity_Main main, int index) {
        // Selecting the page and then idling makes the pager build it.
        main.getViewPager().setCurrentItem(index);
        idle();
        String name = main.getCats().get(index).getName();
        ViewGroup pager = main.getViewPager();
        // The pager also keeps neighbouring pages, so child order does not follow positions. The
        // page is found by its title instead.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.title_categ)).getText().toString())) {
                return (ListView) page.findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no page " + name);
    }

    /** The titles of a list of articles. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Class_Article) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Opens the article of a category page's list that has {@code title}. */
    static Activity_Article_Detail_Swipe article(Activity_Main main, int page, String title) {
        ListView list = page(main, page);
        int row = titles(list).indexOf(title);
        // A null view is passed; the click listener only needs the position and id.
        list.performItemClick(null, row, row);
        return follow(main, Activity_Article_Detail_Swipe.class).get();
    }

    /** The fragment that a FragmentPagerAdapter made for {@code position} of the pager {@code pagerId}. */
    static Fragment paged(FragmentActivity activity, int pagerId, int position) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + position,
        // so position 2 ends with ":2".
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** The view of the article that the detail screen's pager shows. */
    static View shown(Activity_Article_Detail_Swipe detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pagerArticleSwipeActivity);
        return paged(detail, R.id.pagerArticleSwipeActivity, pager.getCurrentItem()).getView();
    }

    /** The text of one of the app's private files, empty when it is missing. */
    static String read(String file) throws Exception {
        try (Scanner in = new Scanner(new FileInputStream(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), file)), "UTF-8")) {
            // The \A delimiter makes the whole file one token. An empty file has none, which gives
            // the empty string.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The options menu that the activity's window made for its action bar. */
    static Menu options(Activity activity) {
        // Reads the window's panel state through reflection. Passing false asks it not to create
        // one, so the menu must already exist.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        return ReflectionHelpers.getField(panel, "menu");
    }

    /** Chooses an item of the activity's options menu. */
    static void menu(Activity activity, int id) {
        // Passed with the options-panel feature, as the framework does when a menu item is chosen.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, options(activity).findItem(id));
        idle();
    }

    /** Taps the row of a list that shows {@code label}. */
    static void tap(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the item's toString, so getItem must return the row's label text, as the
            // drawer adapter does.
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }
}
