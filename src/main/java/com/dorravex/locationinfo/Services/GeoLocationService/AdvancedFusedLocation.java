package com.dorravex.locationinfo.Services.GeoLocationService;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Location updates from Android's LocationManager (GPS provider) for an activity that is also their
 * IAdvancedFusedCallback. The activity forwards its lifecycle here, so updates run while it is
 * resumed.
 */
public class AdvancedFusedLocation implements LocationListener {

    /**
     * The request code MainActivity.onRequestPermissionsResult handles.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 1;

    private final Activity activity;
    private final IAdvancedFusedCallback callback;
    private final LocationManager locationManager;

    /**
     * T makes one object serve as both the activity and the callback, so only an activity that
     * implements IAdvancedFusedCallback can be passed.
     */
    public <T extends Activity & IAdvancedFusedCallback> AdvancedFusedLocation(T activity) {
        this.activity = activity;
        this.callback = activity;
        locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
    }

    private boolean isPermitted() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the location permission when the activity starts without it.
     */
    public void onStart() {
        if (!isPermitted()) {
            // Updates are not started here. The answer reaches the activity's
            // onRequestPermissionsResult with LOCATION_PERMISSION_REQUEST.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    public void onResume() {
        startLocationUpdates();
    }

    public void onPause() {
        stopLocationUpdates();
    }

    public void onStop() {
        stopLocationUpdates();
    }

    /**
     * Starts updates when the GPS provider is on, else opens the location settings screen.
     */
    public void checkLocationSettings() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startLocationUpdates();
        } else {
            // Nothing starts here. After the user returns from settings, onResume calls
            // startLocationUpdates again.
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Sends every GPS fix to locationChanged; does nothing without the location permission.
     */
    public void startLocationUpdates() {
        // Without the permission this returns silently, because requestLocationUpdates would throw
        // SecurityException.
        if (isPermitted()) {
            // Fixes come at least 1000 ms apart with no minimum distance, so they keep arriving
            // while standing still. Called on the main thread, they are delivered on its looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        }
    }

    public void stopLocationUpdates() {
        // Removing a listener that is not registered does nothing, so onPause followed by onStop
        // is harmless.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.locationChanged(location);
    }

    // Abstract before API 30, so they are written out for older phones.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
