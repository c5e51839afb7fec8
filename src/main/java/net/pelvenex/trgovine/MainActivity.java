/*
 * Lists the stores returned for one id passed in the sid extra. onCreate builds the request URL,
 * starts a background task that downloads and parses the store list, and binds a StoreAdapter to
 * storeList, which the task appends to on the main thread once done. Tapping a row opens
 * SingleStoreActivity with that store's fields as extras. Nothing is requested and no list is set
 * up unless the tracker can locate the user, since distances need the user's position.
 */
package net.pelvenex.trgovine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class MainActivity extends Activity {

    ArrayList<Store> storeList;

    StoreAdapter adapter;
    private static final String KEY = "YOUR_API_KEY";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // If the extra is absent, getStringExtra returns null and string concatenation puts the
        // text null into the c parameter.
        String store_id = this.getIntent().getStringExtra("sid");

        String jsonUrl = "https://stores-api.example/wp-content/themes/mytheme/json/single_trgovine.php?c="+ store_id +"&key="+KEY;

        GPSTracker gps = new GPSTracker(MainActivity.this);

        if(gps.canGetLocation()) {

            storeList = new ArrayList<Store>();
            // The task can start before the adapter is assigned because onPostExecute runs on the
            // main thread only after onCreate returns.
            new JSONAsyncTask().execute(jsonUrl);
            ListView listview = (ListView) findViewById(R.id.store_list_view);
            // The adapter shares storeList with the task, so rows appear after onPostExecute fills
            // it and calls notifyDataSetChanged.
            adapter = new StoreAdapter(getApplicationContext(), R.layout.row, storeList);
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = new Intent(v.getContext(), SingleStoreActivity.class);
                    // Rows come straight from storeList by position; this screen has no filter, so
                    // positions in the list view and in storeList agree.
                    intent.putExtra("store_name", storeList.get(position).getStore_name());
                    intent.putExtra("store_lat", storeList.get(position).getStore_lat());
                    intent.putExtra("store_lon", storeList.get(position).getStore_lon());
                    intent.putExtra("store_address", storeList.get(position).getStore_address());
                    intent.putExtra("store_city", storeList.get(position).getStore_city());
                    intent.putExtra("store_state", storeList.get(position).getStore_state());
                    intent.putExtra("store_phone", storeList.get(position).getStore_phone());
                    intent.putExtra("store_email", storeList.get(position).getStore_email());
                    intent.putExtra("store_working_time_today", storeList.get(position).getStore_working_time_today());
                    intent.putExtra("store_main_cat_name", storeList.get(position).getStore_main_cat_name());
                    // Distance is converted to a string, as in GeolocateActivity; the other extras
                    // are passed as the getters return them.
                    intent.putExtra("store_distance", String.valueOf(storeList.get(position).getStore_distance()));
                    // The screen is launched for a result with request code 0.
                    startActivityForResult(intent, 0);

                }
            });
        }else{
            gps.showSettingsAlert();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Same download and parse as in GeolocateActivity: a non-cancelable progress dialog while
     * doInBackground builds loaded off the main thread, then onPostExecute appends it to
     * storeList.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        /**
         * Created with the task on the main thread; its coordinates are read after the response
         * arrives to compute each store's distance.
         */
        GPSTracker gps = new GPSTracker(MainActivity.this);
        // Filled off the main thread; onPostExecute hands it to storeList.
        ArrayList<Store> loaded = new ArrayList<Store>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainActivity.this);
            dialog.setMessage(getString(R.string.loading_message));
            dialog.setTitle(getString(R.string.loading_message_title));
            dialog.show();
            dialog.setCancelable(false);
        }


        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpGet httpget = new HttpGet(urls[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);

                double user_lat = gps.getLatitude();
                double user_lon = gps.getLongitude();


                    String data = EntityUtils.toString(response.getEntity());
                    // The whole body is read before the connection manager shuts down.
                    httpclient.getConnectionManager().shutdown();

                    JSONObject jsono = new JSONObject(data);
                    // Requires a top-level posts array whose elements carry every string field
                    // read below; a missing one throws JSONException.
                    JSONArray jarray = jsono.getJSONArray("posts");

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);

                        Store store = new Store();
                        store.setStore_name(object.getString("name"));
                        store.setStore_lon(Double.parseDouble(object.getString("lon")));
                        store.setStore_lat(Double.parseDouble(object.getString("lat")));
                        store.setStore_city(object.getString("city"));
                        // State is a fixed string rather than read from the response.
                        store.setStore_state("Hrvatska");
                        store.setStore_phone(object.getString("phone"));
                        store.setStore_email(object.getString("email"));
                        store.setStore_working_time_today(object.getString("working_time"));
                        store.setStore_main_cat_name(object.getString("main_cat_name"));
                        store.setStore_address(object.getString("address"));
                        double sDistance = Helpers.distance(Double.parseDouble(object.getString("lat")), Double.parseDouble(object.getString("lon")), user_lat, user_lon, "K");
                        store.setStore_distance(sDistance);
                        loaded.add(store);
                        // Sorting after every add leaves loaded in Store's natural order when the
                        // loop ends.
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

            // Only reached through a caught exception; any stores parsed before it remain in
            // loaded.
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            dialog.cancel();
            // Partial results are appended even when result is false, alongside the toast.
            storeList.addAll(loaded);
            adapter.notifyDataSetChanged();
            if(result == false) {
                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();
            }
        }

    }
}
