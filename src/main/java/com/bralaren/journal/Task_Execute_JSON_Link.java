package com.bralaren.journal;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Récupère, hors du thread UI, le texte JSON de chaque adresse donnée à execute(). Le résultat
 * garde l'ordre des adresses ; il vaut null dès qu'une requête échoue.
 */
public class Task_Execute_JSON_Link extends AsyncTask<String, Void, List<String>> {

	@Override
	protected List<String> doInBackground(String... urls) {
		List<String> results = new ArrayList<String>();
		try {
			// Requests run one after another; the first failure throws away the answers already
			// read.
			for (String url : urls) {
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				results.add(readAnswer(con));
			}
		} catch (IOException e) {
			return null;
		}
		return results;
	}

	/**
	 * Lit la réponse d'une connexion en UTF-8 ; un code HTTP d'erreur lève une IOException.
	 */
	static String readAnswer(HttpURLConnection con) throws IOException {
		try {
			InputStream in = con.getInputStream();
			// Decoded as UTF-8 whatever charset the response declares.
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder content = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				// Every line, the last one included, gets a newline, so non-empty text always ends
				// with one.
				content.append(line).append('\n');
			}
			r.close();
			return content.toString();
		} finally {
			// Runs also when getInputStream throws on an error status.
			con.disconnect();
		}
	}
}
