/*
 * Holds one store's details as plain settable fields, with coordinates and distance as doubles.
 * Stores are ordered by store_distance, so Collections.sort puts the nearest first. Nothing here
 * computes the distance, so callers must set it before sorting.
 */
package net.pelvenex.trgovine;

/**
 * One store as the list screens load it. The natural order is by distance, nearest first.
 */
public class Store implements Comparable<Store> {

	private String store_name;
	private double store_lat;
	private double store_lon;
	private String store_address;
	private String store_city;
	private String store_state;
	private String store_phone;
	private String store_email;
	private String store_working_time_today;
	private String store_main_cat_name;
	/**
	 * Defaults to 0.0, so a store whose distance was never set sorts ahead of every real one.
	 */
	private double store_distance;

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public double getStore_lat() {
		return store_lat;
	}

	public void setStore_lat(double store_lat) {
		this.store_lat = store_lat;
	}

	public double getStore_lon() {
		return store_lon;
	}

	public void setStore_lon(double store_lon) {
		this.store_lon = store_lon;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getStore_city() {
		return store_city;
	}

	public void setStore_city(String store_city) {
		this.store_city = store_city;
	}

	public String getStore_state() {
		return store_state;
	}

	public void setStore_state(String store_state) {
		this.store_state = store_state;
	}

	public String getStore_phone() {
		return store_phone;
	}

	public void setStore_phone(String store_phone) {
		this.store_phone = store_phone;
	}

	public String getStore_email() {
		return store_email;
	}

	public void setStore_email(String store_email) {
		this.store_email = store_email;
	}

	public String getStore_working_time_today() {
		return store_working_time_today;
	}

	public void setStore_working_time_today(String store_working_time_today) {
		this.store_working_time_today = store_working_time_today;
	}

	public String getStore_main_cat_name() {
		return store_main_cat_name;
	}

	public void setStore_main_cat_name(String store_main_cat_name) {
		this.store_main_cat_name = store_main_cat_name;
	}

	public double getStore_distance() {
		return store_distance;
	}

	public void setStore_distance(double store_distance) {
		this.store_distance = store_distance;
	}

	@Override
	public int compareTo(Store another) {
		// Double.compare orders NaN after every number and -0.0 before 0.0. For example, 7.5, 0.2
		// and 3.0 sort to 0.2, 3.0, 7.5. Equal distances compare as 0 and keep their input order,
		// because Collections.sort is stable.
		return Double.compare(store_distance, another.store_distance);
	}
}
