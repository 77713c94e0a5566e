package com.bralaren.journal;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Envoie en POST (formulaire) les champs donnés au constructeur à l'adresse passée à execute(), et
 * rend le texte de la réponse, ou un texte vide si l'envoi échoue : les écrans de commentaire le
 * lisent en JSON et traitent alors l'erreur.
 */
public class addCommentTask extends AsyncTask<String, Void, String> {

	private Map<String, String> fields;

	public addCommentTask(Map<String, String> fields) {
		this.fields = fields;
	}

	@Override
	protected String doInBackground(String... urls) {
		String answer = post(urls[0], fields);
		// onPostExecute never sees null; a failure reads as empty text.
		return answer == null ? "" : answer;
	}

	/**
	 * Le POST lui-même, appelé aussi depuis un thread de fond par Push_Share_To_External_Server ;
	 * null si l'envoi échoue.
	 */
	static String post(String url, Map<String, String> fields) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// '&' goes only between fields: the values "a b" and "k" give regId=a+b&key=k, in
				// the map's iteration order.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null key or value makes URLEncoder throw a NullPointerException, which is not
				// caught here.
				body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Must come before getOutputStream, which starts sending the request body.
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// An error status makes readAnswer throw, so the call ends as null.
			return Task_Execute_JSON_Link.readAnswer(con);
		} catch (IOException e) {
			return null;
		}
	}
}
