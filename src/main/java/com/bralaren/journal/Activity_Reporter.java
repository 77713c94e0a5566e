/*
 * Lets a reader write an article and send it by email with an optional photo. onCreate restores
 * the pseudonym saved by the last send and wires the image button to the system picker.
 * onActivityResult decodes the picked image into the bitmap field and shows it in the preview. The
 * send item checks minimum field lengths, then sendMail builds the email intent, attaches the
 * bitmap through a MediaStore entry and saves the pseudonym for next time.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class Activity_Reporter extends Activity {
	
	/**
	 * Request code that ties the picker's answer back to this screen in onActivityResult.
	 */
	private static final int SELECT_PHOTO = 100;
	private EditText pseudo;
	private EditText title;
	private EditText article;
	/**
	 * Stays null until a photo is picked; sendMail attaches an image only when it is set.
	 */
	private Bitmap bitmap = null;
	private ImageView imgV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Animation for oppening Activity
	    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		
		setContentView(R.layout.activity_reporter);
		
		 // --> GOOGLE ANALYTICS
		 ApplicationTracker application = (ApplicationTracker) getApplication();
		    Tracker mTracker = application.getTracker(
		        ApplicationTracker.TrackerName.APP_TRACKER,
		        this.getResources().getString(R.string.app_name_lower_case));
		    mTracker.setScreenName("/Reporter");
		    mTracker.send(new HitBuilders.AppViewBuilder().build());
	    // <--
		    
		// Test screen lower than 3 inch
        if(getScreenWidth() < 3){	
        	this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
        	// Nothing happen
        }
			
        // ENABLED BACK BUTTON
        getActionBar().setDisplayHomeAsUpEnabled(true);
		
		pseudo = (EditText) findViewById(R.id.pseudo);
        title =  (EditText) findViewById(R.id.titre);
        article =  (EditText) findViewById(R.id.article);
        
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Written by sendMail, so it is empty before the first send.
        String userName = pref.getString("pseudo","");
        pseudo.setText(userName);
		

        final Button buttonSelect = (Button) findViewById(R.id.add_image);
        buttonSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);

            }
        });
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) { 
        case  SELECT_PHOTO:
            // A cancelled pick gives a result other than RESULT_OK and leaves any earlier bitmap
            // and preview as they were.
            if(resultCode == RESULT_OK){  
                Uri selectedImage = imageReturnedIntent.getData();
                InputStream imageStream;
				try {
					imageStream = getContentResolver().openInputStream(selectedImage);
					// The image is decoded at full size and kept in the field for sendMail as well
					// as shown.
					bitmap = BitmapFactory.decodeStream(imageStream);
					imgV = (ImageView) findViewById(R.id.select_image);
					imgV.setImageBitmap(bitmap);
				
				} catch (FileNotFoundException e) {
			
				}
				
           } break;
      }
	}
	
	// Create option Menu in ActionBar
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.menu_reporter, menu);
	        return true;
	 }

	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		
		if(item.getItemId() == R.id.send_report){
			
			// The minimums are 4 characters for the pseudonym, 5 for the title and 10 for the
			// article. They are checked in that order, so only the first failing field is
			// reported; a 4-letter title such as "Fête" is refused.
			if(pseudo.getText().length() < 4 ){
				Toast.makeText(this, "Veuillez renseigner un pseudo d'au moins 4 caractères.", Toast.LENGTH_SHORT).show();
			}else if(title.getText().length() < 5){
				Toast.makeText(this, "Veuillez renseigner un titre convenable.", Toast.LENGTH_SHORT).show();
			}else if(article.getText().length() < 10){
				Toast.makeText(this, "Le contenu de votre article est trop petit.", Toast.LENGTH_SHORT).show();
			}else{
				sendMail();
			}
			
	    }else if(item.getItemId() == R.id.clear_report){
			clearReport();
		}else{
	    	// Any other item, the up arrow included, closes the screen.
	    	finish(); // close this activity and return to preview activity (if there is any)
	    }
		return super.onOptionsItemSelected(item);
	}
	  
	// Send mail
	public void sendMail(){
		
		 final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		 // The rfc822 type asks for apps that handle email messages.
		 emailIntent.setType("message/rfc822");
         emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {this.getResources().getString(R.string.reporter_mail)});
         emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reporter depuis l'Application Android " + this.getResources().getString(R.string.app_name) + " : " + title.getText());
         emailIntent.putExtra(Intent.EXTRA_TEXT, "Pseudo : " + pseudo.getText() + "\n " + "Titre : "+ title.getText() + "\n\nArticle : " + article.getText());
         emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
         
         if(bitmap != null){
         // insertImage stores a copy of the bitmap in the device's image collection and returns
         // its content URI string, which is attached as the stream.
         String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
         Uri screenshotUri = Uri.parse(path);
         emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
         }
         
         startActivity(emailIntent);
	        
	  // startActivity returns once the mail app is launched, so the pseudonym is saved whether or
	  // not the email is finally sent.
	  SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	  SharedPreferences.Editor save = pref.edit();
	  save.putString("pseudo", pseudo.getText().toString());
	  save.commit();
	        
	}
	
	// Clear Reporter forms
	public void clearReport(){
		// Only the three text fields are reset; bitmap stays set, so a later send still attaches
		// the previously picked photo.
		pseudo.setText("");
		title.setText("");
		article.setText("");
	}
	
	// Screen width tool...
	@SuppressWarnings("deprecation")
	    public double getScreenWidth() {
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int width=dm.widthPixels;
	        int dens=dm.densityDpi;
	        // Pixels divided by densityDpi gives the width in inches, which onCreate compares with
	        // 3.
	        double wi=(double)width/(double)dens;
	        
	        return wi;
	    }
}
