/*
 * Tests the Fonctions helpers in plain JUnit: the relative "Il y a" texts, the brève time, and the
 * parsing of a JSON answer into articles. Dates are built relative to the current clock, so each
 * case keeps a margin away from a unit boundary. The list test builds a seven-post answer by hand
 * and checks which posts are dropped, which photo survives and the row types given out.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The date texts and the parsing of article lists that every list screen rests on. */
public class FonctionsTest {

    /**
     * Fonctions is built directly with no Android context, which is why this class needs no
     * Robolectric runner.
     */
    private final Fonctions fonctions = new Fonctions();

    /**
     * Formats the moment the given number of seconds before now in the pattern the code parses; a
     * negative count gives a time in the future.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000));
    }

    @Test
    public void relativeDateShowsOnlyItsLargestUnit() {
        // Each case adds a few minutes or hours beyond a whole unit, so only the largest unit may
        // show and it is rounded down; for example, 3 h 2 min gives "3 heures".
        assertEquals("Il y a 5 minutes", fonctions.formateDate(ago(5 * 60 + 10)));
        assertEquals("Il y a 1 heure", fonctions.formateDate(ago(3600 + 120)));
        assertEquals("Il y a 3 heures", fonctions.formateDate(ago(3 * 3600 + 120)));
        assertEquals("Il y a 1 jour", fonctions.formateDate(ago(86400 + 3 * 3600)));
        assertEquals("Il y a 2 jours", fonctions.formateDate(ago(2 * 86400 + 5 * 3600)));
        assertEquals("Il y a 1 mois", fonctions.formateDate(ago(45 * 86400L)));
        assertEquals("Il y a 1 an", fonctions.formateDate(ago(400 * 86400L)));
        assertEquals("Il y a 2 ans", fonctions.formateDate(ago(800 * 86400L)));
    }

    @Test
    public void relativeDateFallsBackForRecentFutureOrUnreadableDates() {
        // Less than a minute ago, two hours in the future, and an unreadable string all fall back
        // to the same fixed text.
        assertEquals("Il y a une heure", fonctions.formateDate(ago(20)));
        assertEquals("Il y a une heure", fonctions.formateDate(ago(-7200)));
        assertEquals("Il y a une heure", fonctions.formateDate("hier"));
    }

    @Test
    public void breveDateIsItsTimeOrMidnight() {
        assertEquals("14H05", fonctions.formateDateBreves("2026-12-11 14:05:00"));
        // A string that can't be read falls back to midnight.
        assertEquals("00H00", fonctions.formateDateBreves("hier"));
    }

    @Test
    public void articleListSkipsImageTitlesKeepsPhotosAndTypesRowsByTheirPlaceInTheAnswer() throws Exception {
        String[] titles = {"Une", "Deux", "IMG_0042.JPG", "Quatre", "Cinq", "Six", "Sept"};
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < titles.length; i++) {
            // Seven posts with IDs 1 to 7 and the same date. Only the first has a photo object;
            // the others carry the string "false".
            json.append(i == 0 ? "" : ",").append("{\"post\":{\"ID\":\"").append(i + 1).append("\",\"post_title\":\"")
                    .append(titles[i]).append("\",\"post_date\":\"2026-12-11 10:00:00\"},\"photo\":")
                    .append(i == 0 ? "{\"file\":[\"http://localhost/img/1.png\"]}" : "\"false\"").append("}");
        }
        List<Class_Article> list = fonctions.TreatJSONListOfArticle(Arrays.asList(json.append("]").toString()));

        // The third post, whose title looks like an image file name, is dropped, leaving 6
        // articles, so the ID at index 2 is 4.
        assertEquals(6, list.size());
        assertEquals("http://localhost/img/1.png", list.get(0).getUrl_img());
        // The string "false" must become a missing image URL, not a text URL.
        assertNull(list.get(1).getUrl_img());
        int[] types = new int[list.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = list.get(i).getType();
        }
        // Row types don't follow the posts themselves; the six kept articles must come out typed
        // 1, 3, 3, 2, 1, 2.
        assertEquals("[1, 3, 3, 2, 1, 2]", Arrays.toString(types));
        assertEquals(4, list.get(2).getID());
    }
}
