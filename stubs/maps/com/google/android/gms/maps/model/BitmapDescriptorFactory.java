// Stand-in for Google Maps' BitmapDescriptorFactory (Google Play services, served by no registry here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works at any time, unlike Google Maps, which throws until Maps is initialized.
        return new BitmapDescriptor(resourceId);
    }
}
