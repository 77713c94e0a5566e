package com.bralaren.journal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Activité gérant le swipe entre les articles.
 * 
 */
public class Activity_Article_Detail_Swipe extends FragmentActivity {

	/**
	 * List contenant tous les articles.
	 */
	private ArrayList<Class_Article> ListOfArticle;
	/**
	 * Position initiale dans le ViewPager permettant de savoir sur quel
	 * article et fragment est l'utilisateur.
	 */
	private int first_position;
	/**
	 * Booléen indiquant si l'activité a été chargée suite à un clic sur une
	 * notification.
	 */
	private boolean notif;
	/**
	 * Booléen permettant de savoir si l'utilisateur a cliqué sur un article de
	 * type "brève".
	 */
	private boolean breves;
	
	/**
	 * Set from the "affichenav" extra and exposed through isNavopen for the article fragments.
	 */
	private boolean navopen;

	/**
	 * Méthode permettant d'obtenir la valeur de la notification.
	 * 
	 * @return Valeur du boolean "notif".
	 */
	public boolean getNotif() {
		return notif;
	}

	/**
	 * Adapter fournissant les fragments des articles au ViewPager.
	 */
	private Adapter_Article_Detail_Fragment mSectionsPagerAdapter;

	/**
	 * Objet ViewPager donc le but est d'afficher un Fragment qui suit ou qui
	 * précède le Fragment actuel.
	 */
	private ViewPagerCustom mViewPager;

	/**
	 * Méthode permettant d'atteindre une position précise dans le ViewPager.
	 * 
	 * @param position
	 *            Position que l'on veut atteindre.
	 */
	public void setViewPagerItem(int position) {
		mViewPager.setCurrentItem(position);
	}
	
	private WebView pub;

	/**
	 * The layout is set before the screen width check because mViewPager and pub are looked up
	 * from it below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Transition de l'ouverture de l'activité
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_scale);

		// On affiche la vue
		setContentView(R.layout.activity_article_detail_swipe);

		// Si la largeur de l'écran est inférieure à 3 pouces
		if (getScreenWidth() < 3.0) {
			// On fixe l'activité en portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// On récupère la liste des articles
		ListOfArticle = getIntent()
				.getParcelableArrayListExtra("articles");

		// On récupère la position de l'article dans le ViewPager
		first_position = getIntent().getIntExtra("index", 0);

		// On récupère la valeur de notification. FALSE par défaut
		notif = getIntent().getBooleanExtra("notif", false);

		// Both flags default to false when the launching intent omits them.
		setBreves(getIntent().getBooleanExtra("breves", false));
		
		setNavopen(getIntent().getBooleanExtra("affichenav", false));

		/**
		 * On initialise l'adapteur en lui faisant passer le
		 * FragmentManageur ainsi que l'ArrayList des articles.
		 */
		mSectionsPagerAdapter = new Adapter_Article_Detail_Fragment(
				getSupportFragmentManager(), ListOfArticle);

		// On charge le ViewPager
		mViewPager = (ViewPagerCustom) findViewById(R.id.pagerArticleSwipeActivity);
		// On lui indique quelle est la taille de l'écran
		mViewPager.setScreenWidth(getScreenWidth());
		// On utilise l'adapter
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// If "index" is past the end of the list, ViewPager clamps it to the last page.
		mViewPager.setCurrentItem(first_position);
		
		
		// The banner WebView loads the ad page in the visible view, while RetrieveFeedTask fetches
		// the same URL a second time to decide the banner height.
		pub = (WebView) findViewById(R.id.publicite);
		// On active le mode Javascript
		pub.getSettings().setJavaScriptEnabled(true);
		
		// Classe permettant de récupérer une page web sans être sur le "Thread UI".
		class RetrieveFeedTask extends AsyncTask<String, Void, String> {
			/**
			 * Runs on a background thread; the layout params of pub and mViewPager are changed
			 * on the UI thread.
			 */
			protected String doInBackground(String... urls) {

				// On crée une connexion
				URL url;
				try {
					// The 2.5 inch cutoff picks the tablet ad zone, while the orientation lock
					// uses 3.0, so a width between the two gets tablet ads and a locked portrait
					// layout.
					if (getScreenWidth() > 2.5) {

						// On définit l'url
						url = new URL(
								getResources().getString(R.string.pub_url)
										+ getResources()
												.getString(R.string.pubZoneIdTablet)
										+ "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");
					} else {
						url = new URL(
								getResources().getString(R.string.pub_url)
										+ getResources()
												.getString(R.string.pubZoneIdSmartPhone)
										+ "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");
					}
					// On ouvre la connexion
					URLConnection con = url.openConnection();
					// On se prépare à lire le fichier sortant
					InputStream is = con.getInputStream();
					// On lit le contenu du fichier
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));

					// On crée un string "content" qui va prendre le contenu
					String line = null, content = "";

					// Tant que le fichier possède un contenu, on le stocke
					while ((line = br.readLine()) != null) {
						// Lines are joined without newlines. That is enough for the substring test
						// below, but it costs one new string per line.
						content += line;
					}

					final String page = content;
					runOnUiThread(new Runnable() {
						public void run() {
							// When the response contains "1x1.gif", the banner is collapsed to height 0;
							// otherwise it is fixed at 150 raw pixels, not dp.
							if (page.contains("1x1.gif")) {
								// On définit la hauteur a zero pixel
								pub.getLayoutParams().height = 0;
								// On enlève la marge du viewPager
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager
										.getLayoutParams();

								// Both branches clear the pager margins, so the pager layout is the same
								// whether or not an ad is shown.
								params.setMargins(0, 0, 0, 0);
								mViewPager.setLayoutParams(params);
							} else {
								// On définit la hauteur à 150 pixels
								pub.getLayoutParams().height = 150;
								// On enlève la marge du viewPager
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager
										.getLayoutParams();

								params.setMargins(0, 0, 0, 0);
								mViewPager.setLayoutParams(params);
							}
						}
					});

				} catch (MalformedURLException e) {
					// On a failure the banner keeps its layout height, and the WebView still shows
					// whatever loadUrl fetched.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The result is unused and there is no onPostExecute.
				return null;
			}
		}

		/**
		 * On récupère la publicité
		 */
		if (getScreenWidth() > 2.5) {
			// On défini l'url de la publicité dédiée aux tablettes
			pub.loadUrl(getResources().getString(R.string.pub_url)
					+ getResources().getString(R.string.pubZoneIdTablet)
					+ "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");

			// On charge la publicité
			new RetrieveFeedTask().execute();

		} else {
			// On défini l'url de la publicité dédiée aux smartphones
			pub.loadUrl(getResources().getString(R.string.pub_url)
					+ getResources().getString(R.string.pubZoneIdSmartPhone)
					+ "&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;ct0=INSERT_ENCODED_CLICKURL_HERE");

			// On charge la publicité
			new RetrieveFeedTask().execute();
		}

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
	 * Read by the fragments through the activity instance.
	 */
	public boolean isNavopen() {
		return navopen;
	}

	public void setNavopen(boolean navopen) {
		this.navopen = navopen;
	}

	/**
	 * Méthode permettant de savoir si l'utilisateur est connecté à Internet ou
	 * pas.
	 * 
	 * @return Booléen qui retourne "true" si l'utilisateur est connecté et
	 *         "false" dans le cas contraire.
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

	public boolean isBreves() {
		return breves;
	}

	public void setBreves(boolean breves) {
		this.breves = breves;
	}

}
