/*
 * Supplies one article-list fragment per category to a view pager and sizes pages from the width
 * value given at construction. Each fragment gets the whole category list and its own index in its
 * arguments, and uses them to pick its category.
 */
package com.bralaren.journal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Adapter_Article_List_Fragment_Tabs extends FragmentPagerAdapter {

    private ArrayList<Class_Category> ListOfCategory;
    private double width;
    public Adapter_Article_List_Fragment_Tabs(double w, Context mContext,
            FragmentManager fm, ArrayList<Class_Category> ListOfCategory) {
        super(fm);
        this.ListOfCategory = ListOfCategory;
        this.width=w;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment f = new Fragment_Article_List();
        Bundle args = new Bundle();
        args.putParcelableArrayList("category", this.ListOfCategory);
        args.putInt("index", index);
        f.setArguments(args);
        return f;
        }

    @Override
    public int getCount() {
        return ListOfCategory.size();
    }

    public void setListOfCategory(ArrayList<Class_Category> ListOfCategory) {
        this.ListOfCategory = ListOfCategory;
    }

    @Override
    public float getPageWidth(int position) {
		// A width from 5.0 to 6.1 gives 0.48, so about two pages share the screen, and above 6.1
		// it gives 0.32, about three; any lower width, such as 4.7, gives full-width pages.
		return (this.width>=5.0 && this.width <=6.1) ? 0.48f:(this.width >6.1) ? 0.32f :1.0f;
    }
}
