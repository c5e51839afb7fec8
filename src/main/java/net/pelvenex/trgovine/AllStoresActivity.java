/*
 * Fetches the list of store chains as JSON from the stores API and opens MainActivity for the
 * chain the user taps. onCreate starts a JSONAsyncTask and then binds storeCatList to the list
 * view through a StoreAdapterCat. The task downloads the data and parses the "posts" array on a
 * background thread into a list of its own. Only onPostExecute, which runs on the main thread,
 * copies those rows into storeCatList and notifies the adapter. The click listener indexes that
 * same list.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the store chains. A tap opens MainActivity with the chain's id as "sid".
 */
public class AllStoresActivity extends Activity {

    /**
     * Shared by the adapter and the click listener. It changes only on the main thread, in
     * onPostExecute, so the list view never sees a count change it has not been told about.
     */
    ArrayList<StoreCat> storeCatList;

    StoreAdapterCat adapter;
    private static final String KEY = "YOUR_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String jsonUrl = "https://stores-api.example/wp-content/themes/mytheme/json/all_trgovine.php?key="+KEY;

        storeCatList = new ArrayList<StoreCat>();
        // Starting the task before the adapter exists is fine. execute runs onPreExecute at once,
        // but onPostExecute is posted to the main thread and so runs only after onCreate has
        // returned.
        new JSONAsyncTask().execute(jsonUrl);
        ListView listview = (ListView) findViewById(R.id.store_list_view);
        adapter = new StoreAdapterCat(getApplicationContext(), R.layout.row, storeCatList);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                // position indexes storeCatList directly. This matches the tapped row only as long
                // as the adapter shows this same list in the same order.
                intent.putExtra("sid", storeCatList.get(position).getStore_id());
                startActivity(intent);
                overridePendingTransition(R.animator.animation1, R.animator.animation2);
            }
        });
    }

    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog;
        // Filled off the main thread; onPostExecute hands it to storeCatList.
        ArrayList<StoreCat> loaded = new ArrayList<StoreCat>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(AllStoresActivity.this);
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

                // The whole body is read into a String before the connection manager is shut down,
                // because the shutdown closes the connection the entity is read from.
                String data = EntityUtils.toString(response.getEntity());
                httpclient.getConnectionManager().shutdown();

                // Expects an object whose "posts" array holds objects with "id" and "name". A
                // missing key, or a body that is not JSON, throws JSONException, and the task
                // returns false.
                JSONObject jsono = new JSONObject(data);
                JSONArray jarray = jsono.getJSONArray("posts");

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject object = jarray.getJSONObject(i);

                    StoreCat storeCat = new StoreCat();
                    storeCat.setStore_id(object.getString("id"));
                    storeCat.setStore_name(object.getString("name"));
                    // Rows parsed before a failure stay in loaded, and onPostExecute still shows
                    // them next to the error toast.
                    loaded.add(storeCat);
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
            // The dialog was made non-cancelable, so it is closed here on success and on failure
            // alike.
            dialog.cancel();
            storeCatList.addAll(loaded);
            adapter.notifyDataSetChanged();
            // A successful answer with an empty "posts" array shows no toast; the list simply
            // stays empty.
            if(result == false) {
                Toast.makeText(getApplicationContext(), R.string.unable_to_fetch, Toast.LENGTH_LONG).show();
            }
        }
    }
}
