/*
 * Shows a list of cities, highlights the selected ones and tracks which positions are selected.
 * Selection is kept in two places: mSelection maps list positions to true, and each city's checked
 * flag drives the row colour. Cities saved earlier are matched by exact longitude and latitude and
 * start out selected. Removing or clearing a selection also deletes the matching entries from the
 * saved list passed in, which the caller shares.
 */
package com.bralaren.journal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Adapter_List_City extends BaseAdapter{
	/**
	 * Keys are positions in listData, so they stay valid only while that list keeps its order.
	 */
	private HashMap<Integer,Boolean> mSelection = new HashMap<Integer,Boolean>(); 
	private LayoutInflater layoutInflater;
	private ArrayList<Class_City> listData;
	private ArrayList<Class_City> listSavedCity;

	public Adapter_List_City(Context context, ArrayList<Class_City> listData,ArrayList<Class_City> listSavedCity) {
		this.listData = listData;
		this.listSavedCity=listSavedCity;
		layoutInflater = LayoutInflater.from(context);
		//*****************************
		// On vérifie si une commune n'a pas été sauvegardée
		//*****************************
		// Saved cities are selected from the start, whether or not their row is ever drawn.
		for(int position=0;position<listData.size();position++){
			for(Class_City saved : listSavedCity){
				if(saved.getLon()==listData.get(position).getLon() && saved.getLat()==listData.get(position).getLat()){
					mSelection.put(position,true);
					listData.get(position).setChecked(true);
				}
			}
		}
	}
	
	/**
	 * Returns a city for every key in mSelection, whatever its Boolean value, in HashMap iteration
	 * order rather than list order.
	 */
	public ArrayList<Class_City> getSelection(){
		
		ArrayList<Class_City> listCitySelected = new ArrayList<Class_City>();
		
		for(Map.Entry<Integer, Boolean> entry : mSelection.entrySet()) {
			  Integer key = entry.getKey();
			  Class_City city=(Class_City) getItem(key);
			  listCitySelected.add(city);
		}
		return listCitySelected;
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
	
	static class ViewHolder {
		TextView textView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.affichage_city, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.city_text_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Class_City city = listData.get(position);

		holder.textView.setText(city.getNom());
		// Both branches set the background, so a recycled row never keeps the previous city's
		// colour.
		if(city.isChecked()){
			holder.textView.setBackgroundResource(R.color.defaultColor);
		}else{
			holder.textView.setBackgroundResource(R.color.white);
		}
		
		return convertView;
	}
	
	/**
	 * Records the position, marks the city checked (true whatever value is passed), then redraws
	 * so the row changes colour.
	 */
	public void setNewSelection(int position, boolean value) { 
		  mSelection.put(position, value); 
		  Class_City city = (Class_City) getItem(position);
		  city.setChecked(true);
		  notifyDataSetChanged(); 
	} 
	
	public void removeSelection(int position) { 
		  mSelection.remove(position);
		  Class_City city = (Class_City) getItem(position);
		  
			// Saved cities are matched by equal coordinates, as in the constructor.
			for(int i=0;i<listSavedCity.size();i++){
				if(listSavedCity.get(i).getLon()==city.getLon() && listSavedCity.get(i).getLat()==city.getLat()){
					listSavedCity.remove(i);
				}
			}
		  city.setChecked(false);
		  notifyDataSetChanged(); 
	} 
	
	/**
	 * Unchecks each city in mSelection before dropping the map, and also empties the saved list
	 * shared with the caller.
	 */
	public void clearSelection() {
		  listSavedCity.clear();
		  for(Map.Entry<Integer, Boolean> entry : mSelection.entrySet()) {
			  Integer key = entry.getKey();
			  Class_City city=(Class_City) getItem(key);
			  city.setChecked(false);
		  }
		  mSelection = new HashMap<Integer, Boolean>(); 
		  notifyDataSetChanged(); 
	} 

}
