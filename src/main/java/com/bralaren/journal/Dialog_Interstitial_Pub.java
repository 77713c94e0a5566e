/*
 * Shows HTML content supplied by the host activity in a JavaScript-enabled WebView inside an alert
 * dialog, with a close button. Both the HTML and the close action go through the host activity,
 * which must be an Activity_Splash_Screen or the casts fail.
 */
package com.bralaren.journal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class Dialog_Interstitial_Pub extends DialogFragment {
	
    @SuppressLint("InflateParams")
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.interstitial_dialog, null);
        WebView wv = (WebView) rootView.findViewById(R.id.interstitialWebView);  
        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadData(((Activity_Splash_Screen)getActivity()).getInterstitialContent(), "text/html", "utf-8"); 
        
        Button bt = (Button) rootView.findViewById(R.id.interstitialCloseWebView);
 	    // The button only calls setPubShow(false) on the host; nothing in this listener dismisses
 	    // the dialog itself.
 	    bt.setOnClickListener(new View.OnClickListener() {
 	      @Override
 	      public void onClick(View v) {
	        	((Activity_Splash_Screen)getActivity()).setPubShow(false);
 	      }
 	    });
        
        builder.setView(rootView);
        
        return builder.create();
    }
}
