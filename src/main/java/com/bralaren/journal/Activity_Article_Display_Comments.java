/*
 * Shows an article's comments in a list, fetched as JSON pages from an API whose base address and
 * key come from string resources. onCreate loads the first page through Task_Execute_JSON_Link and
 * waits for it, turns it into Class_Comment objects with treatJsonListOfComment and hands them to
 * Adapter_List_Comment. A scroll listener then appends later pages when the user reaches the end
 * of the list. load_step holds the last page loaded and commentsCount the expected total;
 * onRestart reloads from the first page when a "newcomment" preference flag is set.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Article_Display_Comments extends Activity {
	private ListView liste = null;
	private ArrayList<Class_Comment> listComment;
	private Adapter_List_Comment adapter;
	private int idArticle;
	/**
	 * Expected number of comments, from the "commentcount" extra; paging stops once the list holds
	 * this many rows.
	 */
	private int commentsCount;
	/**
	 * Number of the last page loaded; the first request sends no page parameter and is counted as
	 * page 1.
	 */
	private int load_step;
	private String api_url;
	private String api_key;



	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		//Traker GoogleAnalytics.
		Tracker t = ((ApplicationTracker) getApplication()).getTracker(ApplicationTracker.TrackerName.APP_TRACKER, getResources().getString(R.string.app_name_lower_case));
		t.setScreenName("/ListeCommentaireSmartPhone");
		t.send(new HitBuilders.AppViewBuilder().build());
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		setContentView(R.layout.activity_display_comments);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// getScreenWidth gives the width in inches, so a 1080 px wide screen at 480 dpi gives
		// 2.25, which is under 3 and locks the screen to portrait.
		if(getScreenWidth()<3)
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.api_url = this.getResources().getString(R.string.api_url); 
		this.api_key  = this.getResources().getString(R.string.api_key); 
		
		// Both extras fall back to 0 when the intent lacks them.
		idArticle = getIntent().getIntExtra("id",0);
		commentsCount = getIntent().getIntExtra("commentcount",0);
		liste = (ListView) findViewById(R.id.listViewComment);

		if (isOnline())
		{
			//chargement  de la listview
			try
			{
				// get() waits for the task's result, and only the first string of the returned
				// list is parsed.
				List<String> comment_json_list =  new Task_Execute_JSON_Link().execute(api_url+"d=post&a=comments&i="+idArticle+"&key="+api_key).get();
				this.listComment = treatJsonListOfComment(comment_json_list);
				adapter = new Adapter_List_Comment(this, listComment);
				liste.setAdapter(adapter);
				if (listComment .isEmpty()){
				Toast.makeText(this, getResources().getString(R.string.no_comment), Toast.LENGTH_LONG).show();
				}
				// Set only after a successful load, so a failed first load leaves it at 0 and the
				// next scroll asks for page 1.
				load_step=1;
			}
			catch(InterruptedException | ExecutionException | NullPointerException | JSONException e)
			{
				Toast.makeText(getApplicationContext(),"Une erreur r\u00e9seau est survenue, Veuillez r\u00e9essayer.", Toast.LENGTH_LONG).show();
			}

			//gestion de du scroll en bas de page
			liste.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override 
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					try{
						// The equality is exact: with firstVisibleItem 10, visibleItemCount 9 and
						// totalItemCount 20, 19 equals 19 and a page is loaded.
						if ((firstVisibleItem+visibleItemCount) == (totalItemCount-1))  {   
							// Stops paging once the list holds as many rows as the comment count
							// passed in, or once a page brings no comment.
							if (totalItemCount!=commentsCount)
							{
								// Incremented before the request, and taken back if it fails, so
								// the page is asked again.
								load_step++;
								List<String> comment_json_list =  new Task_Execute_JSON_Link().execute(api_url+"d=post&a=comments&p="+load_step+"&i="+idArticle+"&key="+api_key).get();
								ArrayList<Class_Comment> list_New_item = treatJsonListOfComment(comment_json_list);
								for(Class_Comment item: list_New_item)
									listComment.add(item);
								// An empty page sets the expected count to the rows already held,
								// so later scrolls send no request.
								if (list_New_item.isEmpty())
									commentsCount = listComment.size();
								// The adapter is given the whole list again, not only the new
								// rows.
								adapter.setListData(listComment);
							}
						}                        

					}
					catch(InterruptedException | ExecutionException | NullPointerException | JSONException e){
						load_step--;
					}

				}
			});
		}
		else
			Toast.makeText(getApplicationContext(),"Une erreur r\u00e9seau est survenue, Veuillez r\u00e9essayer.", Toast.LENGTH_LONG).show();

	}

	/**
	 * Parses the first string of result as a JSON array and maps each object's comment_ID (as an
	 * int), comment_content, comment_author and comment_date onto a new Class_Comment. Throws
	 * JSONException when the text is not an array or a key is missing, and a null result raises
	 * NullPointerException, which the callers catch.
	 */
	public ArrayList<Class_Comment> treatJsonListOfComment(List<String> result) throws JSONException{
		//transformation  de la chaine de caracteres en JSONArray.
		String json = result.get(0);
		JSONArray jArray = new JSONArray(json);
		ArrayList<Class_Comment> ListComment = new ArrayList<Class_Comment>();

		//boucle dans le JSONarray.
		for(int i=0;i<jArray.length();i++)
		{
			Class_Comment commentToPut = new Class_Comment();
			JSONObject obj = jArray.getJSONObject(i);
			//transformation final.
			commentToPut.setId(Integer.parseInt(obj.get("comment_ID").toString()));
			commentToPut.setContent(obj.get("comment_content").toString());
			commentToPut.setAuthor(obj.get("comment_author").toString());
			commentToPut.setDate(obj.get("comment_date").toString());
			// The alternation restarts with each page, so the first comment of every page gets
			// true; a page of three gives true, false, true.
			if (i%2 == 0)
				commentToPut.setPosition(true);
			else
				commentToPut.setPosition(false);
			ListComment.add(commentToPut);
		}
		//on retourne la liste d objet Class_Comment
		return ListComment;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_comments, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item, including the up arrow enabled in onCreate, closes the screen.
		if (item.getItemId() == R.id.add_comment){
			Intent intent = new Intent(this,Activity_Add_Comment.class);
			intent.putExtra("article_id",idArticle)	;
			startActivity(intent);
		}
		else {
			finish();
		}
		return true;
	}
	
	@Override
	protected void onRestart() {
		// The "newcomment" flag is reset once read, so only the restart after a new comment reloads.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("newcomment", false)){
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("newcomment", false).commit();
			if (this.isOnline()){
			// One more comment is expected after one has been added, so the paging limit grows by
			// one.
			commentsCount = commentsCount+1;
				//chargement  de la listview
				try
				{
					// Reloads from the first page, replacing the list and the adapter instead of
					// appending.
					List<String> comment_json_list =  new Task_Execute_JSON_Link().execute(api_url+"d=post&a=comments&i="+idArticle+"&key="+api_key).get();
					listComment = treatJsonListOfComment(comment_json_list);
					adapter = new Adapter_List_Comment(this, listComment);
					liste.setAdapter(adapter);
					load_step=1;
				}
				catch(InterruptedException | ExecutionException | NullPointerException | JSONException e)
				{
					Toast.makeText(getApplicationContext(),"Une erreur r\u00e9seau est survenue, Veuillez r\u00e9essayer.", Toast.LENGTH_LONG).show();
				}
			}
			else{
				Toast.makeText(getApplicationContext(),"Une erreur r\u00e9seau est survenue, Veuillez r\u00e9essayer.", Toast.LENGTH_LONG).show();
			}
		}
		super.onRestart();
	}

	/**
	 * Fonction permettant de savoir si l'application est connectée au réseau ou pas
	 * @return true si connectée sinon false
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection still being set up already counts as online.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

	public double getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width=dm.widthPixels;
		int dens=dm.densityDpi;
		double wi=(double)width/(double)dens;

		return wi;
	}
}
