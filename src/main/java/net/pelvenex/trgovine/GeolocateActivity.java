/*
 * Lists stores near the user: with the tracker's coordinates it builds a request URL, a background
 * task downloads and parses the store list, and the results are appended to storeList, the same
 * list the StoreAdapter shows. Text typed in the filter box narrows the rows through the adapter's
 * filter, and tapping a row opens SingleStoreActivity with that store's fields as extras. The
 * map-pin button sends every loaded store to Geolocate_map_Activity as a parcelable StoreList. The
 * list, adapter and filter are only set up when the tracker can locate the user; otherwise its
 * settings alert is shown.
 */
package net.pelvenex.trgovine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeolocateActivity extends Activity implements View.OnClickListener{

    /**
     * Created in onCreate and only appended to by JSONAsyncTask.onPostExecute; showStoresOnMap
     * reads it to build the map list.
     */
    ArrayList<Store> storeList;

    StoreAdapter adapter;
    /**
     * Sent as the key query parameter of the store request.
     */
    private static final String KEY = "YOUR_API_KEY";
    private ImageButton mapPin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geolocate);

        mapPin = (ImageButton)findViewById(R.id.btn_show_on_map_pin);
        mapPin.setOnClickListener(this);

        GPSTracker gps = new GPSTracker(GeolocateActivity.this);

        if(gps.canGetLocation()){

            double user_lat = gps.getLatitude();
            double user_lon = gps.getLongitude();

            // Coordinates are appended in Java's double-to-string form, so a latitude of 45.5 goes
            // in as lat=45.5.
            String jsonUrl = "https://stores-api.example/wp-content/themes/mytheme/json/all_trgovine_distance.php?key="+KEY+"&lat="+ user_lat +"&lon="+ user_lon;

            storeList = new ArrayList<Store>();
            // Starting the task before the adapter exists works because onPostExecute runs on the
            // main thread, so it cannot run before onCreate returns and adapter is assigned.
            new JSONAsyncTask().execute(jsonUrl);
            ListView listview = (ListView) findViewById(R.id.store_list_view);
            // The adapter wraps the same storeList instance that the task fills in onPostExecute,
            // so new rows show up once notifyDataSetChanged runs.
            adapter = new StoreAdapter(getApplicationContext(), R.layout.row, storeList);
            listview.setAdapter(adapter);

            listview.setTextFilterEnabled(true);
            EditText myFilter = (EditText) findViewById(R.id.myFilter);
            myFilter.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Deleting text reports before greater than count; for example, typing "ab"
                    // then erasing the "b" gives before=1 and count=0, so the data is reset and
                    // then filtered by "a".
                    if(count < before) {
                        // We're deleting char so we need to reset the adapter data
                        adapter.resetData();
                    }

                    adapter.getFilter().filter(s.toString());
                }
            });

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent=new Intent(v.getContext(), SingleStoreActivity.class);
                    // The store is read through the adapter, which supplies the displayed rows,
                    // rather than from storeList directly.
                    Store store = adapter.getItem(position);
                    intent.putExtra("store_name", store.getStore_name());
                    intent.putExtra("store_lat", store.getStore_lat());
                    intent.putExtra("store_lon", store.getStore_lon());
                    intent.putExtra("store_address", store.getStore_address());
                    intent.putExtra("store_city", store.getStore_city());
                    intent.putExtra("store_state", store.getStore_state());
                    intent.putExtra("store_phone", store.getStore_phone());
                    intent.putExtra("store_email", store.getStore_email());
                    intent.putExtra("store_working_time_today", store.getStore_working_time_today());
                    intent.putExtra("store_main_cat_name", store.getStore_main_cat_name());
                    // Distance is converted to a string here, while the other extras go in as the
                    // getters return them.
                    intent.putExtra("store_distance", String.valueOf(store.getStore_distance()));
                    startActivity(intent);
                    overridePendingTransition(R.animator.animation1, R.animator.animation2);
                }
            });


        }else{
            gps.showSettingsAlert();
        }
    }

    /**
     * Copies each loaded Store into a Stores entry for the map screen. Coordinates and distance
     * become strings here, and the map screen parses them back with Double.parseDouble. Email and
     * state are not carried over. If clicked before loading ends, no stores are sent. An empty list
     * gives a map with no markers.
     */
    public void showStoresOnMap(){

        // Collect the stores into a parcelable list for the map screen
        StoreList sl = new StoreList();

        for ( int i = 0; i < storeList.size() ; i++ ){

            String sLat = String.valueOf(storeList.get(i).getStore_lat());
            String sLon = String.valueOf(storeList.get(i).getStore_lon());

            String name = storeList.get(i).getStore_name();
            String address = storeList.get(i).getStore_address();
            String city = storeList.get(i).getStore_city();
            String phone = storeList.get(i).getStore_phone();
            String working_time_today = storeList.get(i).getStore_working_time_today();
            String main_cat_name = storeList.get(i).getStore_main_cat_name();
            String distance = String.valueOf(storeList.get(i).getStore_distance());

            Stores s = new Stores(sLat, sLon, name, address, city, phone, working_time_today, main_cat_name, distance);


            sl.add(s);

        }

        Bundle b = new Bundle(); // Create bundle
        // The key must match the one Geolocate_map_Activity passes to getParcelable, or that
        // screen receives null.
        b.putParcelable("net.pelvenex.trgovine.par", sl); // Add the store list
        Intent i = new Intent(getApplicationContext(), Geolocate_map_Activity.class); // Take current context and where you want to go
        i.putExtras(b); // Add bundle to intent
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        showStoresOnMap();
    }

    /**
     * Runs one store download: onPreExecute shows a progress dialog, doInBackground fetches and
     * parses off the main thread into loaded, and onPostExecute moves the results into storeList
     * on the main thread.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        /**
         * The task keeps its own tracker, created with the task on the main thread, for computing
         * distances.
         */
        GPSTracker gps = new GPSTracker(GeolocateActivity.this);
        // Filled off the main thread; onPostExecute hands it to storeList.
        ArrayList<Store> loaded = new ArrayList<Store>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(GeolocateActivity.this);
            dialog.setMessage(getString(R.string.loading_message));
            dialog.setTitle(getString(R.string.loading_message_title));
            dialog.show();
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            dialog.setCancelable(false);
        }
        @Override
        protected Boolean doInBackground(String... urls) {
            try {

                HttpGet httpget = new HttpGet(urls[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);

                // Distances use this tracker's coordinates, read after the response arrives, not
                // the values placed in the URL.
                double user_lat = gps.getLatitude();
                double user_lon = gps.getLongitude();

                    String data = EntityUtils.toString(response.getEntity());
                    // The body is fully read into data before the connection manager is shut down,
                    // so parsing does not need the connection.
                    httpclient.getConnectionManager().shutdown();

                    JSONObject jsono = new JSONObject(data);
                    // The response must be an object with a posts array; each element needs every
                    // string field read below, or a JSONException stops the parse and the task
                    // reports false.
                    JSONArray jarray = jsono.getJSONArray("posts");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);

                        Store store = new Store();
                        store.setStore_name(object.getString("name"));
                        store.setStore_lon(Double.parseDouble(object.getString("lon")));
                        store.setStore_lat(Double.parseDouble(object.getString("lat")));
                        store.setStore_city(object.getString("city"));
                        // The state is a fixed string, not a field of the response.
                        store.setStore_state("Hrvatska");
                        store.setStore_phone(object.getString("phone"));
                        store.setStore_email(object.getString("email"));
                        store.setStore_working_time_today(object.getString("working_time"));
                        store.setStore_main_cat_name(object.getString("main_cat_name"));
                        store.setStore_address(object.getString("address"));
                        // Coordinates are parsed again from the JSON strings and compared with the
                        // user's position; the result is later shown on the map with a km label.
                        double sDistance = Helpers.distance(Double.parseDouble(object.getString("lat")), Double.parseDouble(object.getString("lon")), user_lat, user_lon, "K");
                        store.setStore_distance(sDistance);
                        loaded.add(store);
                        // Sorting after each add keeps loaded in Store's natural order at every
                        // step, so the final list is sorted.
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

            // Reached only after one of the caught exceptions; stores parsed before the failure
            // stay in loaded.
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            dialog.cancel();
            // On failure the stores parsed so far are still appended, and the toast below is shown
            // as well.
            storeList.addAll(loaded);
            adapter.notifyDataSetChanged();
            if(result == false) {
                Toast.makeText(getApplicationContext(), R.string.unable_to_fetch, Toast.LENGTH_LONG).show();
            }
        }
    }
}
