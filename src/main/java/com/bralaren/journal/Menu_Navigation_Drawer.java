/*
 * Fills the navigation drawer's list with a fixed set of menu labels and icons and attaches an
 * ActionBarDrawerToggle to a drawer layout. The adapter and toggle act on the list view and drawer
 * layout passed to initNavigationDrawer, not on this instance.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class Menu_Navigation_Drawer extends DrawerLayout {

    // Gestion du menu
    private ListView listViewDrawer;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;


    public Menu_Navigation_Drawer(Context context) {
        super(context);
    }

    public void initNavigationDrawer(Context context, ListView listViewDrawer, DrawerLayout drawerLayout, Activity activity)
    {
        this.listViewDrawer = listViewDrawer;
        this.drawerLayout = drawerLayout;

        Adapter_List_Nav_Drawer adapter = new Adapter_List_Nav_Drawer(getContext(), getMenuItems(), this.getMenuDrawable());
        this.listViewDrawer.setAdapter(adapter);

        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Called after the listener is set, so the indicator matches the drawer's current open or
        // closed state.
        drawerToggle.syncState();

    }

    /**
     * Parallel to getMenuDrawable: entry i of each list is one menu row, so both must keep the
     * same order and length, here 10.
     */
    private ArrayList<String> getMenuItems(){
        ArrayList<String> results = new ArrayList<String>();
        results.add("Accueil");
        results.add("Brèves");
        results.add("Favoris");
        results.add("Mon actu");
        results.add("Agenda");
        results.add("Cinéma");
        results.add("Reporter");
        results.add("Réglages");
        results.add("Qui sommes-nous ?");
        results.add("Autres Applications");
        return results;
    }

    private ArrayList<Integer> getMenuDrawable(){
        ArrayList<Integer> results = new ArrayList<Integer>();
        results.add(R.drawable.ic_action_home);
        results.add(R.drawable.ic_action_time);
        results.add(R.drawable.ic_action_not_important);
        results.add(R.drawable.ic_action_place);
        results.add(R.drawable.ic_action_go_to_today);
        results.add(R.drawable.ic_action_video);
        results.add(R.drawable.ic_action_camera);
        results.add(R.drawable.ic_action_settings);
        results.add(R.drawable.ic_action_about);
        results.add(R.drawable.ic_action_share);
        return results;
    }
}
