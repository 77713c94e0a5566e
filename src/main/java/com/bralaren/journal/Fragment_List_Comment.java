/*
 * Shows the comments of one article inside Activity_Add_Comment_Tablet, which supplies the API
 * address, key, article id and expected comment count. The first page is fetched in onCreateView,
 * and the call blocks on the task; further pages are appended as the list is scrolled to its end.
 * Paging stops once the list size equals the expected count; an empty page sets that count to the
 * current size. Responses are parsed from a JSON array into Class_Comment objects.
 */
package com.bralaren.journal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_List_Comment extends Fragment{
    private ListView liste = null;
    ArrayList<Class_Comment> listComment;
    /**
     * Number of the last page loaded: 1 after the first request, raised for each scroll request.
     */
    private int load_step;
    /**
     * Expected total; paging runs only while the list size differs from it.
     */
    private int commentsCount;

    public Fragment_List_Comment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_display_comments, container, false);

        // recup l'objet Listview
        liste = (ListView) rootView.findViewById(R.id.listViewComment);

        commentsCount = ((Activity_Add_Comment_Tablet) getActivity()).getCommentsCount();

        if(isOnline())
        {
            try {
                // The first request sends no page number.
                List<String> commentList = new Task_Execute_JSON_Link().execute(((Activity_Add_Comment_Tablet) getActivity()).getApi_url() + "d=post&a=comments&i=" + ((Activity_Add_Comment_Tablet) getActivity()).getIdArticle() + "&key=" + ((Activity_Add_Comment_Tablet) getActivity()).getApi_key()).get();
                listComment = this.treatJsonListOfComment(commentList);
                load_step = 1;


                // The adapter shares listComment, which later pages append to.
                final Adapter_List_Comment adapter = new Adapter_List_Comment(getActivity().getBaseContext(), listComment);
                liste.setAdapter(adapter);

                if (listComment.isEmpty()) {
                    Toast.makeText(getActivity().getBaseContext(), getResources().getString(R.string.no_comment), Toast.LENGTH_LONG).show();
                }

                liste.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // E.g. firstVisibleItem 5 and visibleItemCount 4 give 9, which matches
                        // when totalItemCount is 10.
                        int lastInScreen = firstVisibleItem + visibleItemCount;
                        // Requires exact equality: the last visible row is the second-to-last
                        // item. A fast fling can skip that state, and repeated onScroll calls in
                        // that state fetch again until a page brings no comment.
                        if ((lastInScreen == totalItemCount - 1) && (totalItemCount != commentsCount)) {
                            try {
                                // Incremented before the request, and taken back if it fails, so
                                // the page is retried.
                                load_step++;
                                List<String> commentList = new Task_Execute_JSON_Link().execute(((Activity_Add_Comment_Tablet) getActivity()).getApi_url() + "d=post&a=comments&p=" + load_step + "&i=" + ((Activity_Add_Comment_Tablet) getActivity()).getIdArticle() + "&key=" + ((Activity_Add_Comment_Tablet) getActivity()).getApi_key()).get();

                                ArrayList<Class_Comment> listCommentBis;
                                listCommentBis = treatJsonListOfComment(commentList);
                                for (Class_Comment item : listCommentBis) {
                                    listComment.add(item);
                                }
                                // An empty page means nothing is left, so the count is set to the
                                // current size and the condition above stays false from then on.
                                if (listCommentBis.isEmpty()) {
                                    commentsCount = listComment.size();
                                }
                                adapter.setListData(listComment);

                            } catch (InterruptedException | ExecutionException | NullPointerException | JSONException je) {
                                load_step--;
                            }
                        }

                    }
                });
            } catch (InterruptedException | ExecutionException | NullPointerException | JSONException e) {
                // On a first-page failure no adapter or scroll listener is set, so the list stays
                // empty.
                Toast.makeText(getActivity().getBaseContext(), "Une erreur réseau est survenue, Veuillez réessayer.", Toast.LENGTH_LONG).show();
            }
        }else{

            Toast.makeText(getActivity().getBaseContext(), "Une erreur réseau est survenue, Veuillez réessayer.", Toast.LENGTH_LONG).show();

        }

        return rootView;
    }

    /**
     * Parses only the first string in result, which must be a JSON array of objects with
     * comment_ID, comment_content, comment_author and comment_date; a missing key throws
     * JSONException, and a non-numeric ID throws NumberFormatException.
     */
    public ArrayList<Class_Comment> treatJsonListOfComment(List<String> result) throws JSONException {
        String json = result.get(0);
        JSONArray jArray = new JSONArray(json);
        ArrayList<Class_Comment> listComment = new ArrayList<Class_Comment>();
        for (int i = 0; i < jArray.length(); i++) {
            Class_Comment comment = new Class_Comment();
            JSONObject obj = jArray.getJSONObject(i);
            comment.setId(Integer.parseInt(obj.get("comment_ID").toString()));
            comment.setContent(obj.get("comment_content").toString());
            comment.setAuthor(obj.get("comment_author").toString());
            comment.setDate(obj.get("comment_date").toString());
            // Alternates by index within this page, so each page starts again at true: a page of 3
            // gives true, false, true.
            if (i % 2 == 0) {
                comment.setPosition(true);
            } else {
                comment.setPosition(false);
            }
            listComment.add(comment);
        }

        return listComment;
    }

    /**
     * True when an active network is connected or connecting; no active network gives false.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if(netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }

        return false;
    }
}
