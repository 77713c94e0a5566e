/*
 * Activity with no lasting screen that registers or removes a push registration id on the app
 * server. It reads the id and action type from its intent, runs the server call in a background
 * task, and finishes at once.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

public class Push_Activity_Main extends Activity {

    AsyncTask shareRegidTask;

    Push_Share_To_External_Server appUtil;

    // Id Reg
    String regId;

    // Type d'action : enregistré / supprimé
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcmmain);

        appUtil = new Push_Share_To_External_Server();

        // RegId
        regId = getIntent().getStringExtra("regId");

        // Type d'action
        type = getIntent().getIntExtra("type",2);


        final Context main = this;
        shareRegidTask = new AsyncTask() {

            @Override
            protected void onPostExecute(Object result) {
                // Drops the task reference once the server call has returned.
                shareRegidTask = null;
            }

            @Override
            protected Object doInBackground(Object... params) {

                //Appel à l'api pour enregistrer/supprimer l'user

                String result;

                if(type ==0){
                    result = appUtil.shareRegIdWithAppServer(main, regId);
                }else
                {
                    result = appUtil.removeRegIdOnAppServer(main, regId);
                }

                return result;
            }
        };
        shareRegidTask.execute(null, null, null);

        // Leave this activity right away; the task keeps running in the background.
        finish();
    }


}
