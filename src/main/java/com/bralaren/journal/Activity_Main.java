package com.bralaren.journal;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Activité principale de l'application. Elle met en place le menu, la petite publicité et les actions, 
 * ainsi que les fragments de "tabs" pour afficher les articles de façon claire.
 */
public class Activity_Main extends FragmentActivity {

	private ArrayList<Class_Article> ListOfBreves = new ArrayList<Class_Article>();
	private Fonctions fonction = new Fonctions();
	private ListView listViewDrawer;
	private ListView listViewInvisible;
	private String actualPage;
	private DrawerLayout drawerLayout;
	private Menu mOptionsMenu;
	private ArrayList<Class_Category> ListOfCategory = new ArrayList<Class_Category>();
	private String api_key;
	private String api_url;
	private Adapter_Article_List_Fragment_Tabs mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private ActionBar myActionBar;
	private WebView pub;
	private SearchView mSearchView;
	private SwipeRefreshLayout swipeLayout;

	public ViewPager getViewPager() {
		return this.mViewPager;
	}
	
	public ArrayList<Class_Category> getCats(){
		return this.ListOfCategory;
	}
	
	public void setCats(ArrayList<Class_Category> ListOfCateg){
		this.ListOfCategory = ListOfCateg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main); 
		// Tracker spécifique à cette activité pour Analytics
		Tracker t = ((ApplicationTracker) this.getApplication()).getTracker(ApplicationTracker.TrackerName.APP_TRACKER, getResources().getString(R.string.app_name_lower_case));
		t.setScreenName("/ActivityMain");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true, so the welcome dialog shows on the very first launch; the flag is then
		// written synchronously with commit so it is stored before anything else runs.
		Boolean firstOpen = preferences.getBoolean("firstopen", true);
		if (firstOpen){
			Dialog_First_App_Open dfao = new Dialog_First_App_Open();
			dfao.show(getFragmentManager(), "PH");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("firstopen", false);
			editor.commit();
		}
		
