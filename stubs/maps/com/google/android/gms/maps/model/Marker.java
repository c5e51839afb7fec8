// Stand-in for Google Maps' Marker (Google Play services, served by no registry here).
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final String snippet;

    /**
     * The position is dropped, so unlike Google Maps there is no getPosition.
     */
    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
