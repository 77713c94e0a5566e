/*
 * Binds comments to rows that show the author, the text and the formatted date, reusing recycled
 * rows through a ViewHolder kept in each row's tag. Each comment's isPosition flag chooses a white
 * or a snow background.
 */
package com.bralaren.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter_List_Comment extends BaseAdapter {

    private ArrayList<Class_Comment> listData;
    private LayoutInflater layoutInflater;
    
    public Adapter_List_Comment(Context context, ArrayList<Class_Comment> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and notifies the list so it redraws.
     */
    public void setListData(ArrayList<Class_Comment> newList){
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
     * Child views looked up once for each inflated row and kept in its tag.
     */
    static class ViewHolder {
    	TextView auteur;
    	TextView comment;
    	TextView date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		    convertView = layoutInflater.inflate(R.layout.affichage_comment, null);
		    holder = new ViewHolder();
		    holder.auteur = (TextView) convertView.findViewById(R.id.author_comment);
		    holder.comment = (TextView) convertView.findViewById(R.id.content_comment);
		    holder.date = (TextView) convertView.findViewById(R.id.date_comment);
		    convertView.setTag(holder);
		} else {
		    // Get holder back...much faster than inflate
		    holder = (ViewHolder) convertView.getTag();
		}
		
		Class_Comment commentItem = listData.get(position);
		// Both colours are set explicitly, so a recycled row does not keep the background of the
		// comment it showed before.
		if(commentItem.isPosition()){
			convertView.setBackgroundResource(R.color.white);
		}else{
			convertView.setBackgroundResource(R.color.snow);
		}
		// Author names are prefixed with "De ".
		holder.auteur.setText("De "+commentItem.getAuthor());
		holder.comment.setText(commentItem.getContent());
		Fonctions fonctions =new Fonctions();
		
		// The date is turned into a string with toString before the shared formatter reads it.
		holder.date.setText(fonctions.formateDate(commentItem.getDate().toString()));

		return convertView;
    }
}
