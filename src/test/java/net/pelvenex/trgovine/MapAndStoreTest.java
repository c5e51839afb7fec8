/*
 * Checks the map pin, the single-store screen and the parcel of stores. The map fragment's view is
 * read as text through Host.texts: a camera line comes first, then one title per store. The store
 * screen is started directly with a name and a distance extra. This lets one test sweep many
 * distances through the walking-time bands.
 */
package net.pelvenex.trgovine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MapAndStoreTest {

	@Test
	public void theMapPinShowsAMarkerPerStoreWithItsInfo() {
		Activity nearby = nearby();
		ListView list = (ListView) nearby.findViewById(R.id.store_list_view);
		Store nearest = NearbyStoresTest.store(list, 0);
		nearby.findViewById(R.id.btn_show_on_map_pin).performClick();
		Activity map = Host.follow(nearby);
		// The fragment's view is treated as a ViewGroup whose children are read by index below.
		ViewGroup markers = (ViewGroup) map.getFragmentManager().findFragmentById(R.id.map).getView();

		List<String> texts = Host.texts(markers);
		// Fourteen texts: one camera line plus 13 store titles, matching the 13 rows the nearby
		// list holds.
		assertEquals(14, texts.size());
		assertEquals(Arrays.asList("Kamera: 45.8131, 15.9772 zoom 14.0", "Pekara Klas Centar", "Tržnica Plus Ilica"),
				texts.subList(0, 3));

		// Child 0 is the camera line, so child 1 is the nearest store. Clicking it must fill child
		// 2 with that store's title and a snippet of address, phone, today's hours and distance.
		markers.getChildAt(1).performClick();
		assertEquals(Arrays.asList("Pekara Klas Centar", "Trg bana Josipa Jelačića 4, Zagreb\n+385 1 4600 301\n"
				+ "Radno vrijeme danas: 06:00 - 20:00\nUdaljenost: " + nearest.getStore_distance() + "km"),
				Host.texts(markers.getChildAt(2)));
	}

	@Test
	public void aTappedRowShowsTheStoreAndItsCallButtonDials() {
		Activity nearby = nearby();
		Host.tapRow((ListView) nearby.findViewById(R.id.store_list_view), 0);
		Activity store = Host.follow(nearby);

		List<String> details = Host.texts(store.findViewById(R.id.content_layout));
		assertEquals(Arrays.asList("Pekara Klas Centar", "Trg bana Josipa Jelačića 4, Zagreb Hrvatska",
				"+385 1 4600 301", "centar@pekara-klas.example", "06:00 - 20:00", "Pekara"), details.subList(0, 6));
		// Matched by pattern because the distance follows from the fix and the store's
		// coordinates. About 0.07 km lies between the 0.05 and 0.15 edges, so it must read 1.5
		// min.
		assertEquals(true, details.get(6).matches("~0\\.07\\d+km / 1\\.5 min hoda"));
		for (int map : new int[] {R.id.map, R.id.map_full_outer}) {
			// The small map and the full map both show the same single marker, centred on the
			// store at zoom 15.
			assertEquals(Arrays.asList("Kamera: 45.8135, 15.978 zoom 15.0", "Pekara Klas Centar"),
					Host.texts(store.getFragmentManager().findFragmentById(map).getView()));
		}

		store.findViewById(R.id.btn_call).performClick();
		Intent dial = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone number goes into the tel: URI exactly as stored, spaces included.
		assertEquals("tel:+385 1 4600 301", dial.getDataString());
	}

	@Test
	public void closePanelSwapsTheDetailsAndTheFullMapBothWays() {
		Activity store = store("0.5");
		View panel = store.findViewById(R.id.content_layout);
		View smallMap = store.findViewById(R.id.map_outer);
		View fullMap = store.findViewById(R.id.map_full_container);
		View close = store.findViewById(R.id.btn_close_panel);

		// The first click hides the details and the small map and shows the full map with the
		// arrow pointing up; the second click reverses both.
		close.performClick();
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE),
				Arrays.asList(panel.getVisibility(), smallMap.getVisibility(), fullMap.getVisibility()));
		assertEquals(R.drawable.arrow_up, shadowOf(close.getBackground()).getCreatedFromResId());

		close.performClick();
		assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE),
				Arrays.asList(panel.getVisibility(), smallMap.getVisibility(), fullMap.getVisibility()));
		assertEquals(R.drawable.arrow_down, shadowOf(close.getBackground()).getCreatedFromResId());
	}

	@Test
	public void walkingTimeBandsEndAtTheirUpperEdges() {
		// Each row holds a distance, its walking-time suffix and its colour. Every distance sits
		// on a band's upper edge, so 0.15 still reads 1.5 min in green. 2.2001, just past the last
		// edge, gets no walking time and turns red.
		String[][] cases = {{"0.05", " / 1 min hoda", "#9fb46a"}, {"0.15", " / 1.5 min hoda", "#9fb46a"},
				{"0.25", " / 3.5 min hoda", "#ffae00"}, {"0.6", " / 7 min hoda", "#ffae00"},
				{"1.0", " / 15 min hoda", "#ffae00"}, {"2.2", " / 30 min hoda", "#ffae00"},
				{"2.2001", "", "#ff6b5f"}};
		for (String[] band : cases) {
			TextView distance = (TextView) store(band[0]).findViewById(R.id.txt_ssa_store_distance);
			// The distance string appears exactly as it was passed, so "1.0" stays "1.0" and is
			// not reformatted.
			assertEquals("~" + band[0] + "km" + band[1], distance.getText().toString());
			// band[0] serves as the assertion message, naming the failing distance.
			assertEquals(band[0], Color.parseColor(band[2]), distance.getCurrentTextColor());
		}
	}

	@Test
	public void aStoreListComesBackThroughARealParcel() {
		StoreList stores = new StoreList();
		stores.add(new Stores("45.8135", "15.978", "Pekara Klas Centar", "Trg bana Josipa Jelačića 4", "Zagreb",
				"+385 1 4600 301", "06:00 - 20:00", "Pekara", "0.0763"));
		stores.add(new Stores("43.511", "16.437", "Dućan Jadran Split", "Marmontova 5", "Split",
				"+385 21 390 203", "06:30 - 22:00", "Mješovita roba", "258.55"));
		Parcel parcel = Parcel.obtain();
		stores.writeToParcel(parcel, 0);
		// Rewinds the parcel so createFromParcel reads from the start; without this, reading would
		// begin after the written data.
		parcel.setDataPosition(0);
		StoreList back = (StoreList) StoreList.CREATOR.createFromParcel(parcel);

		assertEquals(2, back.size());
		for (int i = 0; i < 2; i++) {
			Stores a = stores.get(i);
			Stores b = back.get(i);
			assertEquals(Arrays.asList(a.getLat(), a.getLon(), a.getName(), a.getAddress(), a.getCity(), a.getPhone(),
					a.getWorking_time_today(), a.getMain_cat_name(), a.getDistance()),
					Arrays.asList(b.getLat(), b.getLon(), b.getName(), b.getAddress(), b.getCity(), b.getPhone(),
					b.getWorking_time_today(), b.getMain_cat_name(), b.getDistance()));
		}
	}

	private static Activity nearby() {
		Host.giveFix(Host.ZAGREB_LAT, Host.ZAGREB_LON);
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), GeolocateActivity.class));
	}

	private static Activity store(String distance) {
		// Only a name and a distance are passed; the tests using this look only at the panel
		// toggle and the distance line.
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), SingleStoreActivity.class)
				.putExtra("store_name", "Pekara Klas Centar").putExtra("store_distance", distance));
	}
}
