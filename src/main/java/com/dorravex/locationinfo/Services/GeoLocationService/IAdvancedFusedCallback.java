/*
 * Contract through which a location source passes each new Location to a listener.
 */
package com.dorravex.locationinfo.Services.GeoLocationService;

import android.location.Location;

public interface IAdvancedFusedCallback {
    void locationChanged(Location location);
}
