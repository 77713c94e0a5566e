/*
 * Shows the agenda web page in a WebView after reporting an "/Agenda" screen view to the
 * application's analytics tracker; any menu item closes the screen.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Activity_Agenda extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the WebView is looked up below, or findViewById returns
		// null.
		setContentView(R.layout.activity_agenda);

		// Récupération du Tracker
		Tracker t = ((ApplicationTracker) getApplication()).getTracker(
				ApplicationTracker.TrackerName.APP_TRACKER,
				getResources().getString(R.string.app_name_lower_case));
		// Nom de l'écran pour Google
		t.setScreenName("/Agenda");
		// Envoi de l'info
		t.send(new HitBuilders.AppViewBuilder().build());

		// On charge l'agenda
		((WebView) findViewById(R.id.webViewAgenda))
				.loadUrl("http://actu.journal.example/agenda");

	}

	/**
	 * Any menu selection, including the home button, finishes the activity; the superclass still
	 * handles the item afterwards.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// On ferme l'activité
		finish();

		return super.onMenuItemSelected(featureId, item);
	}

}
