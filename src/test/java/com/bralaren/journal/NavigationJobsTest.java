/*
 * Drives the main activity's other views against the local news server: search, brèves on a phone
 * and a tablet, Mon actu with its city chooser and file, and the drawer entries that open other
 * activities or an outside intent. Results for search, brèves and Mon actu all land in the one
 * list that sits behind the pager. City choices pass between screens only through city.xml. The
 * save helper writes that file directly so that the refresh action can be tested on its own.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.Arrays;

/** Search, brèves, Mon actu and its cities, the drawer's other pages. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    @Test
    public void searchListsTheMatchingArticlesOrSaysThereAreNone() {
        Activity_Main main = App.main();
        SearchView search = (SearchView) App.options(main).findItem(R.id.menu_search).getActionView();
        // Submitting the query runs the search, and the matches fill the list behind the pager.
        search.setQuery("basket suspense", true);
        App.idle();
        ListView results = (ListView) main.findViewById(R.id.listViewInvisible);
        assertEquals(Arrays.asList("Le club de basket s'impose au bout du suspense"), App.titles(results));

        // A search with no match shows a toast and empties the list.
        search.setQuery("tremblement", true);
        assertEquals("Votre recherche n'a pas abouti", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void brevesListWithTheirTimeAndLinkToTheirArticle() throws Exception {
        Activity_Main main = App.main();
        // Brèves is first opened from the drawer, and back returns to the pager; the test then
        // opens them again through the image in the menu's action view.
        App.drawer(main, "Brèves");
        main.onBackPressed();
        App.options(main).findItem(R.id.go_to_breves).getActionView().findViewById(R.id.breves_img).performClick();
        App.idle();
        ListView breves = (ListView) main.findViewById(R.id.listViewInvisible);
        // Three brèves are listed, and the first shows its time as hours, H, minutes.
        assertEquals(3, breves.getAdapter().getCount());
        assertEquals("14H05", App.text(breves.getChildAt(0), R.id.date_breve));
        View photo = breves.getChildAt(0);
        // Once the first row's photo has loaded, that same view is reused for position 1, which
        // has no photo, so a recycled row must switch back to the placeholder.
        CategoryJobsTest.waitFor(photo.findViewById(R.id.loading_activity_pg));
        breves.getAdapter().getView(1, photo, breves);
        assertEquals(R.drawable.list_placeholder,
                shadowOf(((ImageView) photo.findViewById(R.id.thumbImage_breve)).getDrawable()).getCreatedFromResId());

        // Clicking position 1 opens that brève. Its link names the article it points to, and
        // clicking the link opens that article.
        breves.performItemClick(null, 1, 1);
        Activity_Article_Detail_Swipe breve = App.follow(main, Activity_Article_Detail_Swipe.class).get();
        TextView link = (TextView) App.shown(breve).findViewById(R.id.metalink_breve);
        assertEquals("Lire l'article : Le club de basket s'impose au bout du suspense", link.getText().toString());
        link.performClick();
        Activity_Article_Detail_Swipe article = App.follow(breve, Activity_Article_Detail_Swipe.class).get();
        assertEquals("Le club de basket s'impose au bout du suspense", App.text(App.shown(article), R.id.title));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void brevesOnATabletOpenTheFirstBreveAsAPost() {
        Activity_Main main = App.main();
        App.drawer(main, "Brèves");
        Activity_Article_Detail_Swipe breve = App.follow(main, Activity_Article_Detail_Swipe.class).get();
        assertEquals("Coupure d'eau mardi matin dans le centre-ville", App.text(App.shown(breve), R.id.title));
    }

    @Test
    public void monActuAsksForACityThenListsTheChosenOnesAndTheirNews() throws Exception {
        ActivityController<Activity_Main> controller = App.launch();
        Activity_Main main = controller.get();
        App.drawer(main, "Mon actu");
        // With no saved city, Mon actu asks for one with a toast and shows the add-city menu item.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Veuillez selectionner une ville"));
        assertTrue(App.options(main).findItem(R.id.menu_add_city).isVisible());

        App.menu(main, R.id.menu_add_city);
        ActivityController<Activity_MonActu_City_Choose> choose = App.follow(main, Activity_MonActu_City_Choose.class);
        ListView cities = (ListView) choose.get().findViewById(R.id.listView_city);
        // The chooser lists seven cities. Two are checked, and finishing the action mode writes
        // them to the file.
        assertEquals(7, cities.getAdapter().getCount());
        cities.setItemChecked(0, true);
        cities.setItemChecked(2, true);
        ((ActionMode) ReflectionHelpers.getField(cities, "mChoiceActionMode")).finish();
        assertTrue(App.read("city.xml").contains("\"name\":\"Épernay\""));

        // The main activity goes through pause to resume so it reads the new file. Tapping a
        // chosen city lists its news, and an article that belongs elsewhere must be absent.
        controller.pause().stop().restart().start().resume();
        ListView mine = (ListView) main.findViewById(R.id.listViewInvisible);
        App.tap(mine, "Reims");
        assertTrue(App.titles(mine).contains("Judo : deux ceintures noires pour le dojo"));
        assertTrue(!App.titles(mine).contains("Cyclisme : le grand prix de la ville déplace la foule"));
    }

    @Test
    public void deletingTheChosenCitiesEmptiesTheCityFileAndRefreshRereadsIt() throws Exception {
        Activity_Main main = App.main();
        App.drawer(main, "Mon actu");
        // The file is overwritten directly, and the refresh action must read it again; the list's
        // first item is the city name as a plain string.
        save("[{\"name\":\"Sézanne\",\"lat\":\"48.7211\",\"lon\":\"3.7236\"}]");
        App.menu(main, R.id.refresh_city_list);
        assertEquals("Sézanne", ((ListView) main.findViewById(R.id.listViewInvisible)).getAdapter().getItem(0));

        App.menu(main, R.id.menu_add_city);
        ListView cities = (ListView) App.follow(main, Activity_MonActu_City_Choose.class).get().findViewById(R.id.listView_city);
        cities.setItemChecked(1, true);
        ActionMode mode = ReflectionHelpers.getField(cities, "mChoiceActionMode");
        // Triggering delete from the action mode's own menu must leave the file holding an empty
        // JSON array.
        mode.getMenu().performIdentifierAction(R.id.delete_cities, 0);
        assertEquals("[]", App.read("city.xml"));
    }

    @Test
    public void drawerOpensAboutOtherAppsAgendaAndCinema() {
        Activity_Main main = App.main();
        App.drawer(main, "Qui sommes-nous ?");
        ViewGroup about = (ViewGroup) App.follow(main, Activity_Display_Informations.class).get().findViewById(android.R.id.content);
        // The about screen's first text view must show the informations string.
        assertEquals(main.getString(R.string.informations),
                ((TextView) ((ViewGroup) about.getChildAt(0)).getChildAt(0)).getText().toString());

        App.drawer(main, "Autres Applications");
        // This entry starts an outside VIEW intent to a market search rather than one of the app's
        // activities.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:ExamplePublisher", market.getDataString());

        App.drawer(main, "Agenda");
        // Agenda and Cinéma each open a web view loading a fixed page.
        WebView agenda = (WebView) App.follow(main, Activity_Agenda.class).get().findViewById(R.id.webViewAgenda);
        assertEquals("http://actu.journal.example/agenda", shadowOf(agenda).getLastLoadedUrl());
        App.drawer(main, "Cinéma");
        WebView cinema = (WebView) App.follow(main, Activity_Cinema.class).get().findViewById(R.id.webViewCinema);
        assertEquals("http://portal.example/cinema", shadowOf(cinema).getLastLoadedUrl());
    }

    private static void save(String cities) throws Exception {
        // Mode 0 is private mode, so the file's old content is replaced, not appended to.
        try (FileOutputStream out = org.robolectric.RuntimeEnvironment.getApplication().openFileOutput("city.xml", 0)) {
            out.write(cities.getBytes("UTF-8"));
        }
    }
}
