/*
 * Holds one article's data in plain fields with getters and setters, and implements Parcelable so
 * a whole article can be written into a Parcel and rebuilt from it. writeToParcel and the Parcel
 * constructor go through the same eleven fields in the same order, and CREATOR is what Android
 * calls to rebuild one article or an array of them. Nothing is validated: every setter stores its
 * value as given.
 */
package com.bralaren.journal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Un article, ou une brève : Parcelable car les listes d'articles passent dans les intents et les
 * arguments des fragments.
 */
public class Class_Article implements Parcelable {
	private int ID;
	private String Title;
	private String Date;
	/**
	 * Stays null for an article without a photo; the list adapters then show the placeholder.
	 */
	private String Url_img;
	private int Type;
	private String Article_summary;
	private String Article_content;
	private String City_name;
	private int Images_count;
	private int Comment_count;
	private String Permalink;

	/**
	 * Leaves every string null and every int zero until the setters fill them in.
	 */
	public Class_Article() {
	}

	/**
	 * A Parcel holds no field names, only values in sequence, so these reads must follow
	 * writeToParcel exactly. Reading Type before Url_img, for example, would take a string slot as
	 * an int and shift every later field.
	 */
	protected Class_Article(Parcel in) {
		ID = in.readInt();
		Title = in.readString();
		Date = in.readString();
		// writeString and readString carry null, so an article with no photo URL comes back with
		// Url_img still null.
		Url_img = in.readString();
		Type = in.readInt();
		Article_summary = in.readString();
		Article_content = in.readString();
		City_name = in.readString();
		Images_count = in.readInt();
		Comment_count = in.readInt();
		Permalink = in.readString();
	}

	/**
	 * The write order is the contract with the Parcel constructor above: a new field needs a write
	 * here and a read in the same place there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeString(Title);
		dest.writeString(Date);
		dest.writeString(Url_img);
		dest.writeInt(Type);
		dest.writeString(Article_summary);
		dest.writeString(Article_content);
		dest.writeString(City_name);
		dest.writeInt(Images_count);
		dest.writeInt(Comment_count);
		dest.writeString(Permalink);
	}

	@Override
	public int describeContents() {
		// Zero because the article holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks up a public static field named CREATOR by reflection when unparcelling, so its
	 * name and modifiers have to stay as they are.
	 */
	public static final Creator<Class_Article> CREATOR = new Creator<Class_Article>() {
		@Override
		public Class_Article createFromParcel(Parcel in) {
			return new Class_Article(in);
		}

		@Override
		public Class_Article[] newArray(int size) {
			// Gives a typed array of the requested size with every slot null, for Parcel code that
			// reads arrays of articles.
			return new Class_Article[size];
		}
	};

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getUrl_img() {
		return Url_img;
	}
	public void setUrl_img(String url_img) {
		Url_img = url_img;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getArticle_summary() {
		return Article_summary;
	}
	public void setArticle_summary(String article_summary) {
		Article_summary = article_summary;
	}
	public String getArticle_content() {
		return Article_content;
	}
	public void setArticle_content(String article_content) {
		Article_content = article_content;
	}
	public String getCity_name() {
		return City_name;
	}
	public void setCity_name(String city_name) {
		City_name = city_name;
	}
	public int getImages_count() {
		return Images_count;
	}
	public void setImages_count(int images_count) {
		Images_count = images_count;
	}
	public int getComment_count() {
		return Comment_count;
	}
	public void setComment_count(int comment_count) {
		Comment_count = comment_count;
	}
	public String getPermalink() {
		return Permalink;
	}
	public void setPermalink(String permalink) {
		Permalink = permalink;
	}
}
