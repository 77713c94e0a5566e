/*
 * Shows a static page, records one screen view named "/QuiSommesNous" with the app's analytics
 * tracker, and closes itself when the action bar's up arrow is pressed.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Page "Qui sommes-nous ?" : la présentation du journal, tirée de R.string.informations.
 */
public class Activity_Display_Informations extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swaps the default window animation for the app's open and close animations as this
		// activity comes in.
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		setContentView(R.layout.activity_display_informations);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The cast only works when the manifest's application class is ApplicationTracker; any
		// other class throws ClassCastException here.
		Tracker t = ((ApplicationTracker) getApplication()).getTracker(
				ApplicationTracker.TrackerName.APP_TRACKER,
				getResources().getString(R.string.app_name_lower_case));
		t.setScreenName("/QuiSommesNous");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Home is the up arrow turned on in onCreate; finish returns to the previous screen and
		// the call still goes on to super.
		if (item.getItemId() == android.R.id.home) {
			// On ferme la page
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
