/*
 * Tests the city list adapter's selection bookkeeping, the city chooser that writes city.xml, and
 * the favourites file kept by the article detail fragment. The adapter test builds cities directly
 * and checks that the saved list it was given, and each city's checked flag, follow the selection.
 * The chooser test checks that a checked row is written as JSON once the action mode ends, and
 * that a new chooser marks it again as its rows are drawn. The favourites test overwrites the file
 * through the fragment, then adds and removes the shown article and reads the file back after each
 * step.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city selection and the two files that keep the user's cities and favourites. */
@RunWith(RobolectricTestRunner.class)
public class CityAndFavouritesTest {

    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    /**
     * Only the name and coordinates are set, which is all that the comparisons by name and the
     * written file need here.
     */
    private static Class_City city(String name, double lat, double lon) {
        Class_City city = new Class_City();
        city.setNom(name);
        city.setLat(lat);
        city.setLon(lon);
        return city;
    }

    /**
     * Turns cities into their names so that selections can be compared as plain lists of strings.
     */
    private static List<String> names(List<Class_City> cities) {
        List<String> names = new ArrayList<>();
        for (Class_City city : cities) {
            names.add(city.getNom());
        }
        return names;
    }

    @Test
    public void cityAdapterMarksTheSavedCitiesItDrawsAndFollowsTheSelection() {
        ArrayList<Class_City> cities = new ArrayList<>(Arrays.asList(
                city("Reims", 49.2583, 4.0317), city("Épernay", 49.04, 3.9597), city("Sézanne", 48.7211, 3.7236)));
        ArrayList<Class_City> saved = new ArrayList<>(Arrays.asList(city("Épernay", 49.04, 3.9597)));
        Adapter_List_City adapter = new Adapter_List_City(RuntimeEnvironment.getApplication(), cities, saved);
        // The selection is seeded from the saved list as soon as the adapter is built, before any
        // row is drawn.
        assertEquals(Arrays.asList("Épernay"), names(adapter.getSelection()));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        View epernay = adapter.getView(1, null, parent);
        // Drawing the saved row and an unsaved one must leave the selection unchanged, and the
        // saved row must get the default colour as its background.
        adapter.getView(0, null, parent);
        assertEquals(Arrays.asList("Épernay"), names(adapter.getSelection()));
        assertEquals(parent.getResources().getColor(R.color.defaultColor), ((ColorDrawable) epernay.getBackground()).getColor());

        // Selecting the third city and deselecting the second leaves only the third. The removal
        // also empties the caller's saved list and clears that city's checked flag, so the adapter
        // changes the very lists it was handed.
        adapter.setNewSelection(2, true);
        adapter.removeSelection(1);
        assertEquals(Arrays.asList("Sézanne"), names(adapter.getSelection()));
        assertTrue(saved.isEmpty());
        assertFalse(cities.get(1).isChecked());

        // clearSelection must also uncheck the city that was still selected.
        adapter.clearSelection();
        assertTrue(adapter.getSelection().isEmpty());
        assertFalse(cities.get(2).isChecked());
    }

    @Test
    public void chosenCitiesAreWrittenAndMarkedWhenTheChooserOpensAgain() throws Exception {
        ListView cities = chooser();
        // Checking a row in multi-choice mode opens an action mode held in the ListView's private
        // field, and finishing that mode is what makes the chooser write the file.
        cities.setItemChecked(3, true);
        ((ActionMode) ReflectionHelpers.getField(cities, "mChoiceActionMode")).finish();
        // The file holds a JSON array whose coordinates are written as strings.
        assertEquals("[{\"name\":\"Châlons-en-Champagne\",\"lat\":\"48.9566\",\"lon\":\"4.3631\"}]",
                App.read("city.xml"));

        ListView again = chooser();
        Adapter_List_City adapter = (Adapter_List_City) again.getAdapter();
        // Rows are only marked as they are drawn, so every row is built before the selection is
        // read.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getView(i, null, again);
        }
        assertEquals(Arrays.asList("Châlons-en-Champagne"), names(adapter.getSelection()));
    }

    @Test
    public void favouritesFileKeepsQuotedTitlesAndLosesTheRemovedArticle() {
        ArrayList<Class_Article> one = new ArrayList<>();
        one.add(new Class_Article());
        one.get(0).setID(108);
        // The detail activity gets a one-article list with ID 108. Page 0 of its pager is that
        // article's fragment, which is not yet a favourite.
        Activity_Article_Detail_Swipe detail = Robolectric.buildActivity(Activity_Article_Detail_Swipe.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Article_Detail_Swipe.class)
                        .putParcelableArrayListExtra("articles", one)).setup().get();
        Fragment_Article_Detail fragment = (Fragment_Article_Detail) App.paged(detail, R.id.pagerArticleSwipeActivity, 0);
        assertFalse(fragment.isFavorite());

        Class_Article quoted = new Class_Article();
        quoted.setID(7);
        // The title mixes double quotes, an apostrophe and an accent, plus a tail repeated 60
        // times to well over a thousand characters, so the round trip tests both escaping and
        // length.
        quoted.setTitle("Le \"derby\" d'Épernay" + " : une fête réussie".repeat(60));
        quoted.setDate("2026-12-11 10:00:00");
        // The file is overwritten with the quoted article first, then the shown article is
        // appended, so it is read back at index 1.
        fragment.writeListOfFavoris(new ArrayList<>(Arrays.asList(quoted)));
        fragment.add_to_favorite();
        List<Class_Article> favourites = fragment.favorisJsonToList();
        assertEquals(quoted.getTitle(), favourites.get(0).getTitle());
        assertEquals(108, favourites.get(1).getID());
        assertTrue(fragment.isFavorite());

        // Deleting drops only article 108 and leaves the quoted one.
        fragment.delete_to_favorite();
        assertEquals(1, fragment.favorisJsonToList().size());
        assertFalse(fragment.isFavorite());
    }

    /**
     * Each call builds a fresh chooser activity, so the second one has to rebuild its marks from
     * the file.
     */
    private static ListView chooser() {
        return (ListView) Robolectric.buildActivity(Activity_MonActu_City_Choose.class).setup().get().findViewById(R.id.listView_city);
    }
}
