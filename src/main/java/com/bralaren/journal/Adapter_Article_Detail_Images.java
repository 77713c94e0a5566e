/*
 * Supplies a pager with one Fragment_Article_Images per photo. Each page gets the full photo list
 * under "listphotos" plus its own index, and the fragment picks its photo from them; the page
 * count is the list size.
 */
package com.bralaren.journal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class Adapter_Article_Detail_Images extends FragmentPagerAdapter {

		private ArrayList<Class_Media> listOfPhotos;
		
		public Adapter_Article_Detail_Images(android.support.v4.app.FragmentManager fm, ArrayList<Class_Media> listOfPhotos) {
			super(fm);	
			
			this.listOfPhotos = listOfPhotos;
		}
		
		@Override
		public Fragment getItem(int index) {
			
			Fragment f = new Fragment_Article_Images();
			Bundle args = new Bundle();
			// The data travels in the arguments Bundle, which the framework keeps when it
			// re-creates the fragment.
			args.putParcelableArrayList("listphotos", listOfPhotos);
			args.putInt("index", index);
			f.setArguments(args);
			
			return f;
		}

		@Override
		public int getCount() {
			return listOfPhotos.size();
		}
			
		
}
