package com.bralaren.journal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Activité permettant l'ajout d'un commentaire sur un article.
 * 
 */
public class Activity_Add_Comment_Tablet extends FragmentActivity {

	/**
	 * URL de l'API
	 */
	private String api_url;

	/**
	 * Clé de l'API
	 */
	private String api_key;

	/**
	 * ID de l'article
	 */
	private int idArticle;

	/**
	 * Nombre de commentaires que l'article possède.
	 */
	private int commentsCount;

	/**
	 * Unlike the phone screen, this activity only holds values for the fragments in its layout,
	 * which read them back through the getters below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getActionBar() can be null if the theme has no action bar, so the layout theme must
		// provide one.
		super.onCreate(savedInstanceState);

		// On affiche le bouton de retour
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// On récupère l'objet Tracker de l'application pour Google Analytics
		Tracker t = ((ApplicationTracker) getApplication()).getTracker(
				ApplicationTracker.TrackerName.APP_TRACKER,
				getResources().getString(R.string.app_name_lower_case));
		// On donne un nom à l'écran qui sera visible sur le site Google
		// Analytics
		t.setScreenName("/AjoutCommentaireTablette");
		// On envoi les données à Google Analytics
		t.send(new HitBuilders.AppViewBuilder().build());

		// On récupère les paramètres de l'API
		api_url = getResources().getString(R.string.api_url);
		// Loaded before setContentView, so fragments created while the layout inflates can already
		// call getApi_url and getApi_key.
		api_key = getResources().getString(R.string.api_key);

		// On récupère l'id de l'article et le nombre de commentaires
		idArticle = getIntent().getIntExtra("id", 0);
		// The extra keys are "id" and "commentcount", not the "article_id" key the phone screen
		// reads, so callers must use the right name for each screen. Both default to 0.
		commentsCount = getIntent().getIntExtra("commentcount", 0);

		// On charge la vue
		setContentView(R.layout.activity_add_comment_tablet);

	}

	/**
	 * Méthode permettant d'obtenir le nombre de commentaires de l'article.
	 * 
	 * @return Nombre de commentaires
	 */
	public int getCommentsCount() {
		return commentsCount;
	}

	/**
	 * Méthode permettant d'ajouter +1 au nombre de commentaires de l'article.
	 */
	public void addOneToCommentsCount() {
		// Only the local count changes; nothing is saved or sent back to the caller.
		commentsCount++;
	}

	/**
	 * Méthode permettant d'obtenir l'ID de l'article.
	 * 
	 * @return ID de l'article.
	 */
	public int getIdArticle() {
		return idArticle;
	}

	/**
	 * Méthode permettant d'obtenir l'URL de l'API.
	 * 
	 * @return URL de l'API
	 */
	public String getApi_url() {
		return api_url;
	}

	/**
	 * Méthode permettant d'obtenir la clé de l'API
	 * 
	 * @return Clé de l'API
	 */
	public String getApi_key() {
		return api_key;
	}

	/**
	 * Any menu item closes the activity, not only the home button.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// On ferme l'activité
		finish();
		return true;
	}

	/**
	 * Méthode permettant de rafaichir complétement la vue de l'activité.
	 */
	public void refreshActivityView() {
		// On relance la page
		recreate();
	}

}
