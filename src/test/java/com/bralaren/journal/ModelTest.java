/*
 * Checks that the Parcelable model classes arrive intact after a full Bundle and Parcel round
 * trip, the way they move between screens. It also checks that both comment screens parse a page
 * of comments the same way. travel does the round trip for any list, and the category test covers
 * both a category with a loaded list and one without. The comment test feeds one JSON page to each
 * screen's parser and checks the content, the author and the alternating shade flag.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What travels between the screens (Parcelable lists) and the parsing of the comments. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * Puts the list in a Bundle, writes the Bundle to a Parcel and reads a new Bundle back from
     * it. The test class loader is set so the app's Parcelable classes can be found when the list
     * is unpacked.
     */
    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> travel(ArrayList<? extends android.os.Parcelable> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Without rewinding to position 0, the read would start at the end of what was written.
        parcel.setDataPosition(0);
        Bundle back = Bundle.CREATOR.createFromParcel(parcel);
        back.setClassLoader(ModelTest.class.getClassLoader());
        return (ArrayList<T>) back.getParcelableArrayList("list");
    }

    @Test
    public void categoriesTravelWithTheirArticlesOrWithoutALoadedList() {
        Class_Article article = new Class_Article();
        article.setID(108);
        article.setTitle("Le basket gagne");
        article.setType(2);
        article.setComment_count(2);
        article.setPermalink("SITE_URL/2026/basket-108.html");
        Class_Category loaded = new Class_Category();
        loaded.setName("Sport");
        loaded.setCategIdSite(4);
        loaded.setListOfArticle(new ArrayList<>(Arrays.asList(article)));
        loaded.setArticleAvailable(true);
        Class_Category notLoaded = new Class_Category();
        notLoaded.setMoreArticle(true);

        // The second category has no list and only moreArticle set. Its missing list must come
        // back as null, and its active flag must come back false.
        ArrayList<Class_Category> back = travel(new ArrayList<>(Arrays.asList(loaded, notLoaded)));
        Class_Article arrived = back.get(0).getListOfArticle().get(0);
        assertEquals("Le basket gagne", arrived.getTitle());
        assertEquals(2, arrived.getType());
        assertEquals(2, arrived.getComment_count());
        assertEquals("SITE_URL/2026/basket-108.html", arrived.getPermalink());
        // No image URL was set, so it must arrive as null rather than as an empty string.
        assertNull(arrived.getUrl_img());
        assertEquals(4, back.get(0).getCategIdSite());
        assertTrue(back.get(0).isArticleAvailable());
        assertNull(back.get(1).getListOfArticle());
        assertTrue(back.get(1).isMoreArticle());
        assertFalse(back.get(1).isActive());
    }

    @Test
    public void mediasTravelToThePhotoPages() {
        Class_Media video = new Class_Media();
        video.setID(5015);
        video.setUrl("http://video.journal.example/incendie.mp4");
        video.setType("video/mp4");
        video.setExcerpt("Le reportage");
        // The type argument is written out because T can't be inferred when get(0) is chained on
        // the call.
        Class_Media back = ModelTest.<Class_Media>travel(new ArrayList<>(Arrays.asList(video))).get(0);
        assertEquals("video/mp4", back.getType());
        assertEquals("http://video.journal.example/incendie.mp4", back.getUrl());
        assertEquals("Le reportage", back.getExcerpt());
    }

    @Test
    public void commentsAlternateTheirShadeWithinEachPageOnBothScreens() throws Exception {
        // The first comment ID is a string and the others are numbers, so the parser must accept
        // both forms.
        List<String> page = Arrays.asList("[{\"comment_ID\":\"7\",\"comment_content\":\"Bravo\",\"comment_author\":\"Luc\","
                + "\"comment_date\":\"2026-12-11 10:00:00\"},{\"comment_ID\":8,\"comment_content\":\"Merci\","
                + "\"comment_author\":\"Ana\",\"comment_date\":\"2026-12-11 09:00:00\"},{\"comment_ID\":9,"
                + "\"comment_content\":\"Oui\",\"comment_author\":\"Léa\",\"comment_date\":\"2026-12-11 08:00:00\"}]");
        // Both screens parse the same page, and the shade flag must flip from comment to comment,
        // starting at true on the page's first.
        for (List<Class_Comment> comments : Arrays.asList(
                new Activity_Article_Display_Comments().treatJsonListOfComment(page),
                new Fragment_List_Comment().treatJsonListOfComment(page))) {
            assertEquals(3, comments.size());
            assertEquals("Bravo", comments.get(0).getContent());
            assertEquals("Ana", comments.get(1).getAuthor());
            assertTrue(comments.get(0).isPosition());
            assertFalse(comments.get(1).isPosition());
            assertTrue(comments.get(2).isPosition());
        }
    }
}
