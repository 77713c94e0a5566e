/*
 * Turns server date strings and article JSON into what the journal screens show. formateDateBreves
 * reduces a timestamp to its hour and minute, and formateDate gives a French relative age measured
 * against the device clock. TreatJSONListOfArticle builds Class_Article objects from a JSON array,
 * drops entries whose title names an image file, and gives each kept article a layout type. The
 * methods share no state and can be called in any order.
 */
package com.bralaren.journal;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe qui expose les méthodes principales que l'on utilise au sein de l'application
 */
@SuppressLint("SimpleDateFormat")
public class Fonctions {

    /**
     * La méthode qui permet de transformer une date sous un autre format
     * @param ParamDate String
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public String formateDateBreves(String ParamDate) {
        String time = "00H00";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
            Date PostDate = formatter.parse(ParamDate);
            SimpleDateFormat hourFormatter = new SimpleDateFormat("HH:mm");
            // Only hour and minute survive, so an input at 14:05:00 gives "14:05", which the
            // return turns into "14H05".
            time = hourFormatter.format(PostDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time.replace(":","H");
    }

    /**
     * La méthode qui permet de formater une date en fonction de la date actuelle
     * @param ParamDate String
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public String formateDate(String ParamDate) {
        // Kept when parsing fails, when the post is under a minute old, or when the date lies in
        // the future, since every difference is then zero or negative and no branch below matches.
        String difference = "Il y a une heure";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date PostDate = formatter.parse(ParamDate);
            Date ActualDate = new Date();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dat = dateFormat.format(ActualDate);
            long diff = formatter.parse(dat).getTime() - PostDate.getTime();
            // Minutes and hours are remainders within the next larger unit, while days is the full
            // count, so 1 day 3 h 20 min gives 20, 3 and 1; the checks below show only the largest
            // unit that is at least one.
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // A month counts as 30 days and a year as 12 such months, so 45 days gives 1 month,
            // and 400 days gives 13 months and then "Il y a 1 an".
            long diffMonths=(diffDays / (30));
            long diffAns=diffMonths/12;

            if (diffAns>=1){
                if (diffAns>=2){
                    difference = "Il y a " + diffAns + " ans" ;
                }else{
                    difference = "Il y a " + diffAns + " an" ;
                }

            }else if(diffMonths>=1 && diffMonths<=12){
                difference = "Il y a " + diffMonths + " mois" ;

            }else if (diffDays >= 1 && diffDays <= 30) {
                if (diffDays>=2){
                    difference = "Il y a " + diffDays + " jours";
                }else{
                    difference = "Il y a " + diffDays + " jour";
                }


            } else if (diffHours >= 1 && diffHours <= 24) {
                if (diffHours>=2){
                    difference = "Il y a " + diffHours + " heures";
                }else{
                    difference = "Il y a " + diffHours + " heure";
                }
            } else if (diffMinutes >= 1 && diffMinutes <= 60) {
                if (diffMinutes >= 2) {
                    difference = "Il y a " + diffMinutes + " minutes";
                } else {
                    difference = "Il y a 1 minute";
                }
            }
        } catch (ParseException e) {

        }
        return difference;
    }

    /*
    Fonction permettant de recuperer un ArrayList d'articles a partir du JSON recu
     */
    public ArrayList<Class_Article> TreatJSONListOfArticle(List<String> result) throws JSONException {


        // Only the first string of result is read, and it must hold a JSON array; an empty list
        // throws IndexOutOfBoundsException.
        String json = result.get(0); //result is the JSON output get this field
        JSONArray jArray = new JSONArray(json);
        ArrayList<Class_Article> listArticle = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            Class_Article article = new Class_Article();
            JSONObject obj = jArray.getJSONObject(i);
            JSONObject post=obj.getJSONObject("post");
            // photo holds the text false when the post has no picture; otherwise it is an object
            // whose file value is a JSON array in string form, whose first entry becomes the image
            // URL.
            if(!obj.getString("photo").equals("false")) {
                JSONObject img = obj.getJSONObject("photo");
                // gestion des Strings
                JSONArray lien=new JSONArray(img.get("file").toString());
                article.setUrl_img(lien.getString(0));
            }
            // An ID that is not an integer throws NumberFormatException and stops the whole list.
            article.setID(Integer.parseInt(post.get("ID").toString()));
            article.setTitle(post.get("post_title").toString());
            article.setDate(post.get("post_date").toString());
            if (!article.getTitle().contains(".JPG") &&
                    !article.getTitle().contains(".jpg") &&
                    !article.getTitle().contains(".png") &&
                    !article.getTitle().contains(".PNG") &&
                    !article.getTitle().contains(".gif") &&
                    !article.getTitle().contains(".GIF")) {

                // The type follows position i in the JSON array, not in the returned list, so
                // skipped image posts still count: positions 0 and 5 get 1, other even positions
                // such as 4 get 2, and odd ones such as 7 get 3.
                if(i == 0 || i == 5){
                    article.setType(1);
                }else{
                    if(i % 2 == 0) {
                        article.setType(2);
                    }else {
                        article.setType(3);
                    }
                }

                listArticle.add(article);
            }
        }return listArticle;
    }
}
