/*
 * Shows the stores passed in the intent as markers on a Google Map. The parcelable StoreList from
 * GeolocateActivity is read under its key, each entry's string coordinates are parsed back to
 * doubles, and one marker per store gets a name title and a multi-line snippet of address, phone,
 * hours and distance. An info window adapter renders that snippet in a custom layout, and the
 * camera is centered on the user. All of this runs only when the tracker can locate the user;
 * otherwise its settings alert is shown over an empty map.
 */
package net.pelvenex.trgovine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Geolocate_map_Activity extends Activity {


    // Google Map
    private GoogleMap googleMap;

    private StoreList points;
    /**
     * These fields hold one store at a time during the marker loop; after onCreate they keep the
     * last store's values.
     */
    private double slatitude, slongitude;
    private String sname;
    private String saddress;
    private String scity;
    private String sphone;
    private String sworking_time_today;
    private String sdistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geolocate_map_);

        // Loading map
       if (googleMap == null) {
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                    .getMap();
        }
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // check if GPS enabled
        GPSTracker gps = new GPSTracker(Geolocate_map_Activity.this);

        if(gps.canGetLocation()){
            double user_lat = gps.getLatitude();
            double user_lon = gps.getLongitude();

            points = (StoreList) getIntent().getExtras().getParcelable("net.pelvenex.trgovine.par");


            for (int i = 0; i < points.size() ; i++ ) {
                // The strings were made with String.valueOf on doubles, so "45.815" parses back to
                // exactly 45.815.
                slatitude = Double.parseDouble(points.get(i).getLat());
                slongitude = Double.parseDouble(points.get(i).getLon());
                sname = points.get(i).getName();
                saddress = points.get(i).getAddress();
                scity = points.get(i).getCity();
                sphone = points.get(i).getPhone();
                sworking_time_today = points.get(i).getWorking_time_today();
                sdistance = points.get(i).getDistance();

                // Distance is shown as its string plus "km", for example "2.5km"; the snippet's
                // line breaks separate address and city, phone, hours and distance.
                googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(slatitude, slongitude))
                        .title(sname)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_store_location))
                        .snippet(
                                saddress + ", " + scity + "\n" +
                                        sphone + "\n" +
                                        "Radno vrijeme danas: " + sworking_time_today + "\n" +
                                        "Udaljenost: " + sdistance + "km"
                        ));




                // The adapter is set again on each pass, replacing the previous one; since it
                // reads only the marker it is given, one adapter serves every marker.
                googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                    @Override
                    public View getInfoWindow(Marker marker) {
                        // Returning null keeps the default window frame and makes the map call
                        // getInfoContents for the inner view.
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {

                        View v = getLayoutInflater().inflate(R.layout.google_map_info_window_layout, null);

                        TextView marker_title = (TextView) v.findViewById(R.id.txt_marker_title);
                        TextView marker_snipet = (TextView) v.findViewById(R.id.txt_marker_snipet);

                        marker_title.setText(marker.getTitle());
                        marker_snipet.setText(marker.getSnippet());

                        return v;

                    }
                });


            }

            // Enabling MyLocation Layer of Google Map
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);

            // The camera targets the user's position at zoom 14, not the stores, so distant
            // markers may start off screen.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(user_lat, user_lon)).zoom(14f).build();

            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));

        }else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }




    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
