/*
 * Gives a ListView one TextView row per article, showing its title, and paints the row whose index
 * equals the position passed to the constructor in the default colour and every other row white.
 * Rows are reused through convertView, so each call sets both the text and the background.
 */
package com.bralaren.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Titles of the articles beside the one being read; the row at the given position, the article on
 * screen, is marked in the default colour.
 */
public class Adapter_List_Article_Navigation_Drawer extends BaseAdapter {

    private ArrayList<Class_Article> listData;
    /**
     * Index of the highlighted row, set once at construction; moving the mark needs a new adapter.
     */
    private int position;
    private LayoutInflater layoutInflater;

    public Adapter_List_Article_Navigation_Drawer(Context context, ArrayList<Class_Article> listData, int position) {
        this.listData = listData;
        this.position = position;
        layoutInflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs simple_list_item_2's root view to be a TextView, because the inflated
        // view itself is the row.
        TextView title = (TextView) (convertView == null
                ? layoutInflater.inflate(R.layout.simple_list_item_2, parent, false) : convertView);
        title.setText(listData.get(position).getTitle());
        // Both branches set a background, so a reused row loses an old mark: if row 1 is marked
        // and its view is reused for row 4, it turns white.
        title.setBackgroundResource(position == this.position ? R.color.defaultColor : R.color.white);
        return title;
    }
}
