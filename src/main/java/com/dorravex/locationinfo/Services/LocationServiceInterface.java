/*
 * Retrofit service with three GET calls whose request address is supplied per call; each call's
 * response body is converted into Altitude, Address or Weather.
 */
package com.dorravex.locationinfo.Services;

import com.dorravex.locationinfo.Model.Address;
import com.dorravex.locationinfo.Model.Altitude;
import com.dorravex.locationinfo.Model.Weather;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface LocationServiceInterface {

    @GET
    Call<Altitude> getAltitudeResponse(@Url String urlString);

    @GET
    Call<Address> getAddressResponse(@Url String urlString);

    @GET
    Call<Weather> getWeatherResponse(@Url String urlString);
}
