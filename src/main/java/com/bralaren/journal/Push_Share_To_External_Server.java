package com.bralaren.journal;

import android.content.Context;

import java.util.HashMap;

/**
 * Tells the news API which device id receives the alerts. Both calls block, so they run on a
 * background thread (Push_Activity_Main's task), and return the server's answer, or null.
 */
public class Push_Share_To_External_Server {

    public String shareRegIdWithAppServer(Context context, String regId) {
        return send(context, "d=push&a=add", regId);
    }

    public String removeRegIdOnAppServer(Context context, String regId) {
        return send(context, "d=push&a=remove", regId);
    }

    /**
     * The query is appended to api_url with no separator, so that string must end where a query
     * can start.
     */
    private String send(Context context, String query, String regId) {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("regId", regId);
        fields.put("key", context.getResources().getString(R.string.api_key));
        // Blocks until the answer arrives; null when the post fails.
        return addCommentTask.post(context.getResources().getString(R.string.api_url) + query, fields);
    }
}
