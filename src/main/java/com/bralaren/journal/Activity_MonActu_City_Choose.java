/*
 * Builds a multi-select list of cities for the user to follow. onCreate fetches the city list for
 * the configured department from the API and parses it into Class_City objects. It hands these to
 * Adapter_List_City together with the cities read back from the private file city.xml. A long
 * press starts a contextual action mode, and each check or uncheck updates the adapter's
 * selection. Closing the mode writes the selection to city.xml through SaveSelectedList, and
 * readSavedFile reads that file on the next opening.
 */
package com.bralaren.journal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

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

public class Activity_MonActu_City_Choose extends Activity{
	
	private ListView listView;
 	private Adapter_List_City mAdapter;
 	private List<String> cityList;	
 	/**
 	 * Filled from string resources only when the device is online; each request URL is api_url
 	 * with query parameters appended.
 	 */
 	private String api_url; 
 	private String api_key;
 	
 	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Animation for oppening Activity
	    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		setContentView(R.layout.activity_choose_city);
		
		Toast.makeText(getBaseContext(), "Appuyez longuement sur une ville pour commencer la sélection...", Toast.LENGTH_LONG).show();
		
		 // --> GOOGLE ANALYTICS
		 ApplicationTracker application = (ApplicationTracker) getApplication();
		    Tracker mTracker = application.getTracker(
		        ApplicationTracker.TrackerName.APP_TRACKER,
		        this.getResources().getString(R.string.app_name_lower_case));
		    mTracker.setScreenName("/MonActuChoixVille");
		    mTracker.send(new HitBuilders.AppViewBuilder().build());
	    // <--
		    
		// Init Shared Preference..
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor save = pref.edit();
		save.putString("listofcity", "test");
    	save.commit();
		
		// Test screen lower than 3 inch
        if(getScreenWidth() < 3){	
        	this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
        	// Nothing happen
        }
			
        // ENABLED BACK BUTTON
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // The list, its adapter and its selection handling are set up only when a network is
        // active; offline the screen keeps its empty layout and only shows a toast.
        if (isOnline()) {
        	
        	api_url = this.getResources().getString(R.string.api_url);
			api_key = this.getResources().getString(R.string.api_key);
			
        	listView = (ListView) findViewById(R.id.listView_city);	        
	        
	        // Read saved file
        	ArrayList<Class_City> listCitySaved = readSavedFile();
	        
        	// Get list of city
        	Task_Execute_JSON_Link getCityList = new Task_Execute_JSON_Link(); // <- creer l'action dans une variable
 		     try {
 		    	// get() is called straight after execute(), so onCreate waits here for the
 		    	// response; on interruption or failure cityList stays as it was, null on first
 		    	// creation.
 		    	cityList = getCityList.execute( api_url + "d=geoloc&a=list&dep=" + this.getResources().getString(R.string.departement) + "&key=" + api_key).get(); //  <- initialiser la variable avec Get()
 			} catch (InterruptedException e) {

 			} catch (ExecutionException e) {

 			}
        	
		    // Only the first string of the result is parsed, and it must be a JSON array of
		    // objects with "nom", "lat" and "lon". A null cityList, from a failed request, gives
		    // an empty string, which the JSON try rejects.
		    String cityJson = cityList != null ? cityList.get(0) : "";
             try {
      	    	JSONArray jArray = new JSONArray(cityJson);
                final ArrayList<Class_City> arrayCity = new ArrayList<Class_City>();
                  for(int i = 0; i < jArray.length(); i++){		        	  
       	           final Class_City city = new Class_City();
       	           final JSONObject obj = jArray.getJSONObject(i);
       	           
       	        // Server entries use the key "nom", while city.xml uses "name"; every fresh city
       	        // starts unchecked.
       	        city.setNom(obj.getString("nom"));
    	        city.setLat(obj.getDouble("lat"));
    	        city.setLon(obj.getDouble("lon"));
                city.setChecked(false);
    	        
       	        arrayCity.add(city);
	        
                  }
                
                // The adapter is set only if the whole array parsed; one malformed entry throws
                // JSONException and leaves the list with no adapter and no selection mode.
                mAdapter = new Adapter_List_City(this, arrayCity, listCitySaved);
				listView.setAdapter(mAdapter);
				
				
				// Contextual Menu ActionBar
		        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
		 
		        	   @Override
		        	   public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		        	       return false;
		        	   }
		 
		        	   @Override
		        	   public void onDestroyActionMode(ActionMode mode) {
		        		   
		        		   // Pending Save File
		        		   SaveSelectedList();
		        		   
		        	   }
		 
		        	   @Override
		        	   public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		        	    // Inflate the menu for the CAB
		        	    MenuInflater inflater = getMenuInflater();
		        	    inflater.inflate(R.menu.menu_city_contextual, menu);
		        	    return true;
		        	   }
		 
