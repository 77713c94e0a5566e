package com.bralaren.journal;

/**
 * Un commentaire d'article ; Position alterne d'une ligne à l'autre et choisit la couleur du fond.
 */
public class Class_Comment {
	private int Id;
	private String Content;
	private String Author;
	private String Date;
	/**
	 * Not computed here: whoever fills the list must give each comment the opposite of the one
	 * before. Left unset, it is false.
	 */
	private boolean Position;

	public void setId(int id) {
		Id = id;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public boolean isPosition() {
		return Position;
	}
	public void setPosition(boolean position) {
		Position = position;
	}
}
