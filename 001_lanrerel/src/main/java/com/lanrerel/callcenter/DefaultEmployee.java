package com.lanrerel.callcenter;

import java.io.Serializable;

/**
 * The default Employee: the id and name entered at the call center.
 */
class DefaultEmployee implements Employee, Serializable {
	private final String id;
	private final String name;

	DefaultEmployee(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