		        	 @Override
		        	 public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		        	   switch (item.getItemId()) {
		        	   case R.id.delete_cities:
		        		// The selection is cleared before finish(), so the save that finish()
		        		// triggers through onDestroyActionMode writes what getSelection returns
		        		// after clearing.
		        		mAdapter.clearSelection();
		        	    	mode.finish();
		        	    	break;
		        	    default:
		        	    	break;
		        	   }
		        	   return false;
		        	  }
		        	   
		        	  @Override
		        	   public void onItemCheckedStateChanged(ActionMode mode, int position,
		        	     long id, boolean checked) {
		        		  
		        		  // Checking a row adds its position to the adapter's selection;
		        		  // unchecking removes it.
		        		  if (checked) {
		        		   mAdapter.setNewSelection(position, checked);
		        		  } else {
		        		   mAdapter.removeSelection(position);
		        		  }
		        		 
		        	   }

		        });
				
			} catch (JSONException e) {

			}
		    
        }else{
        	Toast.makeText(getBaseContext(), "Vous avez perdu toute connexion internet", Toast.LENGTH_SHORT).show();
        } 
        
	}
	
	/**
	 * Builds the JSON by hand, with lat and lon as quoted strings: two selected cities give
	 * [{"name":"A","lat":"48.1","lon":"-1.6"},{...}]. An empty selection writes []. MODE_PRIVATE
	 * replaces the earlier content of the file.
	 */
	private void SaveSelectedList() {
		
		final List<Class_City> listCitySelected = mAdapter.getSelection();
		String ct = "[";
		 	for (int i = 0; i < listCitySelected.size(); i++) {
		 		if(i == 0){
		 			ct = ct.concat("{");
		 		}else{
		 			ct = ct.concat(",{");
		 		}
		 			ct = ct.concat("\"name\":" + "\"");
		 			ct = ct.concat(listCitySelected.get(i).getNom() + "\",");
		 			ct = ct.concat("\"lat\":" + "\"");
		 			ct = ct.concat(String.valueOf(listCitySelected.get(i).getLat()) + "\",");
		 			ct = ct.concat("\"lon\":" + "\"");
		 			ct = ct.concat(String.valueOf(listCitySelected.get(i).getLon()) + "\"");
		 		ct = ct.concat("}");
		 	}
		 ct = ct.concat("]");
		
		 FileOutputStream fos = null;
		    try {
		        fos = this.openFileOutput("city.xml", Context.MODE_PRIVATE);
		        fos.write(ct.getBytes());
		        if (fos != null) {
		            fos.close();
		        }
		    } catch (FileNotFoundException e) {
		         
		    } catch (IOException ioException) {
		       
		    }
	
	}
	
	/**
	 * Returns the cities saved by SaveSelectedList, each marked checked. A missing or unreadable
	 * file leaves content empty, which JSONArray rejects, giving an empty list. Entries parsed
	 * before a malformed one are kept.
	 */
	@SuppressWarnings("resource")
	private ArrayList<Class_City> readSavedFile() {
		
		String content = "";
		
		 FileInputStream fis = null;
		    try {
		        fis = this.openFileInput("city.xml");
		        ByteArrayOutputStream fileContent = new ByteArrayOutputStream();
		        
		        byte[] buffer = new byte[1024];
		        int n;
		        while ((n = fis.read(buffer)) != -1)
		        {
		            // The bytes are decoded once at the end, so a multi-byte character that
		            // crosses a block boundary stays whole.
		            fileContent.write(buffer, 0, n);
		        }
		        content = fileContent.toString();
		        fis.close();
		    } catch (FileNotFoundException fileNotFoundException) {
		         
		    } catch (IOException ioException) {
		       
		    }
		    
		    final ArrayList<Class_City> listOfCity = new ArrayList<Class_City>();
		    
		    try {
	      	    JSONArray jArray = new JSONArray(content);
	             
	                  for(int i = 0; i < jArray.length(); i++){
	   	           final JSONObject obj = jArray.getJSONObject(i);
	   	           final Class_City city = new Class_City();
	   	           
	   	           city.setNom(obj.getString("name"));
	   	           // getDouble also accepts the quoted numbers written by SaveSelectedList, such
	   	           // as "48.1".
	   	           city.setLat(obj.getDouble("lat"));
	   	           city.setLon(obj.getDouble("lon"));
	   	           city.setChecked(true);
	   	           
		           
	   	           listOfCity.add(city);		           
		         }
	             
			} catch (JSONException e) {

			}
	  		               
		    

		    return listOfCity;
	}

	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
          
           // The up arrow enabled in onCreate arrives as android.R.id.home; every item still
           // reaches the superclass afterwards.
           case android.R.id.home:
        	   finish(); // close this activity and return to preview activity (if there is any)
        	   break;
        	   default:
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
	// Screen width tool...
	@SuppressWarnings("deprecation")
    public double getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        int dens=dm.densityDpi;
        // Pixels divided by dots per inch gives inches: 480 px at 240 dpi is 2.0, which is under 3
        // and locks portrait.
        double wi=(double)width/(double)dens;
        
        return wi;
    }
    
  //Check internet
	 public boolean isOnline() { 
         ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo netInfo = cm.getActiveNetworkInfo();
         // A network that is still connecting counts as online; no active network gives false.
         return netInfo != null && netInfo.isConnectedOrConnecting();
 }
	
}
