package com.bralaren.journal;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen pager over the article's extra images, built from a JSON array passed in the
 * "photos" extra.
 */
public class Activity_Article_Additional_Image extends FragmentActivity {

	ViewPager mViewPager;
	/**
	 * Filled once in onCreate and handed to the adapter; it is empty if the JSON could not be
	 * parsed.
	 */
	ArrayList<Class_Media> Urls;
	ImageView imgView;
	GridView gridView;
	Adapter_Article_Detail_Images imageAdapter;
	String listOfPhotos;

	/**
	 * The orientation is locked before setContentView so a narrow phone shows only the portrait
	 * layout. Example: 720 px wide at 320 dpi gives 2.25 inches, which is below 3.0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Si la largeur de l'écran est inférieure à 3 pouces
		if (getScreenWidth() < 3.0) {
			// On fixe l'activité en portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Transition de l'activité
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_scale);

		// Affichage de la vue
		setContentView(R.layout.activity_display_additional_image);

		// On cache la barre d'action
		getActionBar().hide();

		// On récupère la chaine de caractère JSON contenant les données des
		// photos
		listOfPhotos = getIntent().getStringExtra("photos");

		// On récupère dans une ArrayList toutes urls.
		Urls = retrieveListOfUrl(listOfPhotos);

		// On initialise le viewPager
		mViewPager = (ViewPager) findViewById(R.id.pagerArticleImages);

		// On initialise l'adapter
		imageAdapter = new Adapter_Article_Detail_Images(
				getSupportFragmentManager(), Urls);

		// On demande au ViewPager d'utiliser cet adapter
		mViewPager.setAdapter(imageAdapter);

		// On ferme l'activité si on clique sur la croix
		Button back = (Button) findViewById(R.id.imageDisplayBack);
		// The custom close button stands in for the action bar, which is hidden above.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Méthode permettant d'obtenir les Url de chacune des photos.
	 * 
	 * @param result
	 *            Chaine de caractères contenant l'ensemble des données.
	 * @return Une ArrayList contenant toutes les Urls des photos
	 */
	public ArrayList<Class_Media> retrieveListOfUrl(String result) {

		//ArrayList qui va contenir les Media et qui sera ensuite retournée.
		ArrayList<Class_Media> finalList = new ArrayList<Class_Media>();		

		// A null or malformed string, or any element missing one of the five fields, throws
		// JSONException. The list then keeps only the media parsed before that element.
		try {
			// On caste le résultat en JSONArray
			JSONArray jArray = new JSONArray(result);
			// On boucle dans le JSON pour tout récuperer
			for (int i = 0; i < jArray.length(); i++) {
				
				// On initialise le Media
				Class_Media media = new Class_Media();
				// On récupère l'objet JSON
				JSONObject obj = jArray.getJSONObject(i);

				// On ajoute les données une à une dans le Media.
				media.setID(obj.getInt("ID"));
				// Each element must hold ID, guid, post_mime_type, post_title and post_excerpt; a
				// missing one stops the whole loop.
				media.setUrl(obj.getString("guid"));
				media.setType(obj.getString("post_mime_type"));
				media.setTitle(obj.getString("post_title"));
				media.setExcerpt(obj.getString("post_excerpt"));

				// On ajoute le media à la liste
				finalList.add(media);
			}
			return finalList;
		} catch (JSONException e) {
		}

		return finalList;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the home item is handled; it also falls through to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			// On ferme l'articleDetail
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Méthode permettant d'obtenir la largeur de l'écran du téléphone en
	 * pouces
	 * 
	 * @return Largeur de l'écran = double
	 */
	public double getScreenWidth() {

		// On crée l'objet permettant d'obtenir les informations de l'écran
		DisplayMetrics dm = new DisplayMetrics();
		// On récupère les services pour obtenir les informations de l'écran
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// On récupère la largeur en pixel de l'écran
		int width = dm.widthPixels;
		// On récupère la densité de l'écran
		int dens = dm.densityDpi;

		// On caste en double la division
		double wi = (double) width / (double) dens;
		// On retourne le résultat
		return wi;

	}
}
