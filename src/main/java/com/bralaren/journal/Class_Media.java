/*
 * Holds one media item, with an id, a URL, a type, a title and an excerpt, and implements
 * Parcelable so it can be written into a Parcel and rebuilt. writeToParcel and the Parcel
 * constructor go through the same five fields in the same order, an int first and then four
 * strings, and CREATOR rebuilds single items and arrays.
 */
package com.bralaren.journal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Une photo ou une vidéo d'un article ; Type est le type MIME ("image/jpeg", "video/mp4"...).
 */
public class Class_Media implements Parcelable {
	private int ID;
	private String Url;
	private String Type;
	private String Title;
	private String Excerpt;

	public Class_Media() {
	}

	/**
	 * The reads mirror writeToParcel one for one, since the Parcel holds only values in sequence;
	 * reordering either side would put one field's value into another.
	 */
	protected Class_Media(Parcel in) {
		ID = in.readInt();
		Url = in.readString();
		Type = in.readString();
		Title = in.readString();
		Excerpt = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Url);
		dest.writeString(Type);
		dest.writeString(Title);
		dest.writeString(Excerpt);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this field by its exact name when unparcelling, so the name and its public
	 * static final modifiers must stay.
	 */
	public static final Creator<Class_Media> CREATOR = new Creator<Class_Media>() {
		@Override
		public Class_Media createFromParcel(Parcel in) {
			return new Class_Media(in);
		}

		@Override
		public Class_Media[] newArray(int size) {
			return new Class_Media[size];
		}
	};

	public void setID(int iD) {
		ID = iD;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getExcerpt() {
		return Excerpt;
	}
	public void setExcerpt(String excerpt) {
		Excerpt = excerpt;
	}
}
