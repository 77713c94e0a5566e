/*
 * Exercises the comment screens against the local news server. Tests open an article by category
 * page and title, tap the bell in its comment menu item, and follow the started comments activity
 * or the tablet activity. On a phone, comments come in pages that load on scroll, and a separate
 * form checks, sends and remembers the author's details. On a wide landscape screen, the list and
 * the form sit in one activity whose button sends. The helpers send through the form's menu item
 * and read its verdict from the latest toast, and they read comments from the adapter.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The comments on a phone, adding one, the comments on a tablet. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    /**
     * Titles of server articles with comments, used to open them from their category page.
     */
    private static final String FIRE = "Incendie dans un entrepôt de la zone industrielle";
    private static final String BASKET = "Le club de basket s'impose au bout du suspense";

    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    @Test
    public void bellShowsTheCountAndTheCommentsLoadMoreOnScroll() {
        // The fire article is found on category page 1.
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 1, FIRE);
        View bell = bell(detail);
        // The count badge is a sibling of the bell in the same action view, and the server holds
        // at least 13 comments for this article.
        assertTrue(Integer.parseInt(((TextView) ((View) bell.getParent()).findViewById(R.id.hotlist_hot)).getText().toString()) >= 13);
        bell.performClick();
        Activity_Article_Display_Comments comments = App.follow(detail, Activity_Article_Display_Comments.class).get();
        ListView list = (ListView) comments.findViewById(R.id.listViewComment);
        assertEquals(10, list.getAdapter().getCount());
        // The real API address is saved and replaced by a port where nothing listens, so scrolling
        // to the end fails to load and the list must stay at 10. Once the address is restored, the
        // same scroll loads the rest.
        String api = ReflectionHelpers.getField(comments, "api_url");
        ReflectionHelpers.setField(comments, "api_url", "http://localhost:1/api?");
        for (int i = 0; i < 10; i++) {
            list.setSelection(i);
            App.idle();
        }
        assertEquals(10, list.getAdapter().getCount());
        ReflectionHelpers.setField(comments, "api_url", api);
        for (int i = 0; i < 10; i++) {
            list.setSelection(i);
            App.idle();
        }
        assertTrue(list.getAdapter().getCount() >= 13);
        assertTrue(contents(list).contains("Commentaire numéro 1 sur cet incendie."));
    }

    @Test
    public void anArticleWithoutCommentsSaysSo() {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 2, "Handball : une victoire pour lancer la saison");
        bell(detail).performClick();
        App.follow(detail, Activity_Article_Display_Comments.class);
        // An article with no comments shows a toast instead of a list.
        assertEquals(detail.getString(R.string.no_comment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedCommentIsCheckedSentKeptAndListed() {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 2, BASKET);
        bell(detail).performClick();
        ActivityController<Activity_Article_Display_Comments> comments = App.follow(detail, Activity_Article_Display_Comments.class);
        App.menu(comments.get(), R.id.add_comment);
        ActivityController<Activity_Add_Comment> form = App.follow(comments.get(), Activity_Add_Comment.class);
        // The comments screen is stopped while the form is in front, and the form goes through a
        // full stop and restart, so what it sends must survive that cycle.
        comments.pause().stop();
        form.pause().stop().restart().start().resume();
        App.idle();
        Activity_Add_Comment add = form.get();

        // nanoTime makes the text unique, so it can be found in a list that also holds comments
        // left by earlier runs on the shared server.
        String text = "Quel beau match, merci ! " + System.nanoTime();
        // The cases hit each check in turn: an empty address, content under 10 characters, an
        // address with nothing after the at sign, then a mixed-case address that is accepted and
        // closes the form.
        assertEquals("Veuillez renseigner une adresse e-mail", send(add, "", "Zoé", text));
        assertEquals("Votre commentaire doit contenir au moins 10 caractères", send(add, "zoe@exemple.fr", "Zoé", "Court"));
        assertEquals("L'adresse e-mail n'est pas valide", send(add, "zoe@", "Zoé", text));
        assertEquals("Commentaire envoyé", send(add, "Zoe@Exemple.fr", "Zoé", text));
        assertTrue(add.isFinishing());

        // Bringing the comments screen back to the front must reload the list with the new
        // comment.
        comments.restart().start().resume();
        assertTrue(contents((ListView) comments.get().findViewById(R.id.listViewComment)).contains(text));
        // The next form opens with the address and pseudonym from the last send, the address kept
        // in the case it was typed.
        Activity_Add_Comment again = App.follow(menuAdd(comments.get()), Activity_Add_Comment.class).get();
        assertEquals("Zoe@Exemple.fr", ((EditText) again.findViewById(R.id.email)).getText().toString());
        assertEquals("Zoé", ((EditText) again.findViewById(R.id.author)).getText().toString());
    }

    @Test
    public void commentThatTheServerRefusesOrNeverGetsStaysOnTheForm() {
        // The form is started with an article ID the server refuses, so a send gets the
        // valid-address toast and the form stays open.
        Activity_Add_Comment add = Robolectric.buildActivity(Activity_Add_Comment.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Add_Comment.class).putExtra("article_id", 99999)).setup().get();
        assertEquals("Veuillez renseigner une adresse e-mail valide", send(add, "zoe@exemple.fr", "Zoé", "Un commentaire perdu"));
        assertFalse(add.isFinishing());

        // An unreachable port must give the same toast. The reset makes sure the toast checked
        // next comes from this second send.
        ReflectionHelpers.setField(add, "api_url", "http://localhost:1/api?");
        ShadowToast.reset();
        assertEquals("Veuillez renseigner une adresse e-mail valide", send(add, "zoe@exemple.fr", "Zoé", "Un commentaire perdu"));
        assertFalse(add.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void tabletShowsTheCommentsBesideTheFormWhoseButtonSends() {
        Activity_Article_Detail_Swipe detail = App.article(App.main(), 2, BASKET);
        bell(detail).performClick();
        ActivityController<Activity_Add_Comment_Tablet> controller = App.follow(detail, Activity_Add_Comment_Tablet.class);
        Activity_Add_Comment_Tablet tablet = controller.get();
        assertTrue(((ListView) tablet.findViewById(R.id.listViewComment)).getAdapter().getCount() >= 2);

        String text = "Bravo les basketteurs ! " + System.nanoTime();
        ((EditText) tablet.findViewById(R.id.email)).setText("Luc@Exemple.fr");
        ((EditText) tablet.findViewById(R.id.author)).setText("Luc");
        ((EditText) tablet.findViewById(R.id.content)).setText(text);
        // On the tablet, sending is done by a button on the form rather than a menu item.
        tablet.findViewById(R.id.validComment).performClick();
        assertEquals("Commentaire envoyé", ShadowToast.getTextOfLatestToast());
        App.idle();
        // The activity is read again after idling, and its list must then hold the new comment,
        // with the pseudonym saved in the default preferences under "pseudo".
        tablet = controller.get();
        assertTrue(contents((ListView) tablet.findViewById(R.id.listViewComment)).contains(text));
        assertEquals("Luc", PreferenceManager.getDefaultSharedPreferences(tablet).getString("pseudo", ""));
    }

    /**
     * The bell sits inside the action view of the comment menu item, so it is reached through the
     * options menu.
     */
    private static View bell(Activity_Article_Detail_Swipe detail) {
        return App.options(detail).findItem(R.id.menu_item_comment).getActionView().findViewById(R.id.hotlist_bell);
    }

    private static Activity menuAdd(Activity comments) {
        App.menu(comments, R.id.add_comment);
        return comments;
    }

    /**
     * Fills the three fields, sends through the form's add_comment menu item, and returns the text
     * of the latest toast as the form's verdict.
     */
    private static String send(Activity_Add_Comment add, String mail, String pseudo, String comment) {
        ((EditText) add.findViewById(R.id.email)).setText(mail);
        ((EditText) add.findViewById(R.id.author)).setText(pseudo);
        ((EditText) add.findViewById(R.id.content)).setText(comment);
        App.menu(add, R.id.add_comment);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads comments from the adapter rather than from drawn rows, so rows that are off screen
     * count too.
     */
    private static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            contents.add(((Class_Comment) list.getAdapter().getItem(i)).getContent());
        }
        return contents;
    }
}
