/*
 * Records a "/Cinema" screen view with the app's analytics tracker and shows a cinema web page in
 * a WebView. Any menu selection closes the activity.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Activity_Cinema extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinema);
		Tracker t = ((ApplicationTracker) getApplication()).getTracker(ApplicationTracker.TrackerName.APP_TRACKER, getResources().getString(R.string.app_name_lower_case));
		t.setScreenName("/Cinema");
		t.send(new HitBuilders.AppViewBuilder().build());
		WebView vue = (WebView) findViewById(R.id.webViewCinema);

		vue.loadUrl("http://portal.example/cinema");
	}


	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// The activity is finished before the selection is passed on, so every menu item, not only
		// the home button, closes it.
		this.finish();
		return super.onMenuItemSelected(featureId, item);
	}
}
