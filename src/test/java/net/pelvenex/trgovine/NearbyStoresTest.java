/*
 * Covers the nearby-stores screen and behaviour that every list screen shares. Tests read Store
 * objects through the adapter to check order and distances, and compare the distance colours of
 * chosen rows. Two tests either stop the server or hold the download thread. They check the error
 * toast, and that loaded rows reach a list only on the main thread.
 */
package net.pelvenex.trgovine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import storesapi.StoresApiServer;

@RunWith(AppTestRunner.class)
public class NearbyStoresTest {

	@Test
	public void listsEveryStoreNearestFirstAndOpensTheTappedOne() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		Activity nearby = Host.fromMenu(R.id.btn_menu_store_geolocate);
		ListView list = (ListView) nearby.findViewById(R.id.store_list_view);

		// Thirteen rows: every store the server returns, not only those in the fix's city.
		assertEquals(13, list.getCount());
		List<String> firstRow = Host.texts(list.getAdapter().getView(0, null, list));
		assertEquals("Pekara Klas Centar", firstRow.get(0));
		assertEquals("Trg bana Josipa Jelačića 4, Zagreb", firstRow.get(1));
		// The distance text starts with "~ " and is matched by pattern, because its digits depend
		// on the computed distance.
		assertTrue(firstRow.get(2), firstRow.get(2).matches("~ 0\\.07\\d+km"));
		for (int i = 1; i < list.getCount(); i++) {
			// Checking adjacent pairs is enough: if no row is farther than the next, the whole
			// list is nearest first.
			assertTrue(store(list, i - 1).getStore_distance() <= store(list, i).getStore_distance());
		}
		// Rows 0, 2 and 4 lie 0.08, 2.8 and 6.5 km away: one a colour band.
		int[] colours = {Color.parseColor("#9fb46a"), Color.parseColor("#ffae00"), Color.parseColor("#ff6b5f")};
		for (int band = 0; band < 3; band++) {
			TextView distance = (TextView) list.getAdapter().getView(2 * band, null, list)
					.findViewById(R.id.txt_store_distance);
			assertEquals(colours[band], distance.getCurrentTextColor());
		}

		Host.tapRow(list, 1);
		Intent details = shadowOf(nearby).getNextStartedActivity();
		assertEquals("Tržnica Plus Ilica", details.getStringExtra("store_name"));
		// Coordinates travel as double extras and are compared with a tolerance of 1e-9.
		assertEquals(45.8129, details.getDoubleExtra("store_lat", 0), 1e-9);
	}

	@Test
	public void theFilterNarrowsWidensAndATapOpensTheShownStore() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		Activity nearby = Host.start(new Intent(RuntimeEnvironment.getApplication(), GeolocateActivity.class));
		final ListView list = (ListView) nearby.findViewById(R.id.store_list_view);
		EditText filter = (EditText) nearby.findViewById(R.id.myFilter);

		// A lower-case filter matches a capitalised name, so matching ignores case. It is applied
		// asynchronously, hence idleUntil.
		filter.setText("pekara klas c");
		assertTrue(Host.idleUntil(() -> list.getCount() == 1));
		assertEquals("Pekara Klas Centar", store(list, 0).getStore_name());

		filter.setText("Pekara");
		assertTrue(Host.idleUntil(() -> list.getCount() == 4));

		// After filtering, row 1 means the second store shown, so the tap must open that store and
		// not row 1 of the full list.
		Host.tapRow(list, 1);
		assertEquals("Pekara Klas Dubrava", shadowOf(nearby).getNextStartedActivity().getStringExtra("store_name"));
	}

	@Test
	public void distanceIsGreatCircleKilometresAndStoresSortNearestFirst() {
		assertEquals(0, Helpers.distance(45.8131, 15.9772, 45.8131, 15.9772, "K"), 1e-9);
		// One degree of latitude gives 2 × 6371 × asin(sin(0.0087266)) ≈ 111.195 km. A quarter of
		// the equator gives 6371 × π/2 ≈ 10007.543 km.
		assertEquals(111.195, Helpers.distance(0, 0, 1, 0, "K"), 0.001);
		assertEquals(10007.543, Helpers.distance(0, 0, 0, 90, "K"), 0.001);

		List<Store> stores = new ArrayList<Store>();
		for (double distance : new double[] {7.5, 0.2, 3.0}) {
			Store store = new Store();
			store.setStore_distance(distance);
			stores.add(store);
		}
		Collections.sort(stores);
		assertEquals(Arrays.asList(0.2, 3.0, 7.5), Arrays.asList(stores.get(0).getStore_distance(),
				stores.get(1).getStore_distance(), stores.get(2).getStore_distance()));
	}

	@Test
	public void everyListScreenSaysWhenTheServerCannotBeReached() throws Exception {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		CityGeocoder.city = "Zagreb";
		String unableToFetch = RuntimeEnvironment.getApplication().getString(R.string.unable_to_fetch);
		// Stopping the server makes every download fail. finally restarts it because the server is
		// shared by the whole JVM and later tests need it.
		StoresApiServer.stop();
		try {
			for (Class<?> screen : new Class<?>[] {GeolocateActivity.class, AllStoresActivity.class,
					MainActivity.class, MyCityActivity.class}) {
				// Reset so a toast from the previous screen cannot satisfy the next assertion.
				ShadowToast.reset();
				// The same intent, "sid" included, is used for every screen, so MainActivity gets
				// the chain id it loads.
				Host.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sid", "1"));
				assertEquals(screen.getSimpleName(), unableToFetch, ShadowToast.getTextOfLatestToast());
			}
		} finally {
			StoresApiServer.start();
		}
	}

	@Test
	public void everyListScreenTakesTheLoadedStoresOnlyOnTheMainThread() throws Exception {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		CityGeocoder.city = "Zagreb";
		List<Runnable> downloads = new ArrayList<Runnable>();
		// Downloads are queued instead of run, so each one can run on a thread the test controls.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		for (Class<? extends Activity> screen : Arrays.asList(GeolocateActivity.class,
				AllStoresActivity.class, MainActivity.class, MyCityActivity.class)) {
			ListView list = (ListView) Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment
					.getApplication(), screen).putExtra("sid", "1")).setup().get().findViewById(R.id.store_list_view);
			// Each screen's setup queued exactly one download, and it is the one taken here.
			Thread download = new Thread(downloads.remove(0));
			download.start();
			// join waits for doInBackground to finish; its result is posted to the main looper and
			// has not been handled yet.
			download.join();
			// The download is over and the main thread has not run since: the list view's count
			// and its adapter's must still agree.
			assertEquals(screen.getSimpleName(), list.getCount(), list.getAdapter().getCount());
			// Only now does the main looper run onPostExecute, which must fill the list.
			Host.awaitLoad();
			assertTrue(screen.getSimpleName(), list.getCount() > 0);
		}
	}

	static Store store(ListView list, int position) {
		// Rows are read as Store objects, so names and distances can be compared as values rather
		// than as text.
		return (Store) list.getAdapter().getItem(position);
	}
}
