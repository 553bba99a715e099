/*
 * Asks each enabled provider, GPS then network, for one location fix and hands the first fix's
 * latitude and longitude to the callback as GPSCoordinates. The listener removes itself on its
 * first fix. When neither provider is enabled, no request is made and the callback never runs.
 */
package com.oblafen.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class SingleShotLocationProvider {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing the listener cancels its request on both providers, so later fixes from
                // the other provider are dropped.
                locationManager.removeUpdates(this);
                callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // There is no timeout, so a request that never gets a fix never calls back.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // A null Looper delivers on the calling thread's Looper, so call this from a
                // thread that has one, such as the main thread; without location permission this
                // throws SecurityException.
                locationManager.requestSingleUpdate(provider, locationListener, null);
            }
        }
    }

    public static class GPSCoordinates {
        public double latitude;
        public double longitude;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
