// Stand-in for Google Maps' BitmapDescriptor (Google Play services, served by no registry here): a
// marker's icon, as a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
