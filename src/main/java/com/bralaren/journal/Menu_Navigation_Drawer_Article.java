/*
 * Fills an article screen's drawer list with the given articles, passing the current position to
 * the adapter.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class Menu_Navigation_Drawer_Article extends DrawerLayout {
    // Gestion du menu
    private ListView listViewDrawer;
    private ArrayList<Class_Article> ListOfArticle = new ArrayList<>();
    private int position;


    /**
     * The list and position are kept for initNavigationDrawer, which must be called to show them.
     */
    public Menu_Navigation_Drawer_Article(Context context, ArrayList<Class_Article> listOfArticle, int position) {
        super(context);
        this.ListOfArticle = listOfArticle;
        this.position = position;
    }

    /**
     * Only the list view and context are used here; the drawer layout and activity are not.
     */
    public void initNavigationDrawer(Context context, ListView listViewDrawer, DrawerLayout drawerLayout, Activity activity)
    {
        this.listViewDrawer = listViewDrawer;
        Adapter_List_Article_Navigation_Drawer adapter = new Adapter_List_Article_Navigation_Drawer(context, ListOfArticle, position);
        this.listViewDrawer.setAdapter(adapter);
    }
}
