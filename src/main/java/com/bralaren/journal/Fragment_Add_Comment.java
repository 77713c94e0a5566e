/*
 * Lets a reader post a comment on one article from inside Activity_Add_Comment_Tablet, which
 * supplies the article id, the API key and URL, and which is asked to refresh after a success. The
 * e-mail and pseudo fields are prefilled from default SharedPreferences and written back under the
 * same keys only when the server accepts a comment. A tap on the button checks the fields, sends
 * them through addCommentTask, waits for the JSON reply and reads its error field, where 0 means
 * success.
 */
package com.bralaren.journal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*
Class Fragment_Add_Comment manage the fragment of add comment
 */


public class Fragment_Add_Comment extends Fragment {

    private EditText email;
    private EditText author;
    private EditText comment;
    private Button button;

    /**
     * Read from the host activity when the view is built, and sent as postid.
     */
    private int idArticle;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_comment, container, false);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        idArticle= ((Activity_Add_Comment_Tablet) getActivity()).getIdArticle();

        email = (EditText) view.findViewById(R.id.email);
        author = (EditText) view.findViewById(R.id.author);
        comment = (EditText) view.findViewById(R.id.content);
        button = (Button) view.findViewById(R.id.validComment);

        //Get the last email & author
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
        // These keys must match the ones written after a successful post; the empty default leaves
        // the fields blank on first use.
        String currentMail = sharedPref.getString("e_mail", "");
        String pseudo = sharedPref.getString("pseudo", "");
        email.setText(currentMail);
        author.setText(pseudo);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String e_mail = email.getText().toString();
                String pseudo = author.getText().toString();
                String com = comment.getText().toString();
                String jsonResult = new String();
                String error = new String();

                //All fields must be filled in
                if (e_mail.length() == 0) {
                    Toast.makeText(getActivity().getBaseContext(), "Veuillez renseigner une adresse e-mail", Toast.LENGTH_SHORT).show();
                } else if (pseudo.length() == 0) {
                    Toast.makeText(getActivity().getBaseContext(), "Veuillez renseigner un pseudo", Toast.LENGTH_SHORT).show();
                } else if (com.length() < 10) {
                    Toast.makeText(getActivity().getBaseContext(), "Votre commentaire doit contenir au moins 10 caractères", Toast.LENGTH_SHORT).show();
                } else if (!mailPattern.matcher(e_mail).matches()) {
                    Toast.makeText(getActivity().getBaseContext(), "L'adresse e-mail n'est pas valide", Toast.LENGTH_SHORT).show();
                } else if (isOnline()) {
                    //Construction of request
                    HashMap<String, String> params = new HashMap<>();
                    params.put("email", e_mail);
                    params.put("pseudo", pseudo);
                    params.put("source", "android");
                    params.put("postid", String.valueOf(idArticle));
                    params.put("comment", com);
                    params.put("key", ((Activity_Add_Comment_Tablet) getActivity()).getApi_key());

                    //Send it to async task
                    addCommentTask asyncHttpPost=new addCommentTask(params);

                    try {
                        // get() makes the click handler wait for the task's reply; the endpoint
                        // query is appended to getApi_url() with no separator.
                        jsonResult=asyncHttpPost.execute(((Activity_Add_Comment_Tablet) getActivity()).getApi_url()+"d=comments&a=add").get();
                        JSONObject obj = new JSONObject(jsonResult);
                        // If the request or the JSON parsing fails, error stays an empty string.
                        error=obj.get("error").toString();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A missing or non-numeric error code counts as a failure
                    int errorCode = -1;
                    try {
                        errorCode = Integer.parseInt(error);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Only code 0 counts as success; every other code shows the same e-mail toast,
                    // whatever the server meant.
                    if (errorCode == 0) {
                        Toast.makeText(getActivity().getBaseContext(), "Commentaire envoyé", Toast.LENGTH_SHORT).show();
                        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
                        final SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("e_mail", e_mail);
                        editor.putString("pseudo", pseudo);
                        // commit() writes synchronously, so the saved values are stored before the
                        // activity refresh below.
                        editor.commit();
                        // Clear the comment field
                        comment.setText("");

                        ((Activity_Add_Comment_Tablet) getActivity()).refreshActivityView();

                    } else {
                        Toast.makeText(getActivity().getBaseContext(), "Veuillez renseigner une adresse e-mail valide", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Construction of the Toast
                    Toast.makeText(getActivity().getBaseContext(), "Votre commentaire ne s'est pas envoyé. Une erreur réseau est survenue.", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    private static final Pattern mailPattern = Pattern.compile(
            "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*" +
                    "@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Returns true while the active network is connected or connecting, and false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
