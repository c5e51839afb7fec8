// Stand-in for Google Maps' GoogleMap (Google Play services, served by no registry here): each
// marker is a row showing its title; a tap on the row shows the marker's info window under it;
// the camera is a line of text. Map type and my-location only keep their value.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final LinearLayout list;
    private final UiSettings uiSettings = new UiSettings();
    private final TextView camera;
    private InfoWindowAdapter infoWindowAdapter;
    private View shownInfoWindow;
    private int mapType;
    private boolean myLocationEnabled;

    GoogleMap(LinearLayout list) {
        this.list = list;
        camera = new TextView(list.getContext());
        list.addView(camera);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Location permission is not checked here, while Google Maps throws a SecurityException
        // without it.
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        final TextView row = new TextView(list.getContext());
        row.setText(marker.getTitle());
        // An icon is required here, unlike Google Maps, which draws its default marker when none
        // is set.
        row.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().getResourceId(), 0, 0, 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow(row, marker);
            }
        });
        list.addView(row);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition();
        camera.setText("Kamera: " + position.target.latitude + ", " + position.target.longitude
                + " zoom " + position.zoom);
    }

    private void showInfoWindow(View row, Marker marker) {
        if (shownInfoWindow != null) {
            list.removeView(shownInfoWindow);
            shownInfoWindow = null;
        }
        // Nothing is shown without an adapter or when both adapter methods give null, while Google
        // Maps then shows its default window with title and snippet.
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            list.addView(window, list.indexOfChild(row) + 1);
            shownInfoWindow = window;
        }
    }
}
