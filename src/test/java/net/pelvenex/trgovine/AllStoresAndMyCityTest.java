/*
 * Drives the All stores and My city screens against the stores API server that AppTestRunner
 * starts, with a Zagreb GPS fix from Host. The first test walks from the chain list to one chain
 * and then to a store, tapping rows and following each started intent. The My city tests set
 * CityGeocoder.city to choose the geocoder's answer. They then check the listed names, the filter,
 * a tap and the store parcel behind the map pin.
 */
package net.pelvenex.trgovine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AllStoresAndMyCityTest {

	@Test
	public void allStoresListsTheChainsAndATapListsThatChainsStores() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		Activity chains = Host.fromMenu(R.id.btn_menu_all_stores);
		ListView chainList = (ListView) chains.findViewById(R.id.store_list_view);
		assertEquals(Arrays.asList("Tržnica Plus", "Dućan Jadran", "Pekara Klas"), Host.texts(chainList));

		Host.tapRow(chainList, 1);
		// peekNextStartedActivity leaves the intent queued, so Host.follow can still start that
		// screen afterwards.
		assertEquals("2", shadowOf(chains).peekNextStartedActivity().getStringExtra("sid"));
		Activity chain = Host.follow(chains);
		ListView list = (ListView) chain.findViewById(R.id.store_list_view);
		assertEquals(Arrays.asList("Dućan Jadran Trešnjevka", "Dućan Jadran Čakovec", "Dućan Jadran Rijeka",
				"Dućan Jadran Split"), names(list));

		Host.tapRow(list, 2);
		assertEquals("Dućan Jadran Rijeka", shadowOf(chain).getNextStartedActivity().getStringExtra("store_name"));
	}

	@Test
	public void myCityListsTheCitysStoresWithFilterTapAndMapPin() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		CityGeocoder.city = "Zagreb";
		Activity city = Host.fromMenu(R.id.btn_menu_my_city);
		final ListView list = (ListView) city.findViewById(R.id.store_list_view);
		assertEquals(Arrays.asList("Pekara Klas Centar", "Tržnica Plus Ilica", "Dućan Jadran Trešnjevka",
				"Tržnica Plus Maksimir", "Pekara Klas Dubrava"), names(list));

		((EditText) city.findViewById(R.id.myFilter)).setText("Tr");
		// Filtering finishes asynchronously, so the main looper is run until two rows remain
		// instead of checking at once.
		assertTrue(Host.idleUntil(() -> list.getCount() == 2));
		Host.tapRow(list, 1);
		assertEquals("Tržnica Plus Maksimir", shadowOf(city).getNextStartedActivity().getStringExtra("store_name"));

		city.findViewById(R.id.btn_show_on_map_pin).performClick();
		Intent map = shadowOf(city).getNextStartedActivity();
		assertEquals(Geolocate_map_Activity.class.getName(), map.getComponent().getClassName());
		// The pin carries the whole city list: five stores, even though the filter left only two
		// rows.
		assertEquals(5, ((StoreList) map.getExtras().getParcelable("net.pelvenex.trgovine.par")).size());
	}

	@Test
	public void aCityNameWithALetterLikeCIsSentPercentEncoded() {
		// Coordinates away from Zagreb, paired with a city name whose first letter is outside
		// ASCII; only the resulting rows are checked.
		Host.giveFix(46.3860, 16.4350);
		CityGeocoder.city = "Čakovec";
		Activity city = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyCityActivity.class));
		assertEquals(Arrays.asList("Dućan Jadran Čakovec", "Pekara Klas Čakovec"),
				names((ListView) city.findViewById(R.id.store_list_view)));
	}

	@Test
	public void withNoAnswerFromTheGeocoderTheScreenOpensWithNoStores() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		// null makes the geocoder return null, and the screen must still open, with an empty list.
		CityGeocoder.city = null;
		Activity city = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyCityActivity.class));
		assertEquals(0, ((ListView) city.findViewById(R.id.store_list_view)).getCount());
	}

	/**
	 * Reads the Store behind each row through the adapter rather than the row's text, so the names
	 * do not depend on the row layout.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(NearbyStoresTest.store(list, i).getStore_name());
		}
		return names;
	}
}
