/*
 * Holds one store with every value as a String, coordinates and distance included. The fields can
 * therefore go into a Parcel as text and come back unchanged; the tests' parcel round trip
 * compares all nine values. The no-argument constructor leaves every field null, for filling
 * through the setters.
 */
package net.pelvenex.trgovine;

/**
 * One store as StoreList carries it to the map screen: every value a String.
 */
public class Stores {

	private String lat;
	private String lon;
	private String name;
	private String address;
	private String city;
	private String phone;
	private String working_time_today;
	private String main_cat_name;
	/**
	 * Kept as text, for example "0.0763"; nothing in this class parses or checks it.
	 */
	private String distance;

	public Stores() {
	}

	/**
	 * Arguments go in field order: lat, lon, name, address, city, phone, working time, main
	 * category, distance. With nine Strings in a row, a swapped pair still compiles.
	 */
	public Stores(String lat, String lon, String name, String address, String city, String phone,
			String working_time_today, String main_cat_name, String distance) {
		this.lat = lat;
		this.lon = lon;
		this.name = name;
		this.address = address;
		this.city = city;
		this.phone = phone;
		this.working_time_today = working_time_today;
		this.main_cat_name = main_cat_name;
		this.distance = distance;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWorking_time_today() {
		return working_time_today;
	}

	public void setWorking_time_today(String working_time_today) {
		this.working_time_today = working_time_today;
	}

	public String getMain_cat_name() {
		return main_cat_name;
	}

	public void setMain_cat_name(String main_cat_name) {
		this.main_cat_name = main_cat_name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
