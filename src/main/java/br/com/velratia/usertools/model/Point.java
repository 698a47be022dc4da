/*
 * Plain holder of a path point: way can only be set, while latitude and longitude are both set and
 * read back.
 */
package br.com.velratia.usertools.model;

/**
 * A point of a bus line's path, in degrees.
 */
public class Point {

	private int way;
	private double latitude;
	private double longitude;

	public void setWay(int way) {
		this.way = way;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