		// En orientation portrait si l'appli est sur mobile
		if(getScreenWidth() < 3) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		api_url = this.getResources().getString(R.string.api_url);
		api_key = this.getResources().getString(R.string.api_key);
		actualPage = "home";
		// Recuperation des categories passees en parametres
		// The list from the intent replaces the field's initial empty list; the pager adapter and
		// the page change listener below both use this reference.
		ListOfCategory = getIntent().getParcelableArrayListExtra("category");
		// ListView servant au menu de navigation
		listViewDrawer = (ListView) findViewById(R.id.listViewDrawer);
		listViewInvisible = (ListView) findViewById(R.id.listViewInvisible);
		// Parametres pour le fonctionnement du menu de navigation
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		Menu_Navigation_Drawer nd = new Menu_Navigation_Drawer(getBaseContext());
		nd.initNavigationDrawer(getBaseContext(), listViewDrawer, drawerLayout, this);
		// Initialiasation et changement des parametres de l'actionbar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		myActionBar = getActionBar();
		// Adapteur servant a lier les articles aux fragments
		mSectionsPagerAdapter = new Adapter_Article_List_Fragment_Tabs(getScreenWidth(),getBaseContext(),getSupportFragmentManager(), this.ListOfCategory);
		// Parametres du viewPager
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Si le nombre d'article est égale a null, la connexion est trop 
		// faible pour recuperer les articles
		if(this.ListOfCategory.get(0).getListOfArticle() == null){
			Toast.makeText(getBaseContext(),
					"La connexion au réseau n'est pas assez importante... Veuillez relancer l'application.",
					Toast.LENGTH_SHORT).show();
		}
		// Connexion de l'adapteur
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Parametrage des slider d'un fragment a un autre
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Lors d'un changement de page
				mSectionsPagerAdapter.setListOfCategory(ListOfCategory);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		mViewPager.setOnPageChangeListener(listener);
		// SwipeLayout sert a "rafraichir" la liste d'articles
		// de la page affichée
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.listViewInvisibleRefresh);
	    swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 2000 ms on the main thread before reloading; only brèves,
                // favourites and Mon Actu are reloaded, other pages just stop the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                    	// actualPage is compared by reference with ==, so this only matches
                    	// because every assignment in this class uses the same string literals,
                    	// which Java interns; a page name built at runtime would never match here.
                    	if(actualPage == "breves"){
            				// true forces a network reload rather than reusing the cached brèves
            				// list.
            				breves(true);
            			}else if(actualPage == "favoris"){
            				Favoris();
            			}else if(actualPage == "monactu"){
            				MonActu();
            			}
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000); // Delay in millis
            }
        });
	    swipeLayout.setColorSchemeResources(R.color.defaultColor,
                R.color.white,
                R.color.defaultColor,
                R.color.white);
	    
	    // Utilisation d'un WebView pour lancer la pub
		pub = (WebView) findViewById(R.id.publicite);
		pub.getSettings().setJavaScriptEnabled(true);
		class RetrieveFeedTask extends AsyncTask<String, Void, String> {

			protected String doInBackground(String... urls) {
				try {
					URL url;
					// Runs off the main thread: the page is fetched a second time only to see
					// whether the ad server returned a 1x1 placeholder, which decides the height
					// of the ad WebView.
					if (getScreenWidth() > 2.5){ // = tablet
					 url = new URL(getResources().getString(R.string.pub_url) + getResources().getString(R.string.pubZoneIdTablet)+
		              "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");
					}else{ // = smartphone
						 url = new URL(getResources().getString(R.string.pub_url)+ getResources().getString(R.string.pubZoneIdSmartPhone)+
				              "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");
					}
					URLConnection con = url.openConnection();
					InputStream is = con.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));                                                                  
					String line = null;
					String content = "";
					while ((line = br.readLine()) != null) {
						content += line;
					}
					// A response holding "1x1.gif" means no ad is served, so the WebView is
					// collapsed to zero height; otherwise it gets 150 px. Both branches reset the
					// drawer margins to zero, on the UI thread.
					final String page = content;
					runOnUiThread(new Runnable() {
						public void run() {
							if (page.contains("1x1.gif")) {
								// Si pub 1X1 on rend la webview invisible 
								pub.getLayoutParams().height = 0;
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawerLayout
										.getLayoutParams();
								params.setMargins(0, 0, 0, 0);
								drawerLayout.setLayoutParams(params);
							} else {
								// Sinon on donne une taille suffisante
								// pour afficher une publicité de taille moyenne
								pub.getLayoutParams().height = 150; 
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawerLayout
										.getLayoutParams();
								params.setMargins(0, 0, 0, 0);
								drawerLayout.setLayoutParams(params);
							}
						}
					});
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The result is never used; a network or URL error leaves the WebView at its
				// layout height.
				return null;
			}
		}
		if (getScreenWidth() > 2.5){ // = tablet
			pub.loadUrl(getResources().getString(R.string.pub_url)+ getResources().getString(R.string.pubZoneIdTablet)+
	             "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");
			new RetrieveFeedTask().execute();
		}else{// = smartphone
			pub.loadUrl(getResources().getString(R.string.pub_url)+ getResources().getString(R.string.pubZoneIdSmartPhone)+
	             "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");
			new RetrieveFeedTask().execute();
		}
	}
	
	/*
	 * Méthode servant à envoyer les articles aux adapteurs
	 * si l'écran est trop petit pour les afficher. Adapteur
	 * laisse place au pager view pour les articles si l'écran
	 * est trop grand.
	 */
	public void sendListOfArticleToAdapter(final ArrayList<Class_Article> listOfArticle, final boolean breves) {

		// On screens wider than 3 inches a non-empty list opens the detail swipe activity at index
		// 0 instead of filling the in-page list, and the page is reset to home so that back and
		// refresh behave as on the tab view.
		if (getScreenWidth() > 3 && listOfArticle.size() > 0) {
			
			swipeLayout.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			actualPage = "home";
						
			Intent intent = new Intent(Activity_Main.this, Activity_Article_Detail_Swipe.class);
			intent.putParcelableArrayListExtra("articles", listOfArticle);
			intent.putExtra("index", 0);
			intent.putExtra("affichenav", true);
			startActivity(intent);
		} else {
			if (breves == false) { // != breves
				Adapter_List_Article adapter = new Adapter_List_Article(
						this, listOfArticle);
				listViewInvisible.setAdapter(adapter);
			} else { // breves
				Adapter_List_Breves adapter = new Adapter_List_Breves(this,
						listOfArticle);
				listViewInvisible.setAdapter(adapter);
			}
		}
		
		// The click listener is set on every call, even on the wide-screen path, so clicking a row
		// always opens the list last passed here, with its position as the starting index.
		listViewInvisible.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				Intent intent = new Intent(Activity_Main.this,
						Activity_Article_Detail_Swipe.class); // Crée l'Intent
				intent.putParcelableArrayListExtra("articles", listOfArticle);
				intent.putExtra("index", position);
				intent.putExtra("breves", breves);
				startActivity(intent); // Lance l'intent
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mOptionsMenu = menu;
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		mSearchView = (SearchView) menu.findItem(R.id.menu_search)
				.getActionView();
		// Récupère la searchView pour rechercher par la suite
		// des articles
	    mSearchView.setOnSearchClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// On phones the action bar background image is cleared while searching and
				// restored on close.
				if(getScreenWidth() < 3){// = smartphone
					myActionBar.setBackgroundDrawable(null);	
				}
			}
	    });
	    mSearchView.setOnCloseListener(new OnCloseListener(){

			@SuppressWarnings("deprecation")
			@Override
			public boolean onClose() {
				if(getScreenWidth() < 3){// = smartphone
					myActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_actionbar_image));
				}
				// Returning false lets the SearchView clear and collapse itself as usual.
				return false;
			}
	    	
	    });
	    // Action à accomplir à la fin de la recherche 
		mSearchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				if (isOnline()) {
					actualPage = "search";
					// Spaces become underscores before URL encoding, so a query of "rue de la
					// paix" is sent as "rue_de_la_paix".
					String s = query.replace(" ", "_");
					
					swipeLayout.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.INVISIBLE);
					listViewInvisible.setDividerHeight(3);
					
					try {
						// get() blocks the main thread until the JSON task finishes; any failure
						// is swallowed and leaves the current list unchanged, with no message
						// shown.
						List<String> newArticleList = new Task_Execute_JSON_Link()
								.execute(api_url + "d=post&a=search&s=" + URLEncoder.encode(s, "UTF-8") + "&key=" + api_key).get();
						ArrayList<Class_Article> listOfArticle = fonction.TreatJSONListOfArticle(newArticleList);
						sendListOfArticleToAdapter(listOfArticle, false);
						// The empty-result toast comes after the adapter call, so an empty search
						// still replaces the list with an empty one.
						if (listOfArticle.size() == 0) {
							Toast.makeText(getBaseContext(),"Votre recherche n'a pas abouti",Toast.LENGTH_SHORT).show();
						}
					} catch (InterruptedException | ExecutionException | NullPointerException
							| JSONException | UnsupportedEncodingException e) {
					}
					mSearchView.clearFocus();
				} else {
					Toast.makeText(getBaseContext(),"Vous avez perdu toute connexion au réseau...",Toast.LENGTH_LONG).show();
				}
				// Returning false lets the SearchView also run its default submit handling.
				return false; 
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		// Définit ce qu'il se passe lorsque l'on appuie sur l'icône
		// des brèves dans l'actionBar
		View count = menu.findItem(R.id.go_to_breves).getActionView();
		ImageView brevesAlert = (ImageView) count
				.findViewById(R.id.breves_img);
		brevesAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				breves(false);
				// breves() is called before actualPage is set, so during loading the old page name
				// still holds.
				actualPage = "breves";
			}
		});
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Hide/Show the menu drawer
		if (android.R.id.home == item.getItemId()) {
			if(!drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.openDrawer(Gravity.LEFT);	
			}else{
				drawerLayout.closeDrawers();
			}
		}
		if (item.getItemId() == R.id.menu_add_city) {
			Intent intent = new Intent(Activity_Main.this, Activity_MonActu_City_Choose.class);
			startActivity(intent);
		}else if(item.getItemId() == R.id.refresh_city_list){
			MonActu();
		}else if(item.getItemId() == R.id.menu_reporter){
			Intent intent = new Intent(Activity_Main.this, Activity_Reporter.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// The drawer listener is reinstalled each time the menu is prepared so that it holds the
		// current Menu and can switch the visible menu groups.
		listViewDrawer.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				menu.setGroupVisible(R.id.principal_menu, true);
				menu.setGroupVisible(R.id.mon_actu_menu, false);
				
				// Items are told apart by their displayed text, so renaming an entry in the drawer
				// list changes which branch runs; any unknown label falls to default and is
				// treated as a city view.
				String label = listViewDrawer.getItemAtPosition(position)
						.toString();	
					switch (label) {
					case "Accueil":
						menu.setGroupVisible(R.id.principal_menu, true);
						menu.setGroupVisible(R.id.mon_actu_menu, false);
						swipeLayout.setVisibility(View.INVISIBLE);
						mViewPager.setVisibility(View.VISIBLE);
						
						drawerLayout.closeDrawers();
						actualPage = "home";
						break;					
					case "Brèves":
						breves(false);
						actualPage = "breves";
						break;
					case "Favoris":
						swipeLayout.setVisibility(View.VISIBLE);
						listViewInvisible.setDividerHeight(3);
						mViewPager.setVisibility(View.INVISIBLE);
										
						drawerLayout.closeDrawers();
						Favoris();
						actualPage = "favoris";
						break;
					// Mon Actu itself does nothing here; the city list is opened through the
					// default branch.
					case "Mon Actu":
						break;
					case "Agenda":
						drawerLayout.closeDrawers();
						Intent intentAgenda = new Intent(Activity_Main.this, Activity_Agenda.class);
						startActivity(intentAgenda);
						break;
					case "Autres Applications":
						Intent autresApplications = new Intent( Intent.ACTION_VIEW );
						autresApplications.setData( Uri.parse( "market://search?q=pub:ExamplePublisher" ));
						startActivity( autresApplications );
						break;
					case "Qui sommes-nous ?":
						drawerLayout.closeDrawers();
						Intent intentInformations = new Intent(Activity_Main.this, Activity_Display_Informations.class);
						startActivity(intentInformations);
						break;
					case "Cinéma":
						drawerLayout.closeDrawers();
						Intent intentCine = new Intent(Activity_Main.this, Activity_Cinema.class);
						startActivity(intentCine);
						break;
					case "Reporter":
						drawerLayout.closeDrawers();
						Intent intent = new Intent(Activity_Main.this, Activity_Reporter.class);
						startActivity(intent);
						break;
					case "Réglages":
						drawerLayout.closeDrawers();
						Intent intentReglages = new Intent(Activity_Main.this, Push_Activity_GCM.class);
						startActivity(intentReglages);
						break;
					default:
						menu.setGroupVisible(R.id.principal_menu, false);
						menu.setGroupVisible(R.id.mon_actu_menu, true);
						swipeLayout.setVisibility(View.VISIBLE);
						mViewPager.setVisibility(View.INVISIBLE);
						listViewInvisible.setDividerHeight(3);
						
						MonActu();
						actualPage = "monactu";
						
						break;
					}
			}
		});

		return super.onPrepareOptionsMenu(menu);
	}

	public void breves(final boolean reload){
		
		swipeLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.INVISIBLE);
		drawerLayout.closeDrawers();
		listViewInvisible.setDividerHeight(0);
		
		if (isOnline()) {
			// The cached brèves are reused only when no reload is asked and the cache is
			// non-empty; an empty cache always triggers a fetch.
			if (reload == false && this.ListOfBreves.size() != 0) {
				sendListOfArticleToAdapter(this.ListOfBreves, true);
			} else {
				try {
					List<String> newArticleList = new Task_Execute_JSON_Link()
							.execute(api_url + "d=breves&a=list&key=" + api_key).get();
					// The cache is replaced only when parsing succeeds; on an error the previous
					// brèves stay cached and the list is not refreshed.
					this.ListOfBreves = fonction.TreatJSONListOfArticle(newArticleList);
					sendListOfArticleToAdapter(this.ListOfBreves, true);
				} catch (InterruptedException | ExecutionException | NullPointerException
						| JSONException e) {
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),"Une erreur réseau est survenue, Veuillez réessayer.",Toast.LENGTH_LONG).show();
		}
	}

	private String ReadSavedFile(String filename) {
		/*
		 * Lit un fichier enregistré et renvoie son contenu
		 */
		String content = "";
		try {
			FileInputStream fis = openFileInput(filename);
			// The bytes are gathered and decoded once with the platform charset, so a
			// multi-byte character split across two 1024-byte reads stays whole.
			ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n = 0;

			while ((n = fis.read(buffer)) != -1) {
				fileContent.write(buffer, 0, n);
			}
			content = fileContent.toString();
			fis.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// A missing or unreadable file returns an empty string, which the JSON parsers below
		// reject and so treat as an empty list.
		return content;
	}

	private void Favoris() {
		/*
		 * Si des favoris ont été ajoutés, il ont été stockés dans un fichier. L'activité
		 * va donc chercher dans ce fichier leurs contenu.
		 */
		String contentFile = ReadSavedFile("favoris.xml");
		// Initialisation d'un array destiné à acceuillir les articles
		ArrayList<Class_Article> listOfFavoris = new ArrayList<Class_Article>();
		try {
			// Tableau JSon
			JSONArray jArray = new JSONArray(contentFile);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);
				Class_Article favori = new Class_Article();
				favori.setID(obj.getInt("id"));
				favori.setTitle(obj.getString("titre"));
				favori.setDate(obj.getString("date"));
				favori.setUrl_img(obj.getString("img-url"));
				// Ajout du nouvel article à la liste d'articles 
				listOfFavoris.add(favori);
			}
		} catch (JSONException e1) {
		}
		// The empty toast is shown, but the adapter is still set so an old list is cleared.
		if(listOfFavoris.size() == 0){
			Toast.makeText(getBaseContext(),"Vous n'avez aucun favoris, cliquez sur les étoiles dans les articles pour en ajouter...",Toast.LENGTH_LONG).show();
		}
		sendListOfArticleToAdapter(listOfFavoris, false);
	}

	private void MonActu() {
		/*
		 * La liste des villes à afficher après avoir appuyé sur "MonActu" dans le 
		 * menu de navigation. On affiche ici juste le nom des villes et non pas
		 * les articles.
		 */
		// Récupère les villes dans le fichier
		String contentFile = ReadSavedFile("city.xml");
		final ArrayList<Class_City> listOfCity = new ArrayList<Class_City>();
		List<String> listOfCityName = new ArrayList<String>();
		try{
		// Ajout des villes au tableau
		JSONArray jArray = new JSONArray(contentFile);
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			Class_City city = new Class_City();
			city.setNom(obj.getString("name"));
			city.setLat(obj.getDouble("lat"));
			city.setLon(obj.getDouble("lon"));
			// Every city read from the file is marked as checked.
			city.setChecked(true);
			listOfCity.add(city);
			listOfCityName.add(obj.getString("name"));
		}}catch(JSONException e){}
		// No cities, or an unreadable file, hides the list and asks the user to add a city from
		// the action bar.
		if(listOfCityName.isEmpty()){
			Toast.makeText(this, "Veuillez selectionner une ville grâce au \"+\" en haut a droite...", Toast.LENGTH_LONG).show();
			swipeLayout.setVisibility(View.INVISIBLE);
			drawerLayout.closeDrawers();
		}else{
			// Adapteur qui relie la liste de villes à l'affichage simple avec titre (d'ou simple_list_item_2 !)
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_2,listOfCityName);
			listViewInvisible.setAdapter(adapter);
			// Ferme le drawer pour faire apparaitre la liste
			drawerLayout.closeDrawers();
			listViewInvisible.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					if (isOnline()) {
						Class_City city = listOfCity.get(position);
						try {
							List<String> newArticleList = new Task_Execute_JSON_Link().execute(api_url + "d=post&a=list&lat=" 
									+ city.getLat() + "&lng=" + city.getLon() + "&dist=20&key=" + api_key).get();
							ArrayList<Class_Article> listOfArticle = fonction.TreatJSONListOfArticle(newArticleList);
							sendListOfArticleToAdapter(listOfArticle, false);
						} catch (InterruptedException | ExecutionException | NullPointerException
								| JSONException e) {
						}
					} else {
						Toast.makeText(getBaseContext(),"Vous avez perdu toute connexion au réseau...",Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	public boolean isOnline() {
		/*
		 * Détecte la connexion au réseau.
		 */
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Counts a network that is still connecting as online, so a request may still fail right
		// after this returns true.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}	
	
	public void onBackPressed(){
		// Reference comparison like the refresh handler: "home" is only recognised because the
		// field always holds the interned literal assigned in this class.
		if(actualPage != "home"){
			// Back from any secondary page returns to the tab pager and main menu group instead of
			// leaving; only from home does it close the activity.
			mOptionsMenu.setGroupVisible(R.id.principal_menu, true);
			mOptionsMenu.setGroupVisible(R.id.mon_actu_menu, false);
			swipeLayout.setVisibility(View.INVISIBLE);
			mViewPager.setVisibility(View.VISIBLE);
			drawerLayout.closeDrawers();
			actualPage = "home";
		}else{
			super.onBackPressed();
		}
	}
	
	public double getScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int dens = dm.densityDpi;
		// Width in inches: pixels divided by dots per inch, e.g. 1080 px at 480 dpi gives 2.25,
		// which counts as a phone (below 2.5 and 3), while 1600 px at 320 dpi gives 5.0, a tablet.
		double wi = (double)width/(double)dens;
		return wi;
	}
	
	protected void onRestart() {
		super.onRestart();
		// Also compared by reference; the city list is rebuilt on return so that cities added in
		// the city chooser activity show up without reopening the drawer.
		if(actualPage == "monactu"){
			MonActu();
		}
	}

}
