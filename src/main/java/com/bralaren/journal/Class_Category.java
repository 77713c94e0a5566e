package com.bralaren.journal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable because the adapter puts lists of categories in Fragment arguments.
 */
public class Class_Category implements Serializable{
	private static final long serialVersionUID = 1L;
	private int ID;
	private String Name;
	private int categIdSite;
	private String color;
	/**
	 * Stays null until setListOfArticle is called.
	 */
	private ArrayList<Class_Article> listOfArticle;
	/**
	 * No articles are marked as available until setArticleAvailable is called.
	 */
	private boolean articleAvailable=false;
	private boolean active;
	/**
	 * Left unset, active and moreArticle are false.
	 */
	private boolean moreArticle;
	
	public boolean isMoreArticle() {
		return moreArticle;
	}
	public void setMoreArticle(boolean moreArticle) {
		this.moreArticle = moreArticle;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

	public int getCategIdSite() {
		return categIdSite;
	}
	public void setCategIdSite(int categIdSite) {
		this.categIdSite = categIdSite;
	}
	public ArrayList<Class_Article> getListOfArticle() {
		return listOfArticle;
	}
	public void setListOfArticle(ArrayList<Class_Article> listOfArticle) {
		this.listOfArticle = listOfArticle;
	}
	public boolean isArticleAvailable() {
		return articleAvailable;
	}
	public void setArticleAvailable(boolean articleAvailable) {
		this.articleAvailable = articleAvailable;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
}
