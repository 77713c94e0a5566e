package com.bralaren.journal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Réglages des alertes : le choix est gardé dans les préférences ("push"). Activer enregistre
 * l'appareil auprès de GCM puis transmet son id au serveur de l'application ; désactiver demande
 * au serveur de retirer l'id gardé ("regId").
 */
public class Push_Activity_GCM extends Activity {

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		setContentView(R.layout.activity_push_gcm);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Tracker t = ((ApplicationTracker) getApplication()).getTracker(
				ApplicationTracker.TrackerName.APP_TRACKER,
				getResources().getString(R.string.app_name_lower_case));
		t.setScreenName("/Reglages");
		t.send(new HitBuilders.AppViewBuilder().build());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		CheckBox alerts = (CheckBox) findViewById(R.id.push_alerts);
		// Alerts stay off until the user ticks the box once.
		alerts.setChecked(preferences.getBoolean("push", false));
		// The listener is attached after setChecked, so showing the stored state starts neither a
		// registration nor a removal.
		alerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Saved before any server call, so the box keeps the user's choice even when
				// registration later fails.
				preferences.edit().putBoolean("push", checked).commit();
				if (checked) {
					register();
				} else {
					// Removal uses the id kept by the last successful registration.
					shareWithAppServer(preferences.getString("regId", ""), 1);
				}
			}
		});
	}

	/**
	 * GCM's register blocks, so it runs off the UI thread; the id is kept for a later removal.
	 */
	private void register() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return GoogleCloudMessaging.getInstance(Push_Activity_GCM.this)
							.register(getResources().getString(R.string.gcm_sender_id));
				} catch (IOException e) {
					// A network failure becomes null, which onPostExecute reports with a toast.
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				if (regId == null) {
					Toast.makeText(Push_Activity_GCM.this, "L'inscription aux alertes a échoué, veuillez réessayer.", Toast.LENGTH_LONG).show();
				} else {
					// Kept first, so that unticking later can ask the server to remove this id.
					preferences.edit().putString("regId", regId).commit();
					shareWithAppServer(regId, 0);
				}
			}
		}.execute();
	}

	/**
	 * Push_Activity_Main adds (type 0) or removes (type 1) the id on the app server.
	 */
	private void shareWithAppServer(String regId, int type) {
		// The server call itself runs in another activity, started on every change of the box.
		Intent intent = new Intent(this, Push_Activity_Main.class);
		intent.putExtra("regId", regId);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onMenuItemSelected(featureId, item);
	}
}
