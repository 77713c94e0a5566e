/*
 * Shows one article picked from a list passed in the fragment arguments. onCreateView reads the
 * list and index and wires either a sliding drawer or a fixed side list, unless the host activity
 * reports a notification launch. When online, it fetches the article JSON through
 * Task_Execute_JSON_Link and waits for the result, fills the shared article object through the
 * retrieve* parsers, and binds the views, image and share intent. Favorites live as a JSON array
 * in the private file favoris.xml: favorisJsonToList reads it, writeListOfFavoris rewrites it, and
 * add_to_favorite, delete_to_favorite and isFavorite go through both while keeping the favorite
 * field in step. onCreateOptionsMenu reuses mShareIntent and the comment count filled in
 * onCreateView.
 */
package com.bralaren.journal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Article_Detail extends Fragment {

    /**
     * Same object as ListOfArticle.get(article_pos), so the fetched fields written into it also
     * change that list entry.
     */
    private Class_Article article;
	private ArrayList<Class_Article> ListOfArticle;
	private int article_pos;
	private DrawerLayout drawerLayout;
	private ListView listViewDrawer;
	TextView notifCount;
	private Fonctions fonction = new Fonctions(); 
	private String api_key;
	private String api_url;
	private ShareActionProvider mShareActionProvider;
	/**
	 * Created in onCreateView and handed to the share provider in onCreateOptionsMenu; its subject
	 * and text extras are added only on the online path.
	 */
	private Intent mShareIntent;
	private Menu mOptionsMenu;
	/**
	 * Mirrors whether the article ID is in favoris.xml; set by isFavorite, add_to_favorite and
	 * delete_to_favorite, and read by the in-layout favorite button to choose the toggle
	 * direction.
	 */
	private boolean favorite = false;
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		// Needed so onCreateOptionsMenu runs and builds the share, comment and favorite items.
		setHasOptionsMenu(true);
		
		// The arguments must carry the list under "article" and a valid "index"; an out-of-range
		// index makes get throw here.
		ListOfArticle = getArguments().getParcelableArrayList("article");
		article_pos = getArguments().getInt("index");
		article = ListOfArticle.get(article_pos);
		mShareIntent = new Intent();
		mShareIntent.setAction(Intent.ACTION_SEND);
	    mShareIntent.setType("text/plain");
	    // The request URLs below append "d=..." straight after api_url, adding no separator of
	    // their own.
	    api_url = getResources().getString(R.string.api_url);
	    api_key = getResources().getString(R.string.api_key);
		View rootView = inflater.inflate(R.layout.activity_article_detail, container, false);
		TextView city_name = (TextView) rootView.findViewById(R.id.city_name);
		final ImageView img = (ImageView) rootView.findViewById(R.id.featuredImg);
		TextView titre = (TextView) rootView.findViewById(R.id.title);
		TextView summary = (TextView) rootView.findViewById(R.id.summary_article);
		TextView date = (TextView) rootView.findViewById(R.id.article_date);
		WebView content = (WebView) rootView.findViewById(R.id.content_article);
		final TextView imgCount = (TextView) rootView.findViewById(R.id.img_count);
		Button plus_article = (Button) rootView.findViewById(R.id.plus_article);
		final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.loading_activity_test);
		TextView breveslink = (TextView) rootView.findViewById(R.id.metalink_breve);
		
		// The drawer and side list are set up only when the host activity does not report a
		// notification launch.
		if (!((Activity_Article_Detail_Swipe) getActivity()).getNotif()) {
			drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawerLayoutArticleDetail);
			// A layout without the drawer takes the else branch, which hides the "more" button and
			// fills the fixed list listViewFixed instead.
			if (drawerLayout != null) {
				listViewDrawer = (ListView) rootView.findViewById(R.id.listViewDrawerArticleDetail);
				Menu_Navigation_Drawer_Article nd = new Menu_Navigation_Drawer_Article(getActivity().getBaseContext(), ListOfArticle, article_pos);
				nd.initNavigationDrawer(
						getActivity().getBaseContext(),
						listViewDrawer,
						drawerLayout,
						getActivity());
				if (((Activity_Article_Detail_Swipe) getActivity()).isNavopen()) {
					drawerLayout.openDrawer(listViewDrawer);
					// On passe le NavOpen à faux dès que l'on est passé ici pour eviter toute répétition :
					((Activity_Article_Detail_Swipe) getActivity()).setNavopen(false);
				}
				if (!((Activity_Article_Detail_Swipe) getActivity()).getNotif()) {
					plus_article.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							drawerLayout.openDrawer(listViewDrawer);
						}
					});
					// Closes the drawer, then moves the host's pager to the clicked position, so
					// list positions are used directly as pager indices.
					listViewDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Fragment_Article_Detail.this.drawerLayout.closeDrawer(listViewDrawer);
							((Activity_Article_Detail_Swipe) getActivity()).setViewPagerItem(position);
						}
					});
				}
				else {
					plus_article.setVisibility(View.GONE);
				}
			} 
			else {
				plus_article.setVisibility(View.GONE);
				ListView lwLandscape = (ListView) rootView.findViewById(R.id.listViewFixed);
				lwLandscape.setAdapter(new Adapter_List_Article_Navigation_Drawer(getActivity().getBaseContext(), ListOfArticle, article_pos));
				// Same pager jump as the drawer list, with no drawer to close.
				lwLandscape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
			        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						((Activity_Article_Detail_Swipe) getActivity()).setViewPagerItem(position);
					}
			    });
			}
		}		
		if (((Activity_Article_Detail_Swipe) getActivity()).isOnline()) {
			List<String> article_infos;
			try {
				if (((Activity_Article_Detail_Swipe) getActivity()).isBreves()) {
					// get() blocks until the task finishes; element 0 of the returned list is the
					// JSON text that every retrieve* method parses.
					article_infos = new Task_Execute_JSON_Link().execute(api_url + "d=breves&a=get&i=" + article.getID() + "&key=" + api_key).get();
				}
				else {
					article_infos = new Task_Execute_JSON_Link().execute(api_url + "d=post&a=get&i=" + article.getID() + "&key=" + api_key).get();
				}
				// A JSONException or NullPointerException at any step jumps to the empty catch,
				// skipping the remaining setters, the image and the click listeners; the view
				// binding after the catch still runs with whatever the article already held.
				article.setTitle(retrievePostTitle(article_infos));
				article.setDate(retrievePostDate(article_infos));
				article.setArticle_summary(retrievePostExcerpt(article_infos));
				article.setArticle_content(retrievePostContent(article_infos));
				article.setCity_name(retrieveCity(article_infos));
				article.setImages_count(retrieveMediaCount(article_infos));
		        article.setComment_count(retrieveCommentCount(article_infos));
		        if (!((Activity_Article_Detail_Swipe) getActivity()).isBreves()) {
					// Recherche autre permalien :
					article.setPermalink(retrievePermalink(article_infos).replace("SITE_URL", getResources().getString(R.string.site_url)));
				}
				article.setUrl_img(retrievePostImage(article_infos));
				// The "noimage" value from retrievePostImage, or an empty URL, collapses the
				// image, spinner and count to zero height and clears the count text.
				if ((retrievePostImage(article_infos) == "noimage") || (article.getUrl_img() == "noimage") || (article.getUrl_img().isEmpty())) {
					progressBar.setVisibility(View.GONE);
					img.getLayoutParams().height = 0;
					progressBar.getLayoutParams().height = 0;
					imgCount.getLayoutParams().height=0;
					imgCount.setText("");
				}
				else {
					// Picasso shows image_border on failure, and onError collapses the same views
					// as the no-image branch; on success only the spinner is hidden.
					Picasso.with(getActivity().getBaseContext()).load(article.getUrl_img()).error(R.drawable.image_border).into(img,new Callback.EmptyCallback() {
						@Override public void onSuccess() {
							progressBar.setVisibility(View.GONE);
						}
						@Override public void onError() {
							progressBar.setVisibility(View.GONE);
							img.getLayoutParams().height = 0;
							progressBar.getLayoutParams().height = 0;
							imgCount.getLayoutParams().height=0;
							imgCount.setText("");
						}
					});
				}
				
				if (((Activity_Article_Detail_Swipe) getActivity()).isBreves()) {
					// S'il s'agit d'une brève on peut créer un lien vers l'article mère :
					breveslink.setText(retrieveBreveLink(article_infos));
				
					breveslink.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							// Builds a one-item list holding an article with only its ID set, and
							// opens a new detail screen at index 0 with affichenav false.
							List<Class_Article> falseList = new ArrayList<Class_Article>();
							Class_Article brevesLinkArticle = new Class_Article();
							try {
								brevesLinkArticle.setID(retrieveBreveId(article_infos));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							falseList.add(brevesLinkArticle);
							
							Intent intent = new Intent(getActivity(), Activity_Article_Detail_Swipe.class);
							intent.putParcelableArrayListExtra("articles", (ArrayList<Class_Article>) falseList);
							intent.putExtra("index", 0); // Position de l'article dans la liste
							intent.putExtra("affichenav", false);
							startActivity(intent);
							
						}
						
					});
				}
				
				img.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(), Activity_Article_Additional_Image.class);
						try {
							// The "photos" extra is the "medias" array re-serialized as JSON text;
							// if that parse throws, the activity starts without it.
							intent.putExtra("photos", retrievePhotos(article_infos));
						} catch (JSONException e) {}
						startActivity(intent);
					}
					
				});
				
			} 
			catch (InterruptedException | ExecutionException | NullPointerException | JSONException e) {}
			
			// Runs whether or not the fetch succeeded, so on failure the views show the values the
			// article had in the arguments.
			city_name.setText(article.getCity_name());
			titre.setText(article.getTitle());
			summary.setText(article.getArticle_summary());
			date.setText(fonction.formateDate(article.getDate()));
			imgCount.setText(String.valueOf(article.getImages_count()));
			content.getSettings().setJavaScriptEnabled(true);
	        // The body is wrapped in justify tags before loading as HTML with UTF-8.
	        content.loadDataWithBaseURL("fake://not/needed",
                "<justify>" + article.getArticle_content() + "</justify>", "text/html", "utf-8", "");
	        content.getSettings().setJavaScriptEnabled(true);
	        /* Intent partage : */
	        mShareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " : " + article.getTitle());
	        // The share text ends with the permalink, which is rewritten above only for non-brief
	        // articles.
	        mShareIntent.putExtra(Intent.EXTRA_TEXT, "Un ami à souhaité partager un article avec vous sur " + getResources().getString(R.string.app_name) + " : " + article.getTitle() + "\n\n" + article.getPermalink());
	        /* Fin intent partage */
			
	        if (getScreenWidth() < 3.0) {
				final ImageView FavorisButton = (ImageView) rootView.findViewById(R.id.favorite_img);
				// isFavorite also sets the favorite field, so the first click below toggles in the
				// right direction.
				if (isFavorite()) {
					FavorisButton.setBackground(getResources().getDrawable(R.drawable.ic_action_important));
				}
				FavorisButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (favorite) {
							delete_to_favorite();
							FavorisButton.setBackground(getResources().getDrawable(R.drawable.ic_action_not_important));
						}
				        else {
				        	add_to_favorite();
				        	FavorisButton.setBackground(getResources().getDrawable(R.drawable.ic_action_important));
				        }
					}
				});
			}
			
	        /* Google Analytics Tracker : */
	        Tracker tracker = ((ApplicationTracker) getActivity().getApplication()).getTracker(ApplicationTracker.TrackerName.APP_TRACKER, getResources().getString(R.string.app_name_lower_case));      
	        // Each article is reported as its own screen named "/" followed by its title.
	        tracker.setScreenName("/" + article.getTitle());
	        tracker.send(new HitBuilders.AppViewBuilder().build());
	        /* Fin Google Analytics */
			} 
		else {
			Toast.makeText(getActivity().getBaseContext(), "Vous n'êtes plus connécté au réseau...", 
					Toast.LENGTH_SHORT).show();
		}
		
		return rootView;
	}
	
	public String retrievePostTitle(List<String> result) throws JSONException {
		// Each retrieve* method re-parses result.get(0) from scratch; an empty list throws
		// IndexOutOfBoundsException and a missing key throws JSONException.
		String json = result.get(0);
		return new JSONObject(json).getJSONObject("post").get("post_title").toString();
	}
	public String retrievePostDate(List<String> result) throws JSONException {
		String json = result.get(0);
		return new JSONObject(json).getJSONObject("post").get("post_date").toString();
	}
	public String retrievePostExcerpt(List<String> result) throws JSONException {
		String json = result.get(0);
		return new JSONObject(json).getJSONObject("post").get("post_excerpt").toString();
	}
	public String retrievePostContent(List<String> result) throws JSONException {
		String json = result.get(0);
		// Each newline becomes two line breaks for the WebView, so "a\nb" becomes "a<br><br>b".
		return new JSONObject(json).getJSONObject("post").get("post_content").toString().replace("\n", "<br><br>");
	}
	public String retrieveCity(List<String> result) throws JSONException {
		String json = result.get(0);
		// Only the first "geo" entry's "ville" is used; an empty array yields an empty string.
		JSONArray geo = new JSONObject(json).getJSONArray("geo");
		if (geo.length() != 0) {
			return geo.getJSONObject(0).getString("ville");
		}
		else {
			return "";
		}
	}
	public int retrieveMediaCount(List<String> result) throws JSONException {
		String json = result.get(0);
		JSONObject obj = new JSONObject(json);
		// The "photo" field is read as text; only the exact string "false" means no media, and any
		// other value makes "mediascount" required.
		if ("false".equals(obj.getString("photo"))) {
			return 0;
		}
		else {
			return obj.getInt("mediascount");
		}
	}
	public int retrieveCommentCount(List<String> result) throws JSONException {
		String json = result.get(0);
		return new JSONObject(json).getInt("commentscount");
	}
	public String retrievePostImage(List<String> result) throws JSONException {
		String json = result.get(0);
		JSONObject obj = new JSONObject(json);
		String guid;
		// Returns the "noimage" marker that onCreateView checks; otherwise it takes the "guid" of
		// the first "medias" entry, and an empty array throws JSONException.
		if ("false".equals(obj.getString("photo"))) {
			guid = "noimage";
		}
		else {
			JSONArray medias = obj.getJSONArray("medias");
			guid = medias.getJSONObject(0).getString("guid");
		}
		return guid;
	}
	
	public String retrievePermalink(List<String> result) throws JSONException {
		String json = result.get(0);
		return new JSONObject(json).getJSONObject("post").get("permalink").toString();
	}
	
	public String retrievePhotos(List<String> result) throws JSONException {
		String json = result.get(0);
		JSONArray post = new JSONObject(json).getJSONArray("medias");
		return post.toString();
	}
	
	public String retrieveBreveLink(List<String> result) throws JSONException {
		String json = result.get(0);
		return new JSONObject(json).getJSONObject("meta").get("extlink").toString();
	}
	
	public int retrieveBreveId(List<String> result) throws JSONException {
		String json = result.get(0);
		// The linked article's ID, read as an integer from "meta"; onCreateView catches its
		// JSONException and keeps the new article's default ID.
		return new JSONObject(json).getJSONObject("meta").getInt("extlinkId");
	}
	
	@Override
	  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Kept so onOptionsItemSelected can switch the favorite groups later.
		mOptionsMenu = menu;
		inflater.inflate(R.menu.menu_article_detail, menu);
	    MenuItem item = menu.findItem(R.id.menu_item_share);
	    mShareActionProvider = (ShareActionProvider) item.getActionProvider();
	    // getActionProvider can return null, in which case the share item gets no intent.
	    if (mShareActionProvider != null) {
	        mShareActionProvider.setShareIntent(mShareIntent);
	    }
	    View count = menu.findItem(R.id.menu_item_comment).getActionView();
		notifCount = (TextView) count.findViewById(R.id.hotlist_hot);
		try {
			// Shows "!" when reading the comment count throws NullPointerException.
			notifCount.setText(String.valueOf(article.getComment_count()));  
		} catch (NullPointerException e) {
			notifCount.setText("!");
		}
		ImageView notifButton = (ImageView) count.findViewById(R.id.hotlist_bell);
		notifButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The host's screen width picks the comments screen: under 3.0 inches it opens
				// Activity_Article_Display_Comments, otherwise Activity_Add_Comment_Tablet; both
				// receive the ID and count.
				if (((Activity_Article_Detail_Swipe) getActivity()).getScreenWidth() < 3.0) {
					Intent intent = new Intent(getActivity(), Activity_Article_Display_Comments.class);
					intent.putExtra("id", article.getID());
					intent.putExtra("commentcount", article.getComment_count());
					startActivity(intent);
				}
				else {
					Intent intent = new Intent(getActivity(), Activity_Add_Comment_Tablet.class);
					intent.putExtra("id", article.getID());
					intent.putExtra("commentcount", article.getComment_count());
					startActivity(intent);
				}
			}
			
		});
		
		// When the article is a favorite, the selected group is shown; otherwise the groups keep
		// their inflated visibility.
		if (isFavorite()) {
			mOptionsMenu.setGroupVisible(R.id.favoris_selected, true);
			mOptionsMenu.setGroupVisible(R.id.favoris_unselected, false);
		} 
		// On narrow screens both groups are hidden because the in-layout favorite button handles
		// toggling.
		if (getScreenWidth() < 3.0) {
			mOptionsMenu.setGroupVisible(R.id.favoris_selected, false);
			mOptionsMenu.setGroupVisible(R.id.favoris_unselected, false);
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.menu_add_to_favoris:
	    	// The groups are switched before the file is rewritten; the add and remove items sit
	    	// in separate groups, so only one shows at a time.
	    	mOptionsMenu.setGroupVisible(R.id.favoris_selected, true);
	    	mOptionsMenu.setGroupVisible(R.id.favoris_unselected, false);
	    	this.add_to_favorite();
	        break;
	    case R.id.menu_retire_to_favoris:
	    	mOptionsMenu.setGroupVisible(R.id.favoris_selected, false);
	    	mOptionsMenu.setGroupVisible(R.id.favoris_unselected, true);
	    	this.delete_to_favorite();
	        break;
	        // Respond to the action bar's Up/Home button
	    case android.R.id.home:
	        // After a notification launch, Up opens the splash screen before finishing; otherwise
	        // it only finishes the host activity.
	        if (!((Activity_Article_Detail_Swipe) getActivity()).getNotif()) {
	        	getActivity().finish();
	        }
	        else {
	        	Intent intent = new Intent(getActivity(), Activity_Splash_Screen.class);
				startActivity(intent);
				getActivity().finish();
	        }
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Appends without checking for duplicates; adding twice stores two entries, and
	 * delete_to_favorite removes both because it filters by ID.
	 */
	public void add_to_favorite() {
		ArrayList<Class_Article> listOfFavoris = this.favorisJsonToList();
		listOfFavoris.add(article);
		this.favorite = true;
		this.writeListOfFavoris(listOfFavoris);
	}
	
	public void delete_to_favorite() {
		ArrayList<Class_Article> listOfFavoris = this.favorisJsonToList();
		ArrayList<Class_Article> newListOfFavoris = new ArrayList<Class_Article>();
		for (Class_Article item : listOfFavoris) {
			// Keeps every stored entry whose ID differs from this article's, then rewrites the
			// whole file with that list.
			if (item.getID() != article.getID()) {
				newListOfFavoris.add(item);
			}
		}
		this.favorite = false;
		writeListOfFavoris(newListOfFavoris);
	}
	
	public boolean isFavorite() {
		// Vérifie si l'article est dans la liste des favoris
		ArrayList<Class_Article> listOfFavoris = this.favorisJsonToList();
		// Returns true on the first matching ID; a NullPointerException during the comparison
		// counts as not a favorite.
		for (Class_Article item : listOfFavoris) {
			try {
				if (item.getID() == article.getID()) {
					this.favorite = true;
					return true;
				}
			} catch (NullPointerException e) {
				this.favorite = false;
				return false;
			}
		}
		this.favorite = false;
		return false;
	}
	public void writeListOfFavoris(ArrayList<Class_Article> listOfFavoris) {
		// Ecrit la liste de Class_Article dans une chaine JSON et la sauvegarde dans favoris.xml
		String ct = "[";
		int i = 0;
		for (Class_Article item : listOfFavoris) {
			if (i == 0) {
				ct = ct.concat("{");
			}
			else {
				ct = ct.concat(",{");
			}			
			ct = ct.concat("\"id\":\"");
			// The ID is written as a quoted string; favorisJsonToList still reads it with getInt,
			// which converts numeric strings.
			ct = ct.concat(String.valueOf(item.getID())).concat("\",").concat("\"titre\":");
			ct = ct.concat(JSONObject.quote(item.getTitle())).concat(",").concat("\"date\":");
			ct = ct.concat(JSONObject.quote(item.getDate())).concat(",").concat("\"img-url\":");
			ct = ct.concat(JSONObject.quote(item.getUrl_img())).concat("}");
			i++;
		}
		ct = ct.concat("]");
		FileOutputStream output;
		try {
			// MODE_PRIVATE replaces the whole file on each call, so the list passed in becomes the
			// complete new favorites set.
			output = getActivity().openFileOutput("favoris.xml", Context.MODE_PRIVATE);
			output.write(ct.getBytes());
			if (output != null) {
				output.close();
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
	}
	public  ArrayList<Class_Article> favorisJsonToList() {
		// Renvoi une liste d'articles répertoriés en favoris
		ArrayList<Class_Article> listOfFavoris = new ArrayList<Class_Article>();
		FileInputStream input;
		try {
			// Reads the whole file in 1024-byte chunks before parsing; a missing file returns an
			// empty list.
			input = getActivity().openFileInput("favoris.xml");
			ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n; 
			while ((n = input.read(buffer)) != -1){
				fileContent.write(buffer, 0, n);
			}
			String content = fileContent.toString();
			input.close();
			// A JSONException returns the entries parsed before the failing one, or an empty list
			// if the array itself is invalid.
			JSONArray jArray = new JSONArray(content);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				Class_Article favori = new Class_Article();
				favori.setID(obj.getInt("id"));
				favori.setTitle(obj.getString("titre"));
				favori.setDate(obj.getString("date"));
				favori.setUrl_img(obj.getString("img-url"));
				listOfFavoris.add(favori);
			}
			return listOfFavoris;
		} catch (JSONException | FileNotFoundException e) {
			return listOfFavoris;
		} catch (IOException e) {
			return listOfFavoris;
		}
	}
	
	  /* Connaitre la taille de l'écran du device */  
	  public double getScreenWidth() {
			// Divides the width in pixels by the density in dots per inch; 720 px at 320 dpi gives
			// 2.25 inches, and the width follows the current orientation.
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels; // Dimension de l'écran en pixels
			int dens = dm.densityDpi;	// Densité de l'écran
			double wi=(double)width/(double)dens; // Dimension de l'écran en pouces 
			return wi; 
		}
}
