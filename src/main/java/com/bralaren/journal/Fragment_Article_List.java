/*
 * Shows one pager page listing the articles of one category, picked by the "index" argument from
 * the "category" argument list. The list comes from the category's stored list when it has one;
 * otherwise the first page is fetched, and the call blocks on the task's get(). Each load, scroll
 * page and refresh writes the list back into the activity's shared category list, so a page
 * created again reuses it instead of fetching. Pages other than the first append further pages
 * when scrolled near the end. A swipe refresh reloads the first page after a delay, and tapping a
 * row opens the detail screen with the whole list.
 */
package com.bralaren.journal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public class Fragment_Article_List extends Fragment {

    Fonctions fonction = new Fonctions();
    private ListView listView;
    private ArrayList<Class_Article> listOfArticle;
    private Class_Category categ;
    private SwipeRefreshLayout swipeLayout;
    private ArrayList<Class_Category> listOfCategory;
    /**
     * Page number the scroll listener requests next; it starts at 2 because the first load already
     * fetched the first page, and it only advances after a page is appended.
     */
    private int valueOfArticlesCharged = 2;
    private String api_url;
    private String api_key;
    /**
     * Stays null while no list has been loaded; the refresh creates it in that case.
     */
    Adapter_List_Article adapter;
    /**
     * Position of this page in the pager, also used as the index into both category lists.
     */
    private int tabPos;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Requires both arguments: "index", and a "category" list with at least index + 1 entries.
        tabPos = getArguments().getInt("index");
        categ = getArguments().<Class_Category>getParcelableArrayList("category").get(tabPos);

        final View rootView = inflater.inflate(R.layout.fragment_main_dummy ,container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);

        final TextView categ_title = (TextView) rootView.findViewById(R.id.title_categ);
        categ_title.setText(categ.getName());

        // The activity's list; this page replaces its own entry's articles and hands the list back
        // through setCats.
        listOfCategory = ((Activity_Main) getActivity()).getCats();


        ImageView button_left = (ImageView) rootView.findViewById(R.id.fleche_left);
        ImageView button_right = (ImageView) rootView.findViewById(R.id.fleche_right);

        // The first page has no left neighbour, so its arrow is hidden.
        if(tabPos == 0)
        {
            button_left.setVisibility(View.INVISIBLE);
        }

        // With 5 categories, tabPos 4 gives 4 + 1 == 5, so the last page hides its right arrow.
        if(tabPos +1 == listOfCategory.size())
        {
            button_right.setVisibility(View.INVISIBLE);
        }

        // Each arrow moves the pager by one page; hiding the end arrows keeps the target inside
        // 0..size-1.
        button_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((Activity_Main) getActivity()).getViewPager().setCurrentItem(tabPos - 1);
            }
        });

        button_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((Activity_Main) getActivity()).getViewPager().setCurrentItem(tabPos + 1);
            }
        });


        api_url = getResources().getString(R.string.api_url);
        api_key = getResources().getString(R.string.api_key);

        //Pagination
        if(tabPos !=0)
        {
            // Only pages other than the first get paging; the first page's refresh uses the
            // homepage request instead of a category list.
            listView.setOnScrollListener(new AbsListView.OnScrollListener(){

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // True once the last visible row reaches the second-to-last item, e.g. first
                    // 10 + visible 5 = 15 >= 16 - 1. While this holds, every onScroll call sends
                    // another request.
                    boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount -1;
                    if(loadMore)
                    {
                        if(((Activity_Main) getActivity()).isOnline())
                        {
                            try{
                                // Same request as the first load plus p, the page number; get()
                                // blocks the UI thread until the task ends.
                                List<String> newArticleList = new Task_Execute_JSON_Link().execute(api_url+"d=post&a=list&c="+categ.getCategIdSite()+"&p="+valueOfArticlesCharged+"&key="+api_key).get();
                                ArrayList<Class_Article> nextPageArticles = fonction.TreatJSONListOfArticle(newArticleList);

                                // New items are appended to the list the adapter already shows, so
                                // earlier pages stay in place.
                                for(Class_Article item : nextPageArticles)
                                {
                                    listOfArticle.add(item);
                                }

                                // Keeps the activity's entry pointing at the grown list.
                                listOfCategory.get(tabPos).setListOfArticle(listOfArticle);
                                adapter.setListData(listOfArticle);
                                // Not reached after a caught failure, so the same page is asked
                                // for again on the next scroll.
                                valueOfArticlesCharged++;
                            }
                            catch(InterruptedException | ExecutionException | NullPointerException | JSONException ie){

                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity().getBaseContext(), "Vous avez perdu toute connexion au réseau...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {




                }
            });
        }
        // Null means this category has no loaded list yet.
        if(categ.getListOfArticle() == null)
        {
            if(((Activity_Main) getActivity()).isOnline())
            {
                try
                {
                    // The first request sends no page number.
                    List<String> json = new Task_Execute_JSON_Link().execute(api_url+"d=post&a=list&c="+categ.getCategIdSite()+"&key="+api_key).get();
                    // On a caught failure listOfArticle keeps its previous value, possibly null,
                    // and that value is still stored below; null makes the page load it again when it
                    // is next created.
                    listOfArticle = (fonction.TreatJSONListOfArticle(json));
                }
                catch(JSONException | InterruptedException | ExecutionException | NullPointerException je)
                {
                }

                // Both the argument's category and the activity's entry get the list, and setCats
                // stores the shared list back on the activity.
                listOfCategory.get(tabPos).setListOfArticle(listOfArticle);
                categ.setListOfArticle(listOfArticle);
                ((Activity_Main) getActivity()).setCats(listOfCategory);



            }
            else
            {
                // Offline, listOfArticle stays null and no adapter is set below.
                Toast.makeText(getActivity().getBaseContext(), "Vous avez perdu toute connexion au réseau...", Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            // Reuses the stored list, with no network request.
            listOfArticle = categ.getListOfArticle();
        }





        //Editer la swipeLayout
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The Handler is created on the main thread in onRefresh, so the reload runs there
                // 2000 ms later and blocks it while the request runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The page may have been left during the delay.
                        if (getActivity() == null) {
                            return;
                        }
                        if(((Activity_Main) getActivity()).isOnline())
                        {
                            try
                            {
                                List<String> articleList;
                                // The first page reloads the homepage; the others reload their
                                // category's first page.
                                if(tabPos == 0)
                                {
                                    articleList = new Task_Execute_JSON_Link().execute(api_url+"d=homepage&key="+api_key).get();
                                }
                                else
                                {
                                    articleList = new Task_Execute_JSON_Link().execute(api_url+"d=post&a=list&c="+categ.getCategIdSite()+"&key="+api_key).get();
                                }
                                // Refresh replaces the list with page 1, so paging starts again at 2.
                                listOfArticle = fonction.TreatJSONListOfArticle(articleList);
                                valueOfArticlesCharged = 2;
                                // Covers a page that opened offline or whose first load failed,
                                // where no adapter was set.
                                if (adapter == null) {
                                    adapter = new Adapter_List_Article(getActivity().getBaseContext(), listOfArticle);
                                    listView.setAdapter(adapter);
                                }
                                adapter.setListData(listOfArticle);
                                listOfCategory.get(tabPos).setListOfArticle(listOfArticle);
                                ((Activity_Main) getActivity()).setCats(listOfCategory);
                            }
                            catch (InterruptedException | ExecutionException | NullPointerException | JSONException e)
                            {
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity().getBaseContext(), "Vous avez perdu toute connexion au réseau...", Toast.LENGTH_SHORT).show();
                        }


                        // Reached online, on a caught failure and offline, so the spinner stops in
                        // each of these cases.
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);

            }
        });

        // on applique des couleurs différentes
        swipeLayout.setColorSchemeResources(R.color.defaultColor,
                R.color.white,
                R.color.defaultColor,
                R.color.white);


        // Offline, or when the load failed, no adapter is set; the refresh sets it once it has a list.
        if(((Activity_Main) getActivity()).isOnline() && listOfArticle != null)
        {
            // The adapter wraps listOfArticle, which later pages append to.
            adapter = new Adapter_List_Article(getActivity().getBaseContext(), listOfArticle);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intent = new Intent(getActivity(), Activity_Article_Detail_Swipe.class);
                // The whole list goes with the tapped position, so the detail screen can open at
                // that article.
                intent.putParcelableArrayListExtra("articles", listOfArticle);

                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

        //Tracking de la vue
        Tracker t = ((ApplicationTracker)getActivity().getApplication()).getTracker(ApplicationTracker.TrackerName.APP_TRACKER, getResources().getString(R.string.app_name_lower_case));
        t.setScreenName("/" + categ.getName());
        t.send(new HitBuilders.AppViewBuilder().build());

        return rootView;
    }

    }
