/*
 * Shows one store's details, taken from the launching intent's extras, next to two maps of that
 * store: a small map beside the details and a full map that starts hidden. onCreate wires the
 * close-panel and call buttons, binds both maps, fills the text views and, only when GPSTracker
 * reports that a location is available, puts a store marker on each map and animates both cameras
 * to the store at zoom 15. onClick then swaps between the details view and the full map, or opens
 * the dialer. The store_phone field carries the number from onCreate to the call button.
 */
package net.pelvenex.trgovine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class SingleStoreActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Toggles between the details panel and the full map; its arrow background points down while
	 * the details show and up while the full map shows.
	 */
	private ImageButton ib_close_panel;
	/**
	 * These three containers switch as a set in onClick: content_layout and map_outer are visible
	 * together while map_full_container is GONE, and the reverse after the panel is closed.
	 */
	private LinearLayout content_layout;
	private LinearLayout map_outer;
	private LinearLayout map_full_container;

	/**
	 * Loaded once in onCreate and reused on every toggle; fade_out and fade_in cross-fade the two
	 * maps, slide_down and slide_up move the details panel.
	 */
	private Animation fade_out;
	private Animation fade_in;
	private Animation slide_up;
	private Animation slide_down;
	private ImageButton ib_call;
	/**
	 * Kept as a field because onCreate reads it from the extras but the call button in onClick
	 * needs it later.
	 */
	private String store_phone;

	Animations animations = new Animations();

	// Google Map
	private GoogleMap googleMap;
	/**
	 * Second map, shown inside map_full_container; it gets the same marker, UI settings and camera
	 * position as googleMap, so both show the store the same way.
	 */
	private GoogleMap googleMap_full;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_store);

		ib_close_panel = (ImageButton) findViewById(R.id.btn_close_panel);

		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		map_outer = (LinearLayout) findViewById(R.id.map_outer);

		map_full_container = (LinearLayout) findViewById(R.id.map_full_container);

		ib_call = (ImageButton) findViewById(R.id.btn_call);

		slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_up);
		slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_down);
		fade_in = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);
		fade_out = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out);

		ib_close_panel.setOnClickListener(this);

		ib_call.setOnClickListener(this);

		// Set background to arrow down:
		ib_close_panel.setBackgroundResource(R.drawable.arrow_down);

		// by default hide this one:
		map_full_container.setVisibility(View.GONE);

		/*
		 * ------------------------------------------------------------------
		 * Single Store Google Map
		 * ------------------------------------------------------------------
		 */
		// Loading map if neccessary:
		if (googleMap == null) {

			// Small map
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();

			// Full map
			googleMap_full = ((MapFragment) getFragmentManager()
					.findFragmentById(R.id.map_full_outer)).getMap();

		}

		// Both map fragments have to be in activity_single_store with maps ready, because the
		// getMap() results are used here directly.
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap_full.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		/*
		 * ------------------------------------------------------------------
		 * Bundle with information
		 * ------------------------------------------------------------------
		 */
		// Load and access to the Bundle
		Bundle bundle = getIntent().getExtras();

		// getting all variables
		String store_name = bundle.getString("store_name");
		
		// Read as doubles, so the sender has to store them as double extras; Bundle.getDouble
		// returns 0.0 for a missing key or one of another type.
		double store_lat = bundle.getDouble("store_lat");
		double store_lon = bundle.getDouble("store_lon");
		
		String store_address = bundle.getString("store_address");
		String store_city = bundle.getString("store_city");
		String store_state = bundle.getString("store_state");
		store_phone = bundle.getString("store_phone");
		String store_mail = bundle.getString("store_email");
		String store_working_time_today = bundle.getString("store_working_time_today");
		String store_main_cat_name = bundle.getString("store_main_cat_name");
		// The distance arrives as a String, made with String.valueOf by the sender, and is parsed
		// again in each band check below, so it must be text that Double.parseDouble accepts.
		String store_distance = bundle.getString("store_distance");

		// Transfer them into views here....
		// with small exceptions where text is changed depends on results
		TextView tx_store_name = (TextView) findViewById(R.id.txt_ssa_store_name);
		TextView tx_store_address = (TextView) findViewById(R.id.txt_ssa_store_address);

		TextView tx_store_phone = (TextView) findViewById(R.id.txt_ssa_store_phone);
		TextView tx_store_mail = (TextView) findViewById(R.id.txt_ssa_store_email);
		TextView tx_store_wtd = (TextView) findViewById(R.id.txt_ssa_store_working_time_today);
		TextView tx_store_mcn = (TextView) findViewById(R.id.txt_ssa_store_main_cat_name);
		TextView tx_store_dist = (TextView) findViewById(R.id.txt_ssa_store_distance);

		// set view:
		tx_store_name.setText(store_name);
		// Builds "address, city state", with a comma only between address and city.
		tx_store_address.setText(store_address + ", " + store_city + " " + store_state);

		/* ---- Distance settings ---- */
		// 0.05km - to 1 min walking
		// 0.15km - to 1.5 min walking
		// 0.25km - to 3.5 min walking
		// 0.60km - to 7 min walking
		// 1.00km - to 15 min walking
		// 2.20km - to 30 min walking
		// out to 2.20km  ---- show km only
		if (Double.parseDouble(store_distance) <= 0.05) {
			// Each band excludes its lower bound and includes its upper one, so exactly 0.05 lands
			// here and anything just above it in the next band; the text reuses the received
			// string, not a rounded number.
			tx_store_dist.setText("~" + store_distance + "km / 1 min hoda");
			tx_store_dist.setTextColor(Color.parseColor("#9fb46a"));
		} else if (Double.parseDouble(store_distance) > 0.05 &&
				   Double.parseDouble(store_distance) <= 0.15) {
			tx_store_dist.setText("~" + store_distance + "km / 1.5 min hoda");
			tx_store_dist.setTextColor(Color.parseColor("#9fb46a"));
		} else if (Double.parseDouble(store_distance) > 0.15 &&
				   Double.parseDouble(store_distance) <= 0.25) {
			// Example: "0.2" is above 0.15 and at most 0.25, so this branch shows "~0.2km / 3.5
			// min hoda" in orange.
			tx_store_dist.setText("~" + store_distance + "km / 3.5 min hoda");
			tx_store_dist.setTextColor(Color.parseColor("#ffae00"));
		} else if (Double.parseDouble(store_distance) > 0.25 &&
				   Double.parseDouble(store_distance) <= 0.60) {
			tx_store_dist.setText("~" + store_distance + "km / 7 min hoda");
			tx_store_dist.setTextColor(Color.parseColor("#ffae00"));
		} else if (Double.parseDouble(store_distance) > 0.60 &&
				   Double.parseDouble(store_distance) <= 1.00) {
			tx_store_dist.setText("~" + store_distance + "km / 15 min hoda");
			tx_store_dist.setTextColor(Color.parseColor("#ffae00"));
		} else if (Double.parseDouble(store_distance) > 1.00 &&
				   Double.parseDouble(store_distance) <= 2.20) {
			tx_store_dist.setText("~" + store_distance + "km / 30 min hoda");
			tx_store_dist.setTextColor(Color.parseColor("#ffae00"));
		} else if (Double.parseDouble(store_distance) > 2.20) {
			// Beyond 2.20 km no walking time is shown, only the distance in red. Every real number
			// matches one of the branches so far, so the uncoloured fallback below is reached only
			// for NaN, where all the comparisons are false.
			tx_store_dist.setText("~" + store_distance + "km");
			tx_store_dist.setTextColor(Color.parseColor("#ff6b5f"));
		} else {
			// default goes to km only
			tx_store_dist.setText("~" + store_distance + "km");
		}
		/* ---- Distance settings end ---- */

		tx_store_phone.setText(store_phone);
		tx_store_mail.setText(store_mail);
		tx_store_wtd.setText(store_working_time_today);
		tx_store_mcn.setText(store_main_cat_name);

		// GPS coord:
		GPSTracker gps = new GPSTracker(this);

		// check if GPS enabled		
		if(gps.canGetLocation()){
			 
		// my pin location
		LatLng myPin = new LatLng(bundle.getDouble("store_lat"), bundle.getDouble("store_lon"));

		// show the given pin on the map
		googleMap.addMarker(new MarkerOptions().position(myPin)
				.title(bundle.getString("store_name"))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_store_location)));

		// add the other to the map full
		googleMap_full.addMarker(new MarkerOptions().position(myPin)
				.title(bundle.getString("store_name"))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_store_location)));

		// Perform any camera updates here
		// zoom controls - true
		// MyLocationEnabled - true
		// MyLocationButtonEnabled - false
		// ZoomGestures - true.
		googleMap.getUiSettings().setZoomControlsEnabled(true);
		// The my-location layer needs the app's location permission; its built-in button is
		// hidden, so only the zoom controls appear.
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);

		// Centres on the store coordinates from the extras, not on the user's position.
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(store_lat, store_lon)).zoom(15).build();
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

		// Map in fullscreen mode settings
		googleMap_full.getUiSettings().setZoomControlsEnabled(true);
		googleMap_full.setMyLocationEnabled(true);
		googleMap_full.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap_full.getUiSettings().setZoomGesturesEnabled(true);

		// Built separately but with the same target and zoom, so toggling in onClick shows the
		// full map at the same view.
		CameraPosition cameraPosition2 = new CameraPosition.Builder()
				.target(new LatLng(store_lat, store_lon)).zoom(15).build();
		googleMap_full.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition2));
	}
}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_close_panel: {
			// The details panel's visibility is the toggle state: visible means this tap opens the
			// full map, anything else restores the details view.
			if (content_layout.getVisibility() == View.VISIBLE) {

				// The background is cleared with 0 before the new arrow is set, turning the hint
				// to point up while the full map is shown.
				ib_close_panel.setBackgroundResource(0);
				ib_close_panel.setBackgroundResource(R.drawable.arrow_up);

				// Fade out map;
				map_outer.startAnimation(fade_out);
				// The full map is made visible while the small map and details panel are set GONE
				// in the same tap.
				map_full_container.startAnimation(fade_in);

				map_full_container.setVisibility(View.VISIBLE);
				map_outer.setVisibility(View.GONE);

				content_layout.startAnimation(slide_down);
				content_layout.setVisibility(View.GONE);

			} else {
				ib_close_panel.setBackgroundResource(0);
				ib_close_panel.setBackgroundResource(R.drawable.arrow_down);

				// Reverse of the branch above: the details and the small map come back, the full
				// map is hidden and the arrow points down again.
				content_layout.startAnimation(slide_up);
				map_full_container.startAnimation(fade_out);
				map_outer.startAnimation(fade_in);

				content_layout.setVisibility(View.VISIBLE);
				map_outer.setVisibility(View.VISIBLE);
				
				map_full_container.setVisibility(View.GONE);

			}

			break;
		}
		// Call
		case R.id.btn_call: {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so the user confirms it; the string is "tel:" plus the stored phone text, passed to
			// Uri.parse as it is.
			Intent myIntent = new Intent(Intent.ACTION_DIAL);
			String phNum = "tel:" + store_phone;
			myIntent.setData(Uri.parse(phNum));
			startActivity(myIntent);

			break;
		}

		}
	}
}
