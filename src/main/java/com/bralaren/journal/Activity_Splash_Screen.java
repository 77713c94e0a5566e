/*
 * Shows the start screen while gathering what the main screen needs. onCreate starts
 * RetrieveFeedTask to fetch an interstitial ad and schedules a 7 s fallback. When online, it loads
 * the homepage articles into an "A la Une" category and appends the site's categories. launchApp
 * acts only once, whether called by the timer or by setPubShow. After SPLASH_TIME_OUT it opens
 * Activity_Main with the category list or, offline, offers a button that restarts this screen.
 */
package com.bralaren.journal;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Target;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Splash_Screen extends Activity {
 /**
  * Delay in ms between launchApp and leaving; when the 7 s fallback triggers the launch,
  * Activity_Main opens about 11 s after creation.
  */
 private static int SPLASH_TIME_OUT = 4000;
 /**
  * When online, index 0 holds "A la Une" and the fetched categories follow it.
  */
 private ArrayList<Class_Category> ListOfCategory = new ArrayList<Class_Category>();
 private String api_url;	
 private String api_key;
 Fonctions fonction = new Fonctions();
 private String contentInterstitial;
 private boolean pubShow = true;
 private Dialog_Interstitial_Pub idl;
 /**
  * Set on the UI thread once the ad dialog is shown, so the timer and setPubShow dismiss idl only
  * when it exists.
  */
 private boolean idlshow = false;
 private Target loadtarget;
 /**
  * Makes launchApp act once even though both the timer and setPubShow call it.
  */
 private boolean launchapp = false;

    
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
    	// Dynamically action bar
		ActionBar actionBar = getActionBar();
		actionBar.hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        
        // --> GOOGLE ANALYTICS
        ApplicationTracker application = (ApplicationTracker) getApplication();
        Tracker mTracker = application.getTracker(
            ApplicationTracker.TrackerName.APP_TRACKER, this.getResources().getString(R.string.app_name_lower_case));
        mTracker.setScreenName("/SplashScreen");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    // <--
        
        new RetrieveFeedTask().execute();
        
        Handler handler = new Handler(); 
        Runnable r = new Runnable() { 
          public void run() { 
        	  if(idlshow){idl.dismiss();}
  			launchApp();
          } 
        }; 
          // If setPubShow is never called, the launch starts 7 s after creation, closing the ad
          // dialog first when it is showing.
          handler.postDelayed(r, 7000);
        
        if(isOnline()){
        	
        	api_url = this.getResources().getString(R.string.api_url);
			api_key = this.getResources().getString(R.string.api_key);
      	
		// Ajout des paramètres de la catégorie
    	final Class_Category alaune = new Class_Category(); // <- creer l'action dans une variable
 		alaune.setActive(true);
 		alaune.setMoreArticle(false); 
 		alaune.setName("A la Une"); 
 		alaune.setColor("#3366FF"); 
 		// Site id 0 and setMoreArticle(false) set this homepage category apart from the fetched
 		// ones, which carry their term ids.
 		alaune.setCategIdSite(0);
 		
 		List<String> articleList; // <- creer l'action dans une variable
 	     try {
 	    	// get() waits for the homepage response; a null result marks the category as having no
 	    	// articles.
 	    	articleList = new Task_Execute_JSON_Link().execute( api_url + "d=homepage&key=" + api_key ).get(); //  <- initialiser la variable avec Get()
 	     
 	    	if(articleList != null){
	 	    	final ArrayList<Class_Article> listOfArticle = fonction.TreatJSONListOfArticle(articleList);
 	    	alaune.setListOfArticle(listOfArticle);
 	    	alaune.setArticleAvailable(true);
 	    	}else{
 	    		alaune.setArticleAvailable(false); 
 	    	 	alaune.setListOfArticle(null); 
 	    	}
 	     
 	     } catch (InterruptedException | ExecutionException | JSONException e) {
			
		}
 	     
 	    ListOfCategory.add(alaune);
 	    
 	// Catégories
		 if(ListOfCategory.get(0).getListOfArticle() != null){
			 Task_Execute_JSON_Link getCategory; // <- creer l'action dans une variable
		     try {
			    	getCategory = new Task_Execute_JSON_Link();
					List<String> categList = getCategory.execute( api_url + "d=categories&a=list&key="+ api_key).get(); //  <- initialiser la variable avec Get()
					
				  if(categList != null){
				    for(String item : categList){
					    // Each string in the result is parsed as its own array; an exception stops
					    // the loop but keeps the categories already added.
					    JSONArray jArray = new JSONArray(item);
				      for(int i = 0; i < jArray.length(); i++){
				    	  JSONObject json_data = jArray.getJSONObject(i);
				    	  
				    	  // Ajout des paramètres de la catégorie
				    	  final Class_Category categ = new Class_Category(); // <- creer l'action dans une variable
				    	  categ.setCategIdSite(json_data.getInt("term_id"));
				    	  // Html.fromHtml decodes entities, so "Sport &amp; Loisirs" becomes
				    	  // "Sport & Loisirs".
				    	  categ.setName(Html.fromHtml(json_data.getString("name")).toString());
				    	  // Fetched categories start with no articles loaded and are marked as
				    	  // able to load more.
				    	  categ.setMoreArticle(true);
				    	  categ.setArticleAvailable(false);
				    	  categ.setActive(true);
				    	  categ.setColor("#3366FF");
				      // On rajoute dans la liste les catégories
				    	  ListOfCategory.add(categ);			    	  
				      }
				    
				     }
				  }
					
			} catch (InterruptedException | ExecutionException | JSONException e) {
				
			}
			    
		      }
        	
            
        }
    }
    
  //Check internet
	 public boolean isOnline() { 
           ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo netInfo = cm.getActiveNetworkInfo();
           return netInfo != null && netInfo.isConnectedOrConnecting();
   }
	 
	 public boolean isPubShow() {
			return pubShow;
		}

		/**
		 * Closes the ad dialog if it is showing and starts the launch; launchApp ignores the call
		 * if the timer already fired.
		 */
		public void setPubShow(boolean pubShow) {
			this.pubShow = pubShow;
			if(idlshow){idl.dismiss();}
		  launchApp();			
		}
		
		/**
		 * Null until RetrieveFeedTask finds an ad.
		 */
		public String getInterstitialContent() {
			return contentInterstitial;
		}
	 
		public void launchApp(){
			
			if(!launchapp){
				launchapp = true;
			
			 // Connectivity is checked again at launch time rather than reusing the result from
			 // onCreate.
			 if(isOnline()){
		    	 // TO LAUNCH MAIN ACTIVITY...
		         new Handler().postDelayed(new Runnable() {
		        	    @Override
		        	    public void run() {
		        	        // Starting Main Activity
		        	        Intent i = new Intent(Activity_Splash_Screen.this, Activity_Main.class);
		        	        i.putParcelableArrayListExtra("category", ListOfCategory);
		        	        // Start new Activity
		        	        startActivity(i);
		        	        
		        	        // finish() takes the splash off the back stack, so Back from the main
		        	        // screen does not return here.
		        	        finish();
		        	        
		        	    }
		        }, SPLASH_TIME_OUT);
			 }else{
				 new Handler().postDelayed(new Runnable() {
		        	    @Override
		        	    public void run() {
		        	    	Toast.makeText(getApplicationContext(),"Veuillez connecter votre téléphone au réseau pour continuer sur l'application...", Toast.LENGTH_LONG).show();
		     		    	// Progress bar
	        				ProgressBar pdialog = (ProgressBar) findViewById(R.id.progressBar1);
	        					pdialog.setVisibility(View.INVISIBLE);		     					    	
		     			    	Button bt = (Button) findViewById(R.id.splash_screen_refresh);
		     			    	bt.setVisibility(View.VISIBLE);
		     			    		
		     			    	// BUTTON REPLAY
		     	        		bt.setOnClickListener(new View.OnClickListener() {
		     	        			
		     	    				public void onClick(View v) {
		     	    					
		     	    					//Replay activity
		     	    						Intent refresh = new Intent (Activity_Splash_Screen.this, Activity_Splash_Screen.class);						
		     	    	            		startActivity(refresh);
		     	    	            		finish();
		     	            		
		     	    				}
		     	            	});
        	        	        
		        	    }
		        }, SPLASH_TIME_OUT);
			 }
			
			}
		}
		
		class RetrieveFeedTask extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... arg0) {

			URL url;
			try {
			
				url = new URL(getResources().getString(R.string.pub_url) + getResources().getString(R.string.pubZoneIdInterstitial) + "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");
				URLConnection urlConnection = url.openConnection();
			
				InputStream in = urlConnection.getInputStream();
					BufferedReader r = new BufferedReader(new InputStreamReader(in));
					String line;
					// Starts empty, so an empty reply is read as no ad, like the 1x1 gif.
					String content = "";
			while ((line = r.readLine()) != null) {
		     
			    // Lines are joined without separators.
			    content = content + line;
			    
			    }
			
			// A reply containing 1x1.gif counts as no ad; otherwise the fixed 480x640 size
			// attributes become 100% so the ad fills the dialog.
			if(!content.isEmpty() && !content.contains("1x1.gif")){
				content = content.replace("width='480'", "width='100%'").replace("height='640'", "height='100%'");
				contentInterstitial = content;
				// The dialog and its flag are handled on the UI thread, as the 7 s timer is.
				runOnUiThread(new Runnable() {
					public void run() {
						idl = new Dialog_Interstitial_Pub();
						FragmentManager fm = getFragmentManager();
						idl.show(fm, "ph");
						idlshow = true;
					}
				});
			}
			
			
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The result is unused; the task acts only through contentInterstitial and the
				// dialog.
				return null;

			}
		}

}
