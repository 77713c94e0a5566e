/*
 * Robolectric tests of the reporter form, the push-alert settings and incoming push messages. They
 * run against the local news server, which the @BeforeClass hook starts first. The alerts test
 * follows the registration intent into Push_Activity_Main and then polls the server's list. The
 * push tests broadcast a GCM intent and read the notification that receive() collects.
 * awaitStarted and awaitRegistered poll in a loop because the work they wait for runs on
 * background threads.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** The reporter form, the push settings and a push message. */
@RunWith(RobolectricTestRunner.class)
public class ReporterAndPushJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    @Test
    public void reporterChecksTheFormAttachesThePictureMailsItAndKeepsThePseudo() throws Exception {
        Activity_Main main = App.main();
        App.menu(main, R.id.menu_reporter);
        Activity_Reporter reporter = App.follow(main, Activity_Reporter.class).get();
        fill(reporter, "Zo", "Inondation rue Haute", "L'eau est montée cette nuit dans la rue.");
        App.menu(reporter, R.id.send_report);
        // The two-letter pseudo is refused, and the toast text is matched word for word.
        assertEquals("Veuillez renseigner un pseudo d'au moins 4 caractères.", ShadowToast.getTextOfLatestToast());

        reporter.findViewById(R.id.add_image).performClick();
        // The click must start an ACTION_PICK for a result. The same intent is handed back to
        // receiveResult so the result answers that request.
        Intent pick = shadowOf(reporter).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Maps the content URI to a PNG file's stream so the activity can read the picked picture
        // through its ContentResolver.
        shadowOf(reporter.getContentResolver()).registerInputStream(picture, new FileInputStream("stubs/img/photo1.png"));
        shadowOf(reporter).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // Same title and article with a pseudo long enough this time, so sending should now start
        // a mail.
        fill(reporter, "Zoé reporter", "Inondation rue Haute", "L'eau est montée cette nuit dans la rue.");
        App.menu(reporter, R.id.send_report);
        Intent mail = shadowOf(reporter).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList("reporter@journal.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Reporter depuis l'Application Android Le Journal : Inondation rue Haute", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // A present EXTRA_STREAM shows that the picked picture went with the mail.
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // Clearing empties the form on this instance. A reporter opened afresh from main must
        // still show the last pseudo.
        App.menu(reporter, R.id.clear_report);
        assertEquals("", ((EditText) reporter.findViewById(R.id.titre)).getText().toString());
        App.menu(main, R.id.menu_reporter);
        Activity_Reporter again = App.follow(main, Activity_Reporter.class).get();
        assertEquals("Zoé reporter", ((EditText) again.findViewById(R.id.pseudo)).getText().toString());
    }

    @Test
    public void alertsOnShareTheRegistrationWithTheAppServerAndOffRemoveIt() throws Exception {
        Activity_Main main = App.main();
        App.drawer(main, "Réglages");
        Push_Activity_GCM settings = App.follow(main, Push_Activity_GCM.class).get();
        CheckBox alerts = (CheckBox) settings.findViewById(R.id.push_alerts);
        alerts.performClick();
        // The check box only starts a background task, so the screen it starts must be waited for.
        // Type 0 here goes with the id appearing on the server, and type 1 with it disappearing.
        Intent share = awaitStarted(settings);
        assertEquals(0, share.getIntExtra("type", -1));
        String regId = share.getStringExtra("regId");
        // Running Push_Activity_Main with the intent is the step after which the server is
        // expected to list the id.
        Robolectric.buildActivity(Push_Activity_Main.class, share).setup();
        assertTrue(awaitRegistered(regId, true));

        alerts.performClick();
        Intent remove = awaitStarted(settings);
        assertEquals(1, remove.getIntExtra("type", -1));
        // Switching off must send the very id that was shared.
        assertEquals(regId, remove.getStringExtra("regId"));
        Robolectric.buildActivity(Push_Activity_Main.class, remove).setup();
        assertTrue(awaitRegistered(regId, false));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheArticle() {
        // "m" carries the notification text and "id" the article that the notification opens, here
        // the one titled below.
        Notification notification = receive(new Intent().putExtra("m", "Un entrepôt en feu").putExtra("id", "101"));
        assertEquals("Un entrepôt en feu", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent keeps the intent it fires, which must carry
        // notif=true.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("notif", false));
        Activity_Article_Detail_Swipe article = Robolectric.buildActivity(Activity_Article_Detail_Swipe.class, open).setup().get();
        // Lets the article load finish before its title is read.
        App.idle();
        assertEquals("Incendie dans un entrepôt de la zone industrielle", App.text(App.shown(article), R.id.title));
    }

    @Test
    public void gcmSendErrorPostsANotificationOfTheError() {
        // With message_type send_error the notification text is prefixed with "Send error: ".
        Notification notification = receive(new Intent().putExtra("message_type", "send_error"));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith("Send error: "));
    }

    /** Broadcasts a GCM message as the phone does, runs the service that the receiver starts and returns its notification. */
    private static Notification receive(Intent extras) {
        Context context = RuntimeEnvironment.getApplication();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtras(extras);
        // The broadcast carries the app's package as its category and goes out ordered.
        context.sendOrderedBroadcast(gcm, null);
        App.idle();
        // The receiver starts a service rather than doing the work itself. The test takes that
        // service intent and calls onHandleIntent directly, on this thread.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(Push_Service_Intent_Notification.class, service).create().get().onHandleIntent(service);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; get(0) throws if none was posted.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static void fill(Activity_Reporter reporter, String pseudo, String title, String article) {
        ((EditText) reporter.findViewById(R.id.pseudo)).setText(pseudo);
        ((EditText) reporter.findViewById(R.id.titre)).setText(title);
        ((EditText) reporter.findViewById(R.id.article)).setText(article);
    }

    /** Waits for the screen that a background task starts. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Up to 50 rounds of 100 ms, about five seconds. Each round first idles the main looper so
        // results posted by the task can run, then returns the first activity started.
        for (int i = 0; i < 50; i++) {
            App.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing started");
    }

    /** Waits until the stand-in server does, or does not, list the registration id. */
    private static boolean awaitRegistered(String regId, boolean registered) throws Exception {
        for (int i = 0; i < 50; i++) {
            // Each round fetches the full registration list anew.
            URL list = new URL("http://localhost:" + NewsServer.PORT + "/api?d=push&a=list&key=android-journal-key");
            try (Scanner in = new Scanner(list.openStream(), "UTF-8")) {
                // The \A delimiter makes next() read the whole body as one token. The wait ends
                // when containing the id matches the wanted state, e.g. false once the id is gone
                // after removal.
                if (in.useDelimiter("\\A").next().contains(regId) == registered) {
                    return true;
                }
            }
            Thread.sleep(100);
            App.idle();
        }
        return false;
    }
}
