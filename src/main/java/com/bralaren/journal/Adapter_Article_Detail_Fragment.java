/*
 * Supplies a pager with one Fragment_Article_Detail per article. Each page gets the whole article
 * list plus its own index, and the fragment picks its article from them; the page count is the
 * list size.
 */
package com.bralaren.journal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Adapter_Article_Detail_Fragment extends FragmentPagerAdapter {
		
	private ArrayList<Class_Article> ListOfArticle;
	
	public Adapter_Article_Detail_Fragment(android.support.v4.app.FragmentManager fm, ArrayList<Class_Article> ListOfArticle) {
		super(fm);	
		
		this.ListOfArticle = ListOfArticle;
	}
	
	@Override
	public Fragment getItem(int index) {
		
		Fragment f = new Fragment_Article_Detail();
		Bundle args = new Bundle();
		// The data travels in the arguments Bundle, which the framework keeps when it re-creates
		// the fragment.
		args.putParcelableArrayList("article", ListOfArticle);
		args.putInt("index", index);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public int getCount() {
		return ListOfArticle.size();
	}
		
	
}
