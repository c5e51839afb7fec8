/*
 * Runs as a single JUnit test to drive the app by hand. It prints each screen's texts under a "==
 * ClassName" header. For each entry of the comma-separated taps property it clicks a view or a
 * list row, then prints the screen that opens.
 */
package net.pelvenex.trgovine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start, run only by the README's start command: the phone's part and no more. It gives a
 * location fix in Zagreb (and the geocoder's answer for it), launches the MAIN/LAUNCHER activity
 * and prints the texts on its screen. -Dtaps=a,b,... then taps views by id, one after another,
 * "list_id:N" taps row N of a list, and each screen that opens is printed.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		CityGeocoder.city = "Zagreb";
		Activity screen = print(Host.launch());
		// With no taps property the split yields one empty entry, which is skipped, so only the
		// launcher screen is printed.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			// An entry such as "store_list_view:2" taps row 2 of that list, and a bare id clicks
			// the view; the id name is resolved in the app's package.
			String[] idAndRow = tap.split(":");
			View view = screen.findViewById(screen.getResources()
					.getIdentifier(idAndRow[0], "id", screen.getPackageName()));
			if (idAndRow.length > 1) {
				Host.tapRow((ListView) view, Integer.parseInt(idAndRow[1]));
			} else {
				view.performClick();
			}
			// Every tap must start an activity, because follow reads the next started intent from
			// the current screen.
			screen = print(Host.follow(screen));
		}
	}

	private static Activity print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : Host.texts(screen)) {
			System.out.println(text);
		}
		return screen;
	}
}
