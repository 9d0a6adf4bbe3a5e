/*
 * Holds the base endpoints for the weather, reverse-geocoding and elevation services and a key for
 * each; AppUrlBuilder adds query parameters to these to form request URLs.
 */
package com.dorravex.locationinfo.Helper;

public class AppConstants {

   public static String WEATHER_API_URL ="http://api.openweathermap.org/data/2.5/weather/";
   public static String REV_GEOCODING_API_URL ="https://maps.googleapis.com/maps/api/geocode/json";
   public static String ELEVATION_API_URL ="https://maps.googleapis.com/maps/api/elevation/json";

   public static String WEATHER_API_KEY ="YOUR_OPENWEATHERMAP_API_KEY";
   public static String REV_GEOCODING_API_KEY ="YOUR_GOOGLE_MAPS_API_KEY";
   public static String ELEVATION_API_KEY ="YOUR_GOOGLE_MAPS_API_KEY";




}
