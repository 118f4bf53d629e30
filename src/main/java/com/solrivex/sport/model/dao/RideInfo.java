/*
 * Holds a nullable Long id and a double total distance. The empty and id-only constructors leave
 * the distance at its default of 0.0.
 */
package com.solrivex.sport.model.dao;

/**
 * 用户行程信息
 */
public class RideInfo {

	/**
	 * Boxed, so it may be null, unlike the primitive distance.
	 */
	private Long id;

	private double user_total_distance;

	public RideInfo() {
	}

	public RideInfo(Long id) {
		this.id = id;
	}

	public RideInfo(Long id, double user_total_distance) {
		this.id = id;
		this.user_total_distance = user_total_distance;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public double getUser_total_distance() {
		return user_total_distance;
	}

	public void setUser_total_distance(double user_total_distance) {
		this.user_total_distance = user_total_distance;
	}
}
