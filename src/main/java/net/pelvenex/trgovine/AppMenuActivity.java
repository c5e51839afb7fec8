/*
 * Shows the menu screen and, when the location tracker reports it can get a location, wires three
 * layout buttons to open the geolocate, all-stores and my-city screens. Each button starts its
 * screen and then swaps the default transition for the app's two animator resources. When no
 * location is available, the tracker's settings alert is shown instead and no button gets a
 * listener, so the menu stays inert.
 */
package net.pelvenex.trgovine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class AppMenuActivity extends Activity implements View.OnClickListener{

	Typeface custom_font;

	TextView _txt_fb_intro;
    RelativeLayoutButton _btn_menu_store_geolocate, _btn_menu_all_stores, _btn_menu_my_city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_menu);

        GPSTracker gps = new GPSTracker(AppMenuActivity.this);

        if(gps.canGetLocation()){

            // Each wrapper is built from this activity and a view id in the layout set just above.
            _btn_menu_store_geolocate = new RelativeLayoutButton(this, R.id.btn_menu_store_geolocate);
            _btn_menu_all_stores = new RelativeLayoutButton(this, R.id.btn_menu_all_stores);
            _btn_menu_my_city = new RelativeLayoutButton(this, R.id.btn_menu_my_city);

            _btn_menu_store_geolocate.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), GeolocateActivity.class);
                    startActivity(i);
                    // overridePendingTransition must follow startActivity to replace the
                    // transition for that launch; the same pair is used by all three buttons.
                    overridePendingTransition(R.animator.animation1, R.animator.animation2);
                }
            });

            _btn_menu_all_stores.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), AllStoresActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.animator.animation1, R.animator.animation2);
                }
            });

            _btn_menu_my_city.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), MyCityActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.animator.animation1, R.animator.animation2);
                }
            });

        }else{
            gps.showSettingsAlert();
        }

		}


    @Override
    public void onClick(View v) {

    }
}
