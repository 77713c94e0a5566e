/*
 * Holds app-wide Google Analytics trackers, created lazily and cached by tracker kind. getTracker
 * looks up the analytics property ID for an app name in a fixed table and asks the GoogleAnalytics
 * instance for a tracker with that ID. The first call for a given TrackerName decides that
 * tracker; later calls return the cached one, whatever app name they pass.
 */
package com.bralaren.journal;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class ApplicationTracker extends Application {

	/**
	 * Builds a fresh map from app name to analytics property ID on every call; get returns null
	 * for an app name that is not in the table.
	 */
	private HashMap<String,String> appAnalyticsId(){
		HashMap<String,String>  results= new HashMap<String,String>();
		results.put("76actu", "UA-XXXXXXXX-49");
		results.put("27actu", "UA-XXXXXXXX-50");
		results.put("Republique77", "UA-YYYYYYYY-1");	
		results.put("PaysAuge", "UA-YYYYYYYY-2");		
	    results.put("Republicain", "UA-YYYYYYYY-3");		
		results.put("Nouvelles", "UA-YYYYYYYY-4");
		results.put("Impartial", "UA-YYYYYYYY-5");
		results.put("GazetteValOise", "UA-YYYYYYYY-6");
		results.put("CourrierEure", "UA-YYYYYYYY-7");
		results.put("JournalVitre", "UA-YYYYYYYY-8");
		results.put("Perche", "UA-YYYYYYYY-9");
		results.put("JournalAbbeville", "UA-YYYYYYYY-10");
		results.put("InformationsDieppoises", "UA-YYYYYYYY-11");
		results.put("LeReveilNeufchatel", "UA-YYYYYYYY-12");
		results.put("journaldessables", "UA-YYYYYYYY-13");
		results.put("LeLiberte", "UA-YYYYYYYY-14");
		results.put("OrneCombattante", "UA-YYYYYYYY-15");
		results.put("lavoixlebocage", "UA-YYYYYYYY-16");
		results.put("lachroniquerepublicaine", "UA-YYYYYYYY-17");
		results.put("lesnouvellesdesable", "UA-YYYYYYYY-18");
		results.put("courriervalloir", "UA-YYYYYYYY-19");
		results.put("lesalpesmancelles", "UA-YYYYYYYY-20");
		results.put("lepaysmalouin", "UA-YYYYYYYY-21");
		results.put("lepetitbleu", "UA-YYYYYYYY-22");
		results.put("cotemanche", "UA-YYYYYYYY-23");
		results.put("gazettemanche", "UA-YYYYYYYY-24");
		results.put("informateureclaireur", "UA-YYYYYYYY-25");
		results.put("eclaireurbrayon", "UA-YYYYYYYY-26");
		results.put("lecourriervendeen", "UA-YYYYYYYY-27");
		results.put("lejournaldupaysyonnais", "UA-YYYYYYYY-28");
		results.put("lecourrierdupaysderetz", "UA-YYYYYYYY-29");
		results.put("lhebdodesevreetmaine", "UA-YYYYYYYY-30");
		results.put("lornehebdo", "UA-YYYYYYYY-31");
		results.put("lechodelapresquile", "UA-YYYYYYYY-32");
		results.put("lereveilnormand", "UA-YYYYYYYY-33");
		results.put("lamarne", "UA-YYYYYYYY-34");
		results.put("lepublicateurlibre", "UA-YYYYYYYY-35");
		results.put("lesnouvellesdefalaise", "UA-YYYYYYYY-36");
		results.put("lejournaldelorne", "UA-YYYYYYYY-37");
		results.put("cotelaval", "UA-YYYYYYYY-38");//COTE LAVAL
		results.put("cotetoulouse", "UA-YYYYYYYY-39");//COTE TOULOUSE
		
		return results;
	}
  /**
   * Cache that getTracker reads and fills, holding one Tracker per TrackerName.
   */
  HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
  HashMap<TrackerName, Tracker> mTrackersPERSO = new HashMap<TrackerName, Tracker>();
  public enum TrackerName {
    APP_TRACKER,  // Portée du tracker : Journal
    GLOBAL_TRACKER, // Portée du tracker Globale
    ECOMMERCE_TRACKER,
  }

  /**
   * Synchronized so that two threads asking for the same kind at once cannot both create and store
   * a tracker. For example, getTracker(APP_TRACKER, X) followed by getTracker(APP_TRACKER, Y)
   * returns, both times, the tracker built from X's ID.
   */
  synchronized Tracker getTracker(TrackerName trackerId,String appname) {
    if (!mTrackers.containsKey(trackerId)) {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker t = analytics.newTracker(appAnalyticsId().get(appname));
        mTrackers.put(trackerId, t);
    }
    return mTrackers.get(trackerId);
  }
  
}
