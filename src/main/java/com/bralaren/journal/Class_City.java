package com.bralaren.journal;

/**
 * Une commune du département ; Checked marque celles que l'utilisateur a choisies pour "Mon actu".
 */
public class Class_City {
	/**
	 * No constructor: a new city has a null name and zero coordinates, and starts unchecked until
	 * the setters run.
	 */
	private String Nom;
	private double Lat;
	private double Lon;
	private boolean Checked;

	public String getNom() {
		return Nom;
	}
	public void setNom(String nom) {
		Nom = nom;
	}
	public double getLat() {
		return Lat;
	}
	public void setLat(double lat) {
		Lat = lat;
	}
	public double getLon() {
		return Lon;
	}
	public void setLon(double lon) {
		Lon = lon;
	}
	public boolean isChecked() {
		return Checked;
	}
	public void setChecked(boolean checked) {
		Checked = checked;
	}
}
