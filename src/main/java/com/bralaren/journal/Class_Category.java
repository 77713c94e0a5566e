/*
 * Describes one news category with its site id, colour, flags and the articles loaded for it, and
 * can be passed between screens either serialized or as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so any new field must go at the same
 * place in both.
 */
package com.bralaren.journal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parcelable because the splash screen and the adapter put lists of categories in intents and
 * Fragment arguments; the articles travel with their category.
 */
public class Class_Category implements Serializable, Parcelable{
	private static final long serialVersionUID = 1L;
	private int ID;
	private String Name;
	private int categIdSite;
	private String color;
	private ArrayList<Class_Article> listOfArticle;
	private boolean articleAvailable=false;
	private boolean active;
	private boolean moreArticle;

	public Class_Category() {
	}

	protected Class_Category(Parcel in) {
		ID = in.readInt();
		Name = in.readString();
		categIdSite = in.readInt();
		color = in.readString();
		// Articles are rebuilt with Class_Article's CREATOR, so Class_Article must write itself in
		// the form that CREATOR reads.
		listOfArticle = in.createTypedArrayList(Class_Article.CREATOR);
		// Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
		// back as true.
		articleAvailable = in.readByte() != 0;
		active = in.readByte() != 0;
		moreArticle = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Name);
		dest.writeInt(categIdSite);
		dest.writeString(color);
		dest.writeTypedList(listOfArticle);
		dest.writeByte((byte) (articleAvailable ? 1 : 0));
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeByte((byte) (moreArticle ? 1 : 0));
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/**
	 * Android uses this CREATOR to rebuild categories, and arrays of them, from a Parcel, such as
	 * the list that the tab adapter puts in Fragment arguments.
	 */
	public static final Creator<Class_Category> CREATOR = new Creator<Class_Category>() {
		@Override
		public Class_Category createFromParcel(Parcel in) {
			return new Class_Category(in);
		}

		@Override
		public Class_Category[] newArray(int size) {
			return new Class_Category[size];
		}
	};
	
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
