/*
 * Tests and AppStart use these static helpers in a fixed order. giveFix comes before any screen
 * that reads the location. start or launch creates an activity and waits for its loading, follow
 * comes after a click that starts another activity, and texts reads what is shown. Every start
 * ends in awaitLoad. So a returned screen that shows a ProgressDialog while loading already has
 * its list filled, or its failure toast shown.
 */
package net.pelvenex.trgovine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone's part for the tests and the start: the location fix, starting activities as the
 * system does, and reading what a screen shows.
 */
final class Host {

	static final double ZAGREB_LAT = 45.8131;
	static final double ZAGREB_LON = 15.9772;

	static void giveFix(double lat, double lon) {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is enabled and given a last known location, which is the provider
		// GPSTracker tries first.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Starts the activity that the manifest marks MAIN/LAUNCHER. */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Launches the menu and opens the screen of one of its buttons. */
	static Activity fromMenu(int button) {
		Activity menu = launch();
		menu.findViewById(button).performClick();
		return follow(menu);
	}

	/** Starts the activity that {@code from} asked for last, as the system would. */
	static Activity follow(Activity from) {
		// getNextStartedActivity consumes the intent, so each click supports exactly one follow.
		// With nothing queued, the intent is null and start throws a NullPointerException.
		return start(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			// setup runs create, start, post-create, resume and visible, so any download begun in
			// onCreate is already under way before awaitLoad.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			awaitLoad();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps row {@code position} of a list. */
	static void tapRow(ListView list, int position) {
		// Builds a fresh row view through the adapter, so rows the list has not laid out can still
		// be tapped, then clicks it as a user tap would.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Runs the main looper until the loading dialog, if one shows, is closed. */
	static void awaitLoad() {
		shadowOf(Looper.getMainLooper()).idle();
		// A dialog that is not a ProgressDialog, or no dialog at all, ends the wait at once; so
		// does one that is already closed.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		idleUntil(() -> !(dialog instanceof ProgressDialog) || !dialog.isShowing());
	}

	/** Runs the main looper, as background threads post to it, until {@code done} holds. */
	static boolean idleUntil(BooleanSupplier done) {
		// Gives up after 20 seconds and returns the condition's last value, so callers assert on
		// it rather than hang.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				// Sleeping lets background threads finish and post; idle then runs what they
				// posted on the main thread.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/** The texts a screen shows, in order, empty ones left out; a list shows each of its rows. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A TextView with empty text adds nothing; one with text adds it whole.
		if (view instanceof TextView) {
			if (((TextView) view).length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
		} else if (view instanceof AdapterView) {
			// AdapterView is checked before ViewGroup because a ListView is both. Each row is
			// built fresh from the adapter, so rows off screen are read too.
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				texts.addAll(texts(adapter.getView(i, null, (ViewGroup) view)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// INVISIBLE or GONE children, and everything beneath them, are skipped.
				if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
					texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
				}
			}
		}
		return texts;
	}

	static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
