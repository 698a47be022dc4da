package br.com.velratia.usertools.model;

import java.io.Serializable;

/**
 * A control point (a stop) of a bus line. Points of several lines at one place share their
 * pointLocationId. Serializable, so it travels between the screens in a Bundle.
 */
public class ControlPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long controlPointId;
	private Long pointLocationId;
	private Long busServiceId;
	private String name;
	private double latitude;
	private double longitude;
	/**
	 * Where the point falls along the line's pattern; null for a point off the pattern.
	 */
	private Double patternFraction;

	public Long getControlPointId() {
		return controlPointId;
	}

	public void setControlPointId(Long controlPointId) {
		this.controlPointId = controlPointId;
	}

	public Long getPointLocationId() {
		return pointLocationId;
	}

	public void setPointLocationId(Long pointLocationId) {
		this.pointLocationId = pointLocationId;
	}

	public Long getBusServiceId() {
		return busServiceId;
	}

	public void setBusServiceId(Long busServiceId) {
		this.busServiceId = busServiceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Double getPatternFraction() {
		return patternFraction;
	}

	public void setPatternFraction(Double patternFraction) {
		this.patternFraction = patternFraction;
	}
}
