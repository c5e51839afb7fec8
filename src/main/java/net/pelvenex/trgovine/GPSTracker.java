/*
 * Picks a location provider once, at construction, preferring GPS over the network provider. It
 * registers itself for updates from that provider and seeds the position with the provider's last
 * known fix. After that, onLocationChanged overwrites the position and the getters read whatever
 * is current. canGetLocation tells callers whether any provider was on; when it is false,
 * showSettingsAlert lets the user open the location settings.
 */
package net.pelvenex.trgovine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The user's position from the GPS provider, or from the network provider when GPS is off: the
 * last known location, kept current by location updates.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Updates arrive at most once a minute (60000 ms), and only after a move of at least 10
	 * metres.
	 */
	private static final long MIN_TIME_BW_UPDATES = 60000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context mContext;
	private boolean canGetLocation = false;
	/**
	 * Written by the location callback and read by the getters, possibly on different threads,
	 * hence volatile. It is null until a fix is known.
	 */
	private volatile Location location;

	public GPSTracker(Context context) {
		mContext = context;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		String provider = null;
		// GPS wins whenever it is enabled. With both providers off, provider stays null, nothing
		// is registered and the position stays null.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}

		if (provider != null) {
			canGetLocation = true;
			// Registering a listener this way needs a Looper on the calling thread, which the main
			// thread has.
			locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
					MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			// May be null when the provider has no fix yet. The getters then report 0 until the
			// first update arrives.
			location = locationManager.getLastKnownLocation(provider);
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		// A missing fix reads as latitude 0 and longitude 0, which this value alone does not tell
		// apart from a real position there.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * Asks the user to turn location on: the positive button opens the system's location settings.
	 */
	public void showSettingsAlert() {
		// mContext has to be able to show a dialog, such as an Activity, because the alert needs a
		// window to attach to.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle(R.string.gps_settings_title);
		alertDialog.setMessage(R.string.gps_settings_message);
		alertDialog.setPositiveButton(R.string.gps_settings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton(R.string.gps_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
