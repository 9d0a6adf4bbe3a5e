/*
 * Shows live speed, maximum speed, address, altitude and weather for the device's location.
 * AdvancedFusedLocation calls back locationChanged with each fix. The activity stores the
 * coordinates there, and on the first fix after creation or after a refresh it starts three
 * asynchronous requests through the Retrofit interface; each request fills its own views when it
 * returns. Speed text updates on every fix. Refresh restarts location updates and resets the
 * views, the coordinates and the one-shot flag, so the next fix fetches everything again.
 */
package com.dorravex.locationinfo.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravex.locationinfo.Helper.AppUrlBuilder;
import com.dorravex.locationinfo.Helper.UnitConverter;
import com.dorravex.locationinfo.Model.Address;
import com.dorravex.locationinfo.Model.Altitude;
import com.dorravex.locationinfo.Model.Weather;
import com.dorravex.locationinfo.R;
import com.dorravex.locationinfo.Services.GeoLocationService.AdvancedFusedLocation;
import com.dorravex.locationinfo.Services.GeoLocationService.IAdvancedFusedCallback;
import com.dorravex.locationinfo.Services.LocationInfoService;
import com.dorravex.locationinfo.Services.LocationServiceInterface;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements IAdvancedFusedCallback {

    TextView weatherDescriptionTextView,temperatureTextView,
            humidityTextView,pressureTextView,
            speedTextView,maximumSpeedTextView,
            addressTextView,altitudeTextView;

    ImageView weatherImageView;

    AdvancedFusedLocation advancedFusedLocation;
    LocationServiceInterface locationServiceInterface;

    /**
     * Both stay 0 until the first fix and are set back to 0 by refresh; onMapNavigateClicked
     * treats 0,0 as no location yet.
     */
    double latitude=0, longitude=0;

    /**
     * Limits getLocationInfo to one run per stream of fixes: it is set after the first fix and
     * cleared by refresh.
     */
    boolean isLocationUIUpdated=false;

    /**
     * Highest rounded km/h seen since start or the last refresh; because it starts at 0, the first
     * fix always writes the max-speed label.
     */
    double maximumSpeed=0;

    AVLoadingIndicatorView addressProgress,speedProgress,weatherProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The view lookups need the layout set just above, since findViewById searches the current
        // content view.
        initUiIds();
        initGeoLocationServices();

        // Must be assigned before locationChanged reaches getLocationInfo, since all three request
        // methods call through it.
        locationServiceInterface = LocationInfoService.getClient().create(LocationServiceInterface.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle method calls super first, then forwards the same event to
        // AdvancedFusedLocation.
        advancedFusedLocation.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        advancedFusedLocation.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        advancedFusedLocation.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        advancedFusedLocation.onStop();
    }


    private void initGeoLocationServices() {
        advancedFusedLocation =
                new AdvancedFusedLocation(this);
    }


    /**
     * Initialize UI IDs
     */
    private void initUiIds() {
        speedTextView = (TextView) findViewById(R.id.id_speed);
        maximumSpeedTextView = (TextView) findViewById(R.id.id_maximumSpeed);
        addressTextView = (TextView) findViewById(R.id.id_address);
        weatherImageView = (ImageView) findViewById(R.id.id_weatherImage);
        temperatureTextView = (TextView) findViewById(R.id.id_temperature);
        humidityTextView = (TextView) findViewById(R.id.id_Humidity);
        pressureTextView = (TextView) findViewById(R.id.id_Pressure);
        weatherDescriptionTextView = (TextView) findViewById(R.id.id_weatherDesc);
        altitudeTextView = (TextView) findViewById(R.id.id_Altitude);


         speedProgress = (AVLoadingIndicatorView) findViewById(R.id.id_speedProgress);
         addressProgress = (AVLoadingIndicatorView) findViewById(R.id.id_addressProgress);
         weatherProgress = (AVLoadingIndicatorView) findViewById(R.id.id_weatherProgress);

    }


    /**
     * Method to get location details using various apis
     */
    public void getLocationInfo(){

        // The three calls are enqueued independently, so they complete in any order; each callback
        // writes only its own views and uses the coordinates stored when this method ran.
        getWeatherDetails();
        getAddressDetails();
        getAltitudeDetails();
    }

    /**
     * Current weather api invoke
     */
    public void getWeatherDetails(){
        locationServiceInterface.getWeatherResponse(AppUrlBuilder.getWeatherApiUrl(latitude,longitude)).enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Call<Weather> call, Response<Weather> response) {
                Weather weather = response.body();
                // A missing body leaves the previous text and the progress indicator as they were.
                if(weather==null) return;

                // Converts Kelvin to Celsius and rounds to two places, so 300.0 K becomes 26.85
                // and shows as "26.85 °C".
                double temperatureInCelsius = UnitConverter.roundOf(UnitConverter.kelvin2Celsius(weather.getTemperature()),2);
                // Gives the fetched icon a fixed 150x150 pixel size; onRefreshClicked puts
                // wrap-content back for the placeholder.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150,150);

                weatherImageView.setLayoutParams(layoutParams);
                weatherImageView.setImageResource(weather.getImageResourceId());
                weatherDescriptionTextView.setText(weather.getDescription());
                temperatureTextView.setText(temperatureInCelsius+" °C") ;
                pressureTextView.setText(weather.getPressure()+" mb");
                humidityTextView.setText(weather.getHumidity()+" %");

                weatherProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Weather> call, Throwable t) {
                Log.e("MainActivity","Failed");
            }
        });
    }

    /**
     * Reverse geocoding api invoker
     */
    public void getAddressDetails(){
        locationServiceInterface.getAddressResponse(AppUrlBuilder.getAddressApiUrl(latitude,longitude)).enqueue(new Callback<Address>() {
            @Override
            public void onResponse(Call<Address> call, Response<Address> response) {
                Address address = response.body();
                if(address==null) return;
                Log.e("Address",response.body().toString());
                // getAddress reads only the first result of the reply.
                addressTextView.setText(address.getAddress()) ;
                addressProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Address> call, Throwable t) {

            }
        });
    }

    /**
     * Get altitude info
     */
    public void getAltitudeDetails(){
        locationServiceInterface.getAltitudeResponse(AppUrlBuilder.getAltitudeApiUrl(latitude,longitude)).enqueue(new Callback<Altitude>() {
            @Override
            public void onResponse(Call<Altitude> call, Response<Altitude> response) {
                Altitude altitude = response.body();
                if(altitude==null) return;
                // Rounds to two places, so 123.4567 becomes 123.46.
                double locationAltitude = UnitConverter.roundOf(altitude.getAltitude(),2);
                altitudeTextView.setText(locationAltitude+" Mtrs") ;
            }

            @Override
            public void onFailure(Call<Altitude> call, Throwable t) {

            }
        });
    }

    @Override
    public void locationChanged(Location location) {

        // Stored on every fix, so later requests and the map button use the latest position.
        latitude=location.getLatitude();
        longitude = location.getLongitude();

        // Only the first fix after start or refresh fetches weather, address and altitude; later
        // fixes update the speed only.
        if(!isLocationUIUpdated){
            getLocationInfo();
            isLocationUIUpdated=true;

            speedProgress.setVisibility(View.GONE);
        }

        // Location speed is in metres per second; multiplying by 3.6 and rounding turns 5.0 m/s
        // into 18.0 km/h.
        double currentSpeed = UnitConverter.roundOf(UnitConverter.mpsTokmph(location.getSpeed()),2);

        // With >=, a speed equal to the current maximum rewrites the label with the same value.
        if(currentSpeed>=maximumSpeed){
            maximumSpeed=currentSpeed;
            maximumSpeedTextView.setText("Max Speed: "+maximumSpeed+" Kms/hr");
        }

        speedTextView.setText(currentSpeed+" Kms/hr");

    }

    /**
     * When locate on map is clicked
     */
    public void onMapNavigateClicked(View view){
        // 0,0 is the value refresh resets to, so it counts as no fix yet.
        if(latitude!=0 && longitude!=0){
            Uri gmmIntentUri = Uri.parse(AppUrlBuilder.getGMapsIntentUrl(latitude,longitude));

            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Sends the view intent only to the maps app package instead of letting the system
            // pick a handler.
            mapIntent.setPackage("com.google.android.apps.maps");

            startActivity(mapIntent);

        }
        else {
            Toast.makeText(MainActivity.this,"Location not available",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When refresh is clicked
     */
    public void onRefreshClicked(View view){


        // Stopping and then starting restarts the fix stream, and clearing the flag makes the next
        // fix run getLocationInfo again.
        advancedFusedLocation.stopLocationUpdates();
        advancedFusedLocation.startLocationUpdates();
        isLocationUIUpdated=false;

        speedProgress.setVisibility(View.VISIBLE);
        addressProgress.setVisibility(View.VISIBLE);
        weatherProgress.setVisibility(View.VISIBLE);

        speedTextView.setText("--");
        addressTextView.setText("--");
        weatherDescriptionTextView.setText("--");
        temperatureTextView.setText("--") ;
        humidityTextView.setText("--") ;
        pressureTextView.setText("--") ;
        altitudeTextView.setText("--") ;
        maximumSpeedTextView.setText("Max Speed: -- Kms/hr");
        // Set back to 0 so the next fix, at any speed of 0 or more, sets a new maximum.
        maximumSpeed=0;


        // The map button shows its toast until a new fix arrives.
        latitude=0; longitude=0;

        // Undoes the 150x150 size set by the weather callback, so the placeholder icon draws at
        // its natural size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        weatherImageView.setLayoutParams(layoutParams);
        weatherImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_weather));


    }

    /**
     * Event for permission grant
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the request code exposed by AdvancedFusedLocation is handled; any other code is
            // ignored.
            case AdvancedFusedLocation.LOCATION_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first grant result is checked; when it is granted, control returns
                    // to AdvancedFusedLocation to check the location settings.
                    advancedFusedLocation.checkLocationSettings();
                    Log.e("MainActivity", "Location request success");

                } else {
                    Log.e("MainActivity", "Location request failed");
                }
            }
        }
    }
}
