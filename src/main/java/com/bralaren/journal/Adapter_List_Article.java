/*
 * Binds articles to list rows, using one layout for type 1 articles and another for the rest, and
 * loads each row's thumbnail with Picasso while a spinner shows. Rows are recycled per view type.
 * A ViewHolder stored in each new row's tag keeps its child views, so a reused row skips the
 * lookups. Calling setListData with a new list triggers a redraw.
 */
package com.bralaren.journal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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

@SuppressLint("InflateParams")
public class Adapter_List_Article extends BaseAdapter {

    private ArrayList<Class_Article> listData;

    private LayoutInflater layoutInflater;
    private Context mContext;

    public Adapter_List_Article(Context context, ArrayList<Class_Article> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
        mContext=context;
    }

    /**
     * Swaps in the new list reference and notifies the list so it rebuilds its rows; the old list
     * itself is left unchanged.
     */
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    /**
     * Type 1 articles have their own layout, so the list recycles their rows apart from the others.
     */
    @Override
    public int getItemViewType(int position) {
        return listData.get(position).getType() == 1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Caches the row's child views; getView stores one in each new row's tag and reads it back
     * when the row is reused.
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
		// The layout is picked from the item's type; a recycled row comes from an item of the same
		// view type, so it already has that layout.
		if (convertView == null) {
		    switch(newsItem.getType()){
		    case 1:
		      convertView = layoutInflater.inflate(R.layout.affichage_main_item, null);
		      break;
		    default:
			  convertView = layoutInflater.inflate(R.layout.affichage_list_item_left, null);
			  break;
		    }
		    holder = new ViewHolder();
		    holder.headlineView = (TextView) convertView.findViewById(R.id.title);
		    holder.imageView = (ImageView) convertView.findViewById(R.id.thumbImage);
		    holder.dateArticle = (TextView) convertView.findViewById(R.id.date_article);
		    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_activity_pg);
		    convertView.setTag(holder);
		} else {
		    // Get holder back...much faster than inflate
		    holder = (ViewHolder) convertView.getTag();
		}
		holder.headlineView.setText(newsItem.getTitle());
		
		Fonctions fonctions =new Fonctions();
		holder.dateArticle.setText(fonctions.formateDate(newsItem.getDate()));
		
		// Affichage image
			if(holder.imageView!=null){
				// This block runs only if the inflated layout has a thumbImage view, since
				// findViewById returns null otherwise.
				if (newsItem.getUrl_img() == null) {
					 // Cancelling any pending load for this image view keeps an earlier item's
					 // download from landing in a recycled row after the placeholder is set.
					 Picasso.with(mContext).cancelRequest(holder.imageView);
					 holder.imageView.setImageDrawable(holder.imageView.getContext().getResources().getDrawable(R.drawable.list_placeholder));
					 holder.progressBar.setVisibility(View.GONE); 
				}else{
					  // The spinner shows while the image loads, and both callbacks hide it, so it
					  // ends hidden whether the load succeeds or falls back to the error
					  // placeholder.
					  holder.progressBar.setVisibility(View.VISIBLE);
				      Picasso.with(mContext).load(newsItem.getUrl_img()).error(R.drawable.list_placeholder).into(holder.imageView, new Callback.EmptyCallback() {
				   	   @Override 
				   	   public void onSuccess() { 
				   		   holder.progressBar.setVisibility(View.GONE); 
				   	   }
				   	   
				   	   @Override 
				   	   public void onError() {  
				   		   holder.progressBar.setVisibility(View.GONE);
				   		   // Permet de capturer les erreurs de picasso
				   		   Log.d(newsItem.getTitle(),newsItem.getUrl_img());
				   	   }
				     });
				 }
		   }

		return convertView;
    }
}
