package com.dorravex.locationinfo.Services;

import com.dorravex.locationinfo.Helper.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's one Retrofit instance. The calls of LocationServiceInterface pass whole URLs, so
 * the base URL is only the one Retrofit requires.
 */
public class LocationInfoService {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The client is built on first use and kept. A later change to
        // AppConstants.WEATHER_API_URL leaves its base URL as it was.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.WEATHER_API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
