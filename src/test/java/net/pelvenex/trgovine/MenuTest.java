/*
 * Checks the launcher menu. With a GPS fix, each of its three buttons starts its screen with the
 * same enter and exit animations. With both providers off, the nearby-stores button starts nothing
 * and shows the settings alert, whose positive button opens the location settings.
 */
package net.pelvenex.trgovine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class MenuTest {

	@Test
	public void withAFixEachButtonOpensItsScreen() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		Activity menu = Host.launch();
		assertTrue(menu instanceof AppMenuActivity);

		int[] buttons = {R.id.btn_menu_store_geolocate, R.id.btn_menu_all_stores, R.id.btn_menu_my_city};
		Class<?>[] screens = {GeolocateActivity.class, AllStoresActivity.class, MyCityActivity.class};
		// The buttons and screens arrays pair by index. getNextStartedActivity consumes each
		// intent, so every click is checked against its own intent.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(R.animator.animation1, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.animator.animation2, shadowOf(menu).getPendingTransitionExitAnimationResourceId());
		}
	}

	@Test
	public void withoutAFixTheSettingsAlertOpensLocationSettings() {
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Both providers must be off for GPSTracker's canGetLocation to be false; with GPS off
		// alone it would fall back to the network provider.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Activity menu = Host.launch();

		menu.findViewById(R.id.btn_menu_store_geolocate).performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog delivers button clicks through a message on the main looper, so the looper
		// runs before the settings intent is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(menu).getNextStartedActivity().getAction());
	}
}
