package com.bralaren.journal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activité permettant d'ajouter un commentaire à un article.
 * 
 */
public class Activity_Add_Comment extends Activity {

	/**
	 * Pattern permettant la vérification de l'adresse mail
	 */
	private static final Pattern mailPattern = Pattern
			.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$",
					Pattern.CASE_INSENSITIVE);

	/**
	 * API URL
	 */
	private String api_url;

	/**
	 * API KEY
	 */
	private String api_key;

	/**
	 * ID de l'article
	 */
	private int idArticle;

	/**
	 * Champ de saisie de l'auteur du commentaire
	 */
	private EditText author;

	/**
	 * Champ de saisie de l'adresse mail
	 */
	private EditText email;

	/**
	 * Champ de saisie du commentaire
	 */
	private EditText comment;

	/**
	 * Sends the screen view to Analytics before any layout work, so the hit is counted even if a
	 * later step in this method throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Envoi à Google de l'affichage de l'écran d'ajout de commentaire
		// SmartPhone
		// Récupération du Tracker
		Tracker t = ((ApplicationTracker) getApplication()).getTracker(
				ApplicationTracker.TrackerName.APP_TRACKER,
				getResources().getString(R.string.app_name_lower_case));
		// Nom de l'écran pour Google
		t.setScreenName("/AjoutCommentaireSmartPhone");
		// Envoi de l'info
		t.send(new HitBuilders.AppViewBuilder().build());

		// Si la largeur de l'écran est inférieure à 3 pouces
		if (getScreenWidth() < 3.0) {
			// On fixe l'activité en portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Transition de l'activité
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_scale);

		// Chargement de la vue de l'activité
		setContentView(R.layout.activity_add_comment);

		// Affichage du bouton de navigation "précédant"
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Chargement des paramètres de l'API
		api_url = getResources().getString(R.string.api_url);
		// The API key is later posted as the "key" field of every comment request, so the values
		// in R.string.api_url and R.string.api_key must match.
		api_key = getResources().getString(R.string.api_key);

		// On récupère l'id de l'article
		idArticle = getIntent().getIntExtra("article_id", 0);

		// On récupère les datas dans le layout
		email = (EditText) findViewById(R.id.email);
		// These three ids must exist in activity_add_comment, otherwise findViewById returns null
		// and setText or getText throws.
		author = (EditText) findViewById(R.id.author);
		comment = (EditText) findViewById(R.id.content);

		// On récupère les préférences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The "e_mail" and "pseudo" keys are the same ones written after a successful post, so the
		// fields come back pre-filled next time.
		String userEmail = prefs.getString("e_mail", "");
		String userName = prefs.getString("pseudo", "");

		// On affiche dans les zones de texte
		email.setText(userEmail);
		author.setText(userName);
	}

	/**
	 * Returning true makes the add_comment menu visible in the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_comment, menu);
		return true;
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown: empty e-mail, empty pseudo,
	 * comment shorter than 10 characters, then e-mail format. Always returns true, so the event
	 * never reaches the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Si l'item choisi est la manière d'ajouter le commentaire
		if (item.getItemId() == R.id.add_comment) {
			// On récupère les différentes valeurs
			String mail = email.getText().toString();
			String pseudo = author.getText().toString();
			String commentaire = comment.getText().toString();

			// On vérifie la validité des champs saisis
			if (mail.length() == 0)
				// On affiche un message Toast
				Toast.makeText(this, "Veuillez renseigner une adresse e-mail",
						Toast.LENGTH_SHORT).show();
			else if (pseudo.length() == 0)
				// On affiche cette fois un message Toast
				Toast.makeText(this, "Veuillez renseigner un pseudo",
						Toast.LENGTH_SHORT).show();
			else if (commentaire.length() < 10)
				// On affiche un message Toast
				Toast.makeText(
						this,
						"Votre commentaire doit contenir au moins 10 caractères",
						Toast.LENGTH_SHORT).show();
			else if (!mailPattern.matcher(mail).matches())
				// On affiche un message Toast
				Toast.makeText(this, "L'adresse e-mail n'est pas valide",
						Toast.LENGTH_SHORT).show();
			else {

				// Si la connexion est disponible
				if (isOnline()) {

					// On crée la HashMap contenant les post.
					HashMap<String, String> hm = new HashMap<String, String>();
					// The key names are the fields the comments endpoint reads; renaming one
					// changes the request sent to the server.
					hm.put("email", mail);
					hm.put("pseudo", pseudo);
					hm.put("source", "android");
					// idArticle is 0 when the intent has no "article_id" extra, and that 0 is
					// still sent as the post id.
					hm.put("postid", String.valueOf(idArticle));
					hm.put("comment", commentaire);
					hm.put("key", api_key);

					// On crée l'objet qui va envoyer les données
					addCommentTask asyncHttpPost = new addCommentTask(hm);

					// Chaine contenant le résultat.
					String response = new String();
					// Chaine contenant l'erreur.
					String errorWS = new String();

					// get() blocks the UI thread until the request ends. Any interruption,
					// execution or JSON failure leaves errorWS empty, which then parses to the
					// fallback -1.
					try {
						// On exécute la requête
						response = asyncHttpPost.execute(
								api_url + "d=comments&a=add").get();
						// On récupère le record
						JSONObject myResponse;
						// A failed send gives an empty response, which throws here and is caught
						// below, so errorWS stays empty.
						myResponse = new JSONObject(response);
						// On récupère l'erreur
						errorWS = myResponse.get("error").toString();

					} catch (InterruptedException e) {
					} catch (ExecutionException e) {
					} catch (JSONException e) {
					}

					// Code d'erreur du serveur, -1 si la réponse est invalide
					int error = -1;
					// Only a server "error" value of exactly 0 counts as success; any other
					// number, or a value that does not parse, takes the failure branch.
					try {
						error = Integer.parseInt(errorWS);
					} catch (NumberFormatException e) {
					}

					// Si erreur =0
					if (error == 0) {
						// L'utilisateur a tout bon et on affiche un Toast du
						// style "Commentaire envoyé"
						Toast.makeText(this, "Commentaire envoyé",
								Toast.LENGTH_SHORT).show();

						// On récupère les données des préférences
						SharedPreferences p = PreferenceManager
								.getDefaultSharedPreferences(this);

						// On crée un éditeur
						SharedPreferences.Editor editor = p.edit();
						// On enregistre les valeurs
						editor.putString("e_mail", mail);
						// The details are saved only after a confirmed success, so a rejected
						// address never overwrites the stored one.
						editor.putString("pseudo", pseudo);
						// The "newcomment" flag is left in the shared preferences for another
						// screen to read.
						editor.putBoolean("newcomment", true);

						// commit() writes synchronously, so the values are stored before finish()
						// closes the activity.
						editor.commit();

						// On appelle la méthode finish
						finish();
					}
					// Si l'utilisateur doit renseigner une autre adresse mail.
					else {
						// Every non-zero result, network and parse failures included, shows this
						// same e-mail message.
						Toast.makeText(this,
								"Veuillez renseigner une adresse e-mail valide",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// On affiche un message Toast indiquant que le commentaire
					// ne peut être envoyé
					Toast.makeText(
							getBaseContext(),
							"Votre commentaire ne s'est pas envoyé. Une erreur réseau est survenue.",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		// Si l'utilisateur demande à annuler
		else if (item.getItemId() == android.R.id.home) {
			// On appelle la méthode finir
			finish();
		}

		// The result is true even for items not handled above.
		return true;
	}

	/**
	 * Méthode permettant de savoir si l'utilisateur est connecté à Internet ou
	 * non.
	 * 
	 * @return Booléen => true = connecté, false = non connecté.
	 */
	public boolean isOnline() {

		// On crée un service de connexion
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// On crée l'objet d'informations réseau
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		// Si l'objet n'est pas null
		if (netInfo != null)
			// On vérifie si la connexion est possible
			return netInfo.isConnectedOrConnecting();

		// A null active network means no connection at all.
		return false;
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

	/**
	 * Méthode appelée lorsque l'activité redémarre
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// On relance la création de la page
		super.recreate();
	}
}
