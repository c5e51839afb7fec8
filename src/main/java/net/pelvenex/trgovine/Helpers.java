/*
 * Turns two coordinates into a great-circle distance in kilometres or miles.
 */
package net.pelvenex.trgovine;

public class Helpers {

	private static final double EARTH_RADIUS_KM = 6371.0;

	/**
	 * Great-circle distance between two points given in degrees: kilometres for unit "K",
	 * statute miles otherwise.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Haversine formula on a sphere of radius 6371 km. From 0,0 to 1,0 the value of a is about
		// 7.615e-5, giving about 111.195 km.
		double km = 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
		// The unit test is case-sensitive and null-safe: "k" or null gives miles, so 111.195 km
		// comes out as about 69.09.
		return "K".equals(unit) ? km : km / 1.609344;
	}
}
