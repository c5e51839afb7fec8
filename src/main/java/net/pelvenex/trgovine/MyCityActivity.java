package net.pelvenex.trgovine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the stores of the city the user is in, sorted by distance. The map pin opens a map with
 * the same list. Without a location fix, only the settings alert is shown.
 */
public class MyCityActivity extends Activity implements View.OnClickListener {
	ArrayList<Store> storeList;
	private ImageButton mapPin;
	StoreAdapter adapter;
	private static final String KEY = "YOUR_API_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geolocate);

		// View for pin...
		mapPin = (ImageButton) findViewById(R.id.btn_show_on_map_pin);
		mapPin.setOnClickListener(this);

		// My location:
		GPSTracker gps = new GPSTracker(this);

		// get user current gps coordinates
		if (gps.canGetLocation()) {
			double user_lat = gps.getLatitude();
			double user_lon = gps.getLongitude();

			// first of all convert coordinates to city name
			Geocoder geoCoder = new Geocoder(getBaseContext(),
					Locale.getDefault());
			// Stays empty when the geocoder finds no address or throws. getLocality can also
			// return null. Either way the request goes out without a real city.
			String city = "";

			try {
				// Only the first match is requested and used.
				List<Address> addresses = geoCoder.getFromLocation(user_lat,
						user_lon, 1);

				if (addresses != null && addresses.size() > 0) {
					city = addresses.get(0).getLocality();
				}

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// The city is percent-encoded so spaces and letters like č survive as a query value.
			String jsonUrl = "https://shops.example/wp-content/themes/mytheme/json/all_trgovine_by_city.php?key="
					+ KEY + "&c=" + Uri.encode(city);

			// Instantiate the arraylist to contain all the JSON data.
			storeList = new ArrayList<Store>();

			// The task's onPostExecute fills storeList, which is the same list object handed to the
			// adapter below, and notifies the adapter, so creating it after execute still works.
			JSONAsyncTask asyncTask = new JSONAsyncTask();

			// Kick off the background thread to retrieve the JSON data.
			asyncTask.execute(jsonUrl);

			// Get a reference to the ListView holding the stores.
			ListView listview = (ListView) findViewById(R.id.store_list_view);

			// Setup the ListView with the stores.
			adapter = new StoreAdapter(getApplicationContext(), R.layout.row,
					storeList);

			listview.setAdapter(adapter);
			
			// for filtering:
			listview.setTextFilterEnabled(true);

			EditText myFilter = (EditText) findViewById(R.id.myFilter);
			myFilter.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Fewer characters than before means text was deleted. The filter narrows
					// whatever list the adapter currently shows, so it goes back to the full list
					// first. Otherwise a shorter prefix could only search the earlier, narrower
					// result.
					if (count < before) {
						adapter.resetData();
					}
					adapter.getFilter().filter(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// go to next activity for single store when press on listItem
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// These extra keys and their types must match what SingleStoreActivity reads.
					Intent intent = new Intent(v.getContext(), SingleStoreActivity.class);

					// take the store shown at this position (the list may be filtered)
					Store store = adapter.getItem(position);

					intent.putExtra("store_name", store.getStore_name());
					// Coordinates are put as doubles and read back with getDouble.
					intent.putExtra("store_lat", store.getStore_lat());
					intent.putExtra("store_lon", store.getStore_lon());
					intent.putExtra("store_address", store.getStore_address());
					intent.putExtra("store_city", store.getStore_city());
					intent.putExtra("store_state", store.getStore_state());
					intent.putExtra("store_phone", store.getStore_phone());
					intent.putExtra("store_email", store.getStore_email());
					intent.putExtra("store_working_time_today", store.getStore_working_time_today());
					intent.putExtra("store_main_cat_name", store.getStore_main_cat_name());
					// Distance travels as a String, and SingleStoreActivity parses it with
					// Double.parseDouble.
					intent.putExtra("store_distance", String.valueOf(store.getStore_distance()));

					startActivity(intent);

					// Must follow startActivity to apply to this transition.
					overridePendingTransition(R.animator.animation1,R.animator.animation2);

				}
			});

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();

		}
	}

	// *** Async Task class for JSON ***
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Downloads the store JSON and collects each store in loaded, which onPostExecute appends to
		 * storeList. Returns false if the parse, network or JSON steps throw.
		 */
		ProgressDialog dialog;
		ArrayList<Store> loaded = new ArrayList<Store>();

		// Get location coordinates:
		GPSTracker gps = new GPSTracker(MyCityActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(MyCityActivity.this);
			dialog.setMessage(getString(R.string.loading_message));
			dialog.setTitle(getString(R.string.loading_message_title));
			dialog.show();
			// The dialog cannot be dismissed by the user. It closes only in onPostExecute.
			dialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {

				HttpGet httpget = new HttpGet(urls[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpget);
				
				// My location:
				double user_lat = gps.getLatitude();
				// Distances are measured from the position read at download time, not from the one
				// used for the city lookup.
				double user_lon = gps.getLongitude();

				String data = EntityUtils.toString(response.getEntity());
				httpclient.getConnectionManager().shutdown();

				JSONObject jsono = new JSONObject(data);
				// Expects a top-level object with a "posts" array. Every entry must carry all keys
				// read below, or getString throws and the rest of the load stops. Stores added
				// before that stay in the list.
				JSONArray jarray = jsono.getJSONArray("posts");

				for (int i = 0; i < jarray.length(); i++) {
					JSONObject object = jarray.getJSONObject(i);

					Store store = new Store();

					store.setStore_name(object.getString("name"));
					store.setStore_lon(Double.parseDouble(object.getString("lon")));
					store.setStore_lat(Double.parseDouble(object.getString("lat")));
					store.setStore_city(object.getString("city"));
					store.setStore_state("Hrvatska");
					store.setStore_phone(object.getString("phone"));
					store.setStore_email(object.getString("email"));
					store.setStore_working_time_today(object.getString("working_time"));
					store.setStore_main_cat_name(object.getString("main_cat_name"));
					store.setStore_address(object.getString("address"));
					
					// calculate distance
					double sDistance = Helpers.distance(
							Double.parseDouble(object.getString("lat")),
							Double.parseDouble(object.getString("lon")), user_lat, user_lon, "K");
					
					store.setStore_distance(sDistance);

					loaded.add(store);
					// sort StoreList based on distance:
					Collections.sort(loaded);

				}

				return true;
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on success and failure alike, so a partly filled list is still shown.
			dialog.cancel();
			storeList.addAll(loaded);
			adapter.notifyDataSetChanged();

			if (result == false)
				Toast.makeText(getApplicationContext(),
						R.string.unable_to_fetch, Toast.LENGTH_LONG).show();
		}
	}// *** Ending Async TASK for JSON ***

	/*
	 * ---------------------------------------------------------
	 * Creating a parcelable for Google Maps activity
	 * ---------------------------------------------------------
	 */
	public void showStoresOnMap()	{

		// parcelable class
		StoreList sl = new StoreList();
		
		// fill stores to StoreList class by creating Stores object
		for (int i = 0; i < storeList.size(); i++) {
			// Every value is carried as a String. Email and state are not carried to the map.
			String sLat = String.valueOf(storeList.get(i).getStore_lat());
			String sLon = String.valueOf(storeList.get(i).getStore_lon());
			String name = storeList.get(i).getStore_name();
			String address = storeList.get(i).getStore_address();
			String city = storeList.get(i).getStore_city();
			String phone = storeList.get(i).getStore_phone();
			String working_time_today = storeList.get(i).getStore_working_time_today();
			String main_cat_name = storeList.get(i).getStore_main_cat_name();
			String distance = String.valueOf(storeList.get(i).getStore_distance());
			
			// add to list:
			Stores s = new Stores(sLat, sLon, name, address, city, phone, working_time_today, main_cat_name, distance);
			
			// then add to the StoreList
			sl.add(s);
			
		}
		
	    Bundle b = new Bundle();
	    // The key must match the one the map activity reads.
	    b.putParcelable("net.pelvenex.trgovine.par", sl);
	    Intent i = new Intent(getApplicationContext(),Geolocate_map_Activity.class);
	    i.putExtras(b);
	    startActivity(i);
	    
	}// end parcelable
	

	@Override
	public void onClick(View v) {
		// Only the map pin is registered. Before the download finishes, the map gets an empty
		// list.
		showStoresOnMap();
	}
}
