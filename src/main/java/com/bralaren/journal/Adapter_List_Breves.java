/*
 * Binds short news items to rows of a single layout, formats their dates with the short-item
 * formatter and loads thumbnails with Picasso. Every call builds a fresh ViewHolder from whichever
 * view it uses, new or recycled, and stores it as the row's tag.
 */
package com.bralaren.journal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_List_Breves extends BaseAdapter {

    private ArrayList<Class_Article> listData;

    private LayoutInflater layoutInflater;
    private Context mContext;

    public Adapter_List_Breves(Context context, ArrayList<Class_Article> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
        mContext=context;
    }

    public void setListData(ArrayList<Class_Article> newList){
             listData = newList;
             notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's child views for the binding done in getView.
     */
    static class ViewHolder {
        TextView headlineView;
        ImageView imageView;
        TextView dateArticle;
        ProgressBar progressBar;

    }
    
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
		Class_Article newsItem = listData.get(position);
		ViewHolder holder;
		if (convertView == null) {
		      // Only a missing view is inflated; a recycled one is reused as it is, since every
		      // row shares this layout.
		      convertView = layoutInflater.inflate(R.layout.affichage_item_breve, null);

		    
		}
		// The holder is rebuilt on each call rather than read back from the tag, so the four
		// lookups run for every row shown.
		holder = new ViewHolder();
	    holder.headlineView = (TextView) convertView.findViewById(R.id.title_breve);
	    holder.imageView = (ImageView) convertView.findViewById(R.id.thumbImage_breve);
	    holder.dateArticle = (TextView) convertView.findViewById(R.id.date_breve);
	    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_activity_pg);
	    convertView.setTag(holder);
		
		holder.headlineView.setText(newsItem.getTitle());
		
		Fonctions fonctions =new Fonctions();
		// Dates go through formateDateBreves here, while the article list uses formateDate.
		holder.dateArticle.setText(fonctions.formateDateBreves(newsItem.getDate()));
		

		
		// Affichage image
			if(holder.imageView!=null){
				// With no URL the placeholder is shown, in place of whatever a recycled row showed
				// or was still loading, and the spinner is hidden.
				if (newsItem.getUrl_img() == null) {
					 Picasso.with(mContext).cancelRequest(holder.imageView);
					 holder.imageView.setImageDrawable(holder.imageView.getContext().getResources().getDrawable(R.drawable.list_placeholder));
					 holder.progressBar.setVisibility(View.GONE); 
				}else{
				      // The spinner's visibility is not set before this load; both callbacks hide
				      // it, and a failed load shows the placeholder drawable.
				      Picasso.with(mContext).load(newsItem.getUrl_img()).error(R.drawable.list_placeholder).into(holder.imageView, new Callback.EmptyCallback() {
				   	   @Override 
				   	   public void onSuccess() { 
				   		   holder.progressBar.setVisibility(View.GONE); 
				   	   }
				   	   
				   	   @Override 
				   	   public void onError() {  
				   		   holder.progressBar.setVisibility(View.GONE);
				   	   }
				     });
				 }
		   }

		return convertView;
    }
}
