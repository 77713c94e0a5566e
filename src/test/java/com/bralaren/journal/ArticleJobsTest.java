/*
 * Drives the app through the App helpers against a local news server to check the article screen:
 * its fields and content, swiping to the next article, the drawer and fixed list of neighbouring
 * articles, sharing, favourites kept in favoris.xml, and the photo and video pager. Each test
 * opens a fresh Activity_Main and reaches an article from a category page by its title. The
 * expected texts, counts and URLs are the ones NewsServer serves for these two articles.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ActivityChooserModel;
import android.widget.ListView;
import android.widget.ShareActionProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** An article, the list beside it, share, favourites, photos and videos. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * FIRE is opened from category page 1 and TENNIS from page 0; the tests find each one by its
     * title.
     */
    private static final String FIRE = "Incendie dans un entrepôt de la zone industrielle";
    private static final String TENNIS = "Le tennis de table accueille le championnat régional";

    /**
     * The server has to be running before any test launches the app, because the splash screen and
     * category pages load their data from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    @Test
    public void tappedArticleShowsItsContentAndSwipesToTheNext() throws Exception {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 1, FIRE);
        View article = App.shown(detail);
        assertEquals(FIRE, App.text(article, R.id.title));
        assertEquals("Reims", App.text(article, R.id.city_name));
        assertEquals(FIRE + " à Reims.", App.text(article, R.id.summary_article));
        assertEquals("3", App.text(article, R.id.img_count));
        // Waits until the loading view is hidden, meaning the featured image has been loaded and
        // given a real height.
        CategoryJobsTest.waitFor(article.findViewById(R.id.loading_activity_test));
        assertEquals(View.GONE, article.findViewById(R.id.loading_activity_test).getVisibility());
        assertTrue(article.findViewById(R.id.featuredImg).getLayoutParams().height > 0);
        // The date shows as a relative time, so the test checks only its fixed prefix.
        assertTrue(App.text(article, R.id.article_date).startsWith("Il y a "));
        // Content goes into the WebView through loadDataWithBaseURL, wrapped in justify tags with
        // paragraphs split by double br tags.
        String content = shadowOf((WebView) article.findViewById(R.id.content_article)).getLastLoadDataWithBaseURL().data;
        assertEquals("<justify>Les faits se sont déroulés à Reims.<br><br>Notre correspondant était sur place et raconte.</justify>", content);

        ViewPager pager = (ViewPager) detail.findViewById(R.id.pagerArticleSwipeActivity);
        int index = pager.getCurrentItem();
        // Dragging by -400 px moves the content left, toward the next page, and endFakeDrag
        // settles the pager on index + 1.
        pager.beginFakeDrag();
        pager.fakeDragBy(-400);
        pager.endFakeDrag();
        App.idle();
        assertEquals(index + 1, pager.getCurrentItem());
    }

    @Test
    public void plusOpensTheDrawerWithTheArticleMarkedAndARowMovesToItsArticle() {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 0, TENNIS);
        View article = App.shown(detail);
        article.findViewById(R.id.plus_article).performClick();
        DrawerLayout drawer = (DrawerLayout) article.findViewById(R.id.drawerLayoutArticleDetail);
        // Robolectric draws no frames, so the drawer's slide has to be stepped by hand before
        // isDrawerOpen can report true.
        settle(drawer);
        ListView list = (ListView) article.findViewById(R.id.listViewDrawerArticleDetail);
        assertTrue(drawer.isDrawerOpen(list));
        // TENNIS is the second article of page 0, so row 1 is the marked one.
        assertMarked(list, 1);

        // Drawer rows and pager pages share indices, so tapping row 3 brings the pager to item 3.
        list.performItemClick(null, 3, 3);
        App.idle();
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pagerArticleSwipeActivity)).getCurrentItem());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void tabletInLandscapeShowsAFixedListAndFavouritesThroughTheMenu() throws Exception {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 0, TENNIS);
        View article = App.shown(detail);
        assertEquals(View.GONE, article.findViewById(R.id.plus_article).getVisibility());
        ListView fixed = (ListView) article.findViewById(R.id.listViewFixed);
        assertMarked(fixed, 1);
        fixed.performItemClick(null, 2, 2);
        App.idle();
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pagerArticleSwipeActivity)).getCurrentItem());

        // Reopens TENNIS because the tap above moved the pager to another article.
        detail = App.article(App.main(), 0, TENNIS);
        App.menu(detail, R.id.menu_add_to_favoris);
        assertTrue(App.read("favoris.xml").contains(TENNIS));
        // Once the article is saved, the menu offers the remove item instead.
        assertTrue(App.options(detail).findItem(R.id.menu_retire_to_favoris).isVisible());
        App.menu(detail, R.id.menu_retire_to_favoris);
        // Removing the only favourite leaves the file as an empty JSON array.
        assertEquals("[]", App.read("favoris.xml"));
    }

    @Test
    public void shareSendsTheTitleAndThePermalinkOnTheSite() {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 0, TENNIS);
        // ShareActionProvider keeps its share intent in the ActivityChooserModel stored under its
        // default history file name, so the test reads the intent from there.
        Intent share = ActivityChooserModel.get(detail, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Le Journal : " + TENNIS, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(TENNIS
                + "\n\nhttp://actu.journal.example/2026/le-tennis-de-table-accueille-le-championnat-r-gional-112.html"));
    }

    @Test
    public void starKeepsTheArticleInFavouritesThatTheDrawerLists() throws Exception {
        Activity_Main main = App.main();
        App.drawer(main, "Favoris");
        // With no saved favourites, Favoris shows a toast instead of a list.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Vous n'avez aucun favoris"));

        Activity_Article_Detail_Swipe detail = App.article(main, 0, TENNIS);
        App.shown(detail).findViewById(R.id.favorite_img).performClick();
        // Favourites are stored as JSON, with the title under the key "titre".
        assertTrue(App.read("favoris.xml").contains("\"titre\":\"" + TENNIS + "\""));

        App.drawer(main, "Favoris");
        ListView favourites = (ListView) main.findViewById(R.id.listViewInvisible);
        assertEquals(TENNIS, App.titles(favourites).get(0));
        assertEquals(1, favourites.getAdapter().getCount());
    }

    @Test
    public void tappingThePhotoPagesThroughImagesAndVideo() {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 1, FIRE);
        App.shown(detail).findViewById(R.id.featuredImg).performClick();
        Activity_Article_Additional_Image photos = App.follow(detail, Activity_Article_Additional_Image.class).get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.pagerArticleImages);
        // Three pages, matching the "3" in the article's image count: two photos and one video.
        assertEquals(3, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        // The counter is one-based, current over total.
        assertEquals("1/3", App.text(first, R.id.img_pager));
        assertEquals("Photo : " + FIRE, App.text(first, R.id.img_descr));

        pager.setCurrentItem(2);
        App.idle();
        // The third item is a video, so its page loads the media URL into a WebView.
        View video = App.paged(photos, R.id.pagerArticleImages, 2).getView();
        assertEquals("3/3", App.text(video, R.id.img_pager));
        assertEquals("http://video.journal.example/incendie.mp4",
                shadowOf((WebView) video.findViewById(R.id.webViewVideo)).getLastLoadedUrl());

        photos.findViewById(R.id.imageDisplayBack).performClick();
        assertTrue(photos.isFinishing());
    }

    /**
     * Checks each visible child of the list: only the child at the given index may have the
     * default colour. This treats child index as adapter position, so it holds only while the list
     * is scrolled to the top.
     */
    private static void assertMarked(ListView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            int color = ((ColorDrawable) list.getChildAt(i).getBackground()).getColor();
            assertEquals(i == position, color == list.getResources().getColor(R.color.defaultColor));
        }
        // Fails when no rows were laid out, so an empty list can't pass the loop above without
        // being checked.
        assertFalse(list.getChildCount() == 0);
    }

    /** Plays the frames of the drawer's slide, which Robolectric doesn't draw. */
    static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give about one second of looper time, and computeScroll moves the
        // drawer's scroller one frame on at each step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

}
