/*
 * Shows one page of a media pager. The list of Class_Media items and the current index come from
 * the fragment arguments. A type containing "image" gets an image layout loaded with Picasso plus
 * its caption; any other type gets a video layout whose WebView loads the item URL with JavaScript
 * enabled. Both layouts show the position as "n/total".
 */
package com.bralaren.journal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Fragment_Article_Images extends Fragment {

	private ArrayList<Class_Media> listOfPhotos;
	private int photo_pos;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		photo_pos = getArguments().getInt("index");
		listOfPhotos = getArguments().getParcelableArrayList("listphotos");
		View rootView;
		
		// Any type string containing "image" takes this branch; every other type falls through to
		// the WebView.
		if (listOfPhotos.get(photo_pos).getType().contains("image")) {
			rootView = inflater.inflate(R.layout.fragment_article_detail_image, container, false);
			final ImageView imgV = (ImageView) rootView.findViewById(R.id.img_fragment);
			TextView imgD = (TextView) rootView.findViewById(R.id.img_descr);
			TextView imgP = (TextView) rootView.findViewById(R.id.img_pager);
			final ProgressBar pg = (ProgressBar) rootView.findViewById(R.id.loading_activity_pg);
			
			// The spinner is hidden on success and on error; a failed load shows image_border
			// instead.
			Picasso.with(getActivity().getBaseContext()).load(listOfPhotos.get(photo_pos).getUrl()).error(R.drawable.image_border).into(imgV,new Callback.EmptyCallback() {	    
				@Override public void onSuccess() {
					pg.setVisibility(View.GONE);
	    		}
				@Override public void onError() {
					pg.setVisibility(View.GONE);
				}
			});
			imgD.setText(listOfPhotos.get(photo_pos).getExcerpt());
			// Evaluated left to right, so index 0 in a list of 5 gives 0 + 1 = 1, then "1/5".
			imgP.setText(photo_pos + 1 + "/" + listOfPhotos.size());
		}
		else {
			rootView = inflater.inflate(R.layout.fragment_article_detail_video, container, false);
			WebView wbV = (WebView) rootView.findViewById(R.id.webViewVideo);
			TextView imgP = (TextView) rootView.findViewById(R.id.img_pager);
			wbV.getSettings().setJavaScriptEnabled(true);
			final Activity activity = getActivity();
			// Setting a client keeps page loads inside the WebView; load errors show their
			// description in a toast using the activity captured above.
			wbV.setWebViewClient(new WebViewClient() {
			    @Override
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			    }
			});
			wbV.loadUrl(listOfPhotos.get(photo_pos).getUrl());
			imgP.setText(photo_pos + 1 + "/" + listOfPhotos.size());
		}
		
		
		return rootView;
	}
}
