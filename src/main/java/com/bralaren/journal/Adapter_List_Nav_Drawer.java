/*
 * Builds navigation drawer rows from two parallel lists matched by index, a label and an icon
 * resource id per row. The item at a position is its label string and the item id is the position
 * itself. A ViewHolder stored in the row's tag keeps the icon and label views, so findViewById
 * runs only when a row is first inflated and reused rows skip the lookup.
 */
package com.bralaren.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer, an icon beside each label; getItem gives the label, which
 * Activity_Main reads to choose the page.
 */
public class Adapter_List_Nav_Drawer extends BaseAdapter {

    /**
     * getCount uses this list's size, so icons needs at least as many entries as labels, or
     * getView throws IndexOutOfBoundsException.
     */
    private ArrayList<String> labels;
    private ArrayList<Integer> icons;
    private LayoutInflater layoutInflater;

    public Adapter_List_Nav_Drawer(Context context, ArrayList<String> labels, ArrayList<Integer> icons) {
        this.labels = labels;
        this.icons = icons;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's two child views so a reused row can be filled without searching its view tree
     * again.
     */
    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.affichage_nav_drawer_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.nav_icon);
            holder.label = (TextView) convertView.findViewById(R.id.nav_label);
            // The tag lets the else branch below get the holder back when ListView passes this
            // view in again as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both values are set on every call because a reused row still shows the icon and label of
        // the row it last held.
        holder.icon.setImageResource(icons.get(position));
        holder.label.setText(labels.get(position));
        return convertView;
    }
}
