package br.com.velratia.usertools.model;

import java.io.Serializable;

/**
 * A bus line. Serializable, so it travels between the screens in a Bundle.
 */
public class BusService implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long busServiceId;
	private String name;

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
}
