/*
 * Replaces Geocoder.getFromLocation under Robolectric, returning a single Address built from the
 * requested coordinates and the static city name.
 */
package net.pelvenex.trgovine;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's geocoder under Robolectric: answers the city that a test or the start gives for the
 * fix, or null, as a phone's geocoder does with no match or no service.
 */
@Implements(Geocoder.class)
public class CityGeocoder {

	/** Kept for the whole JVM, not reset between tests: each test that opens My city sets it. */
	static String city;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// maxResults is ignored, so at most one address is ever returned.
		if (city == null) {
			return null;
		}
		List<Address> addresses = new ArrayList<Address>();
		// The address takes the default locale; only the coordinates and the locality are set.
		Address address = new Address(Locale.getDefault());
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setLocality(city);
		addresses.add(address);
		return addresses;
	}
}
