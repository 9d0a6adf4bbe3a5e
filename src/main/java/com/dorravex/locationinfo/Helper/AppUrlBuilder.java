/*
 * Builds request URLs by adding coordinates and a key from AppConstants to each base endpoint.
 * MainActivity passes these URLs to its Retrofit interface and passes the geo URI to a map view
 * intent.
 */
package com.dorravex.locationinfo.Helper;

public class AppUrlBuilder {

    /**
     * Weather api url
     */
    public static String getWeatherApiUrl(double latitude, double longitude){
        return AppConstants.WEATHER_API_URL+"?lat="+String.valueOf(latitude)+"&lon="+String.valueOf(longitude)+"&appid="+ AppConstants.WEATHER_API_KEY;
    }

    /**
     * Altitude Api url
     */
    public static String getAltitudeApiUrl(double latitude, double longitude){
        return AppConstants.ELEVATION_API_URL+"?locations="+String.valueOf(latitude)+","+String.valueOf(longitude)+"&key="+ AppConstants.ELEVATION_API_KEY;
    }

    /**
     * Address api url
     */
    public static String getAddressApiUrl(double latitude, double longitude){
        return AppConstants.REV_GEOCODING_API_URL+"?latlng="+String.valueOf(latitude)+","+String.valueOf(longitude)+"&sensor=ture&key="+ AppConstants.REV_GEOCODING_API_KEY;
    }

    /**
     * Url for Gmaps intent
     */
    public static String getGMapsIntentUrl(double latitude,double longitude){
        // For 12.5, 77.25 this gives geo:12.5,77.25?q=12.5,77.25(Location Info), where the text in
        // brackets labels the marker.
        return "geo:"+latitude+","+longitude+"?q="+latitude+","+longitude+"(Location Info)";
    }
}
