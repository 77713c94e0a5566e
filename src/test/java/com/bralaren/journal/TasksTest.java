/*
 * Tests the two HTTP tasks against the local news server. Task_Execute_JSON_Link gives one body
 * for each URL, in order, or null when a request fails. addCommentTask posts form fields and gives
 * the answer, while its failure yields an empty text from execute and null from the static post.
 */
package com.bralaren.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** The two HTTP tasks: every screen reads the API through them and tells a failure by their answer. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Base URL; each test appends its query parameters.
     */
    private static final String API = "http://localhost:" + NewsServer.PORT + "/api?";

    @BeforeClass
    public static void server() throws Exception {
        NewsServer.ensureStarted();
    }

    @Test
    public void jsonTaskGivesEachAnswerInOrderOrNullWhenOneFails() throws Exception {
        List<String> answers = new Task_Execute_JSON_Link().execute(API + "d=categories&a=list&key=android-journal-key",
                API + "d=geoloc&a=list&dep=02&key=android-journal-key").get();
        assertTrue(answers.get(0).contains("\"term_id\": 3"));
        assertTrue(answers.get(1).contains("Soissons"));
        // A wrong key makes the whole answer null, so the server's refusal counts as a failure.
        assertNull(new Task_Execute_JSON_Link().execute(API + "d=categories&a=list&key=wrong").get());
        // Nothing listens on port 1, so the connection fails and the answer is null.
        assertNull(new Task_Execute_JSON_Link().execute("http://localhost:1/api?d=homepage").get());
    }

    @Test
    public void postTaskSendsTheFormFieldsAndGivesTheAnswerOrAnEmptyTextThatTheCommentScreensParse() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        // The value with "&" and "é" checks that the field survives encoding and comes back intact
        // in the list.
        fields.put("regId", "essai & accents é");
        fields.put("key", "android-journal-key");
        // The answer is compared after trim().
        assertEquals("{\"error\": 0}", new addCommentTask(fields).execute(API + "d=push&a=add").get().trim());
        assertTrue(new Task_Execute_JSON_Link().execute(API + "d=push&a=list&key=android-journal-key").get()
                .get(0).contains("essai & accents é"));
        // For the same unreachable URL, execute yields an empty string while the static post
        // yields null.
        assertEquals("", new addCommentTask(fields).execute("http://localhost:1/api?d=push&a=add").get());
        assertNull(addCommentTask.post("http://localhost:1/api?d=push&a=add", fields));
    }
}
