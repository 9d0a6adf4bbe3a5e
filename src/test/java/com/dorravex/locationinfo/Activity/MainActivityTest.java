/*
 * Drives MainActivity through Robolectric against a local WebServicesStub whose URLs replace the
 * API addresses in AppConstants before each activity starts. Each test picks whether the location
 * permission is granted, then feeds GPS fixes through the shadowed LocationManager with fix and
 * reads the screen's views. Web answers come back on OkHttp threads and are posted to the main
 * looper, so tests that need them loop with await, which idles that looper until a condition
 * holds. Expected texts follow from the stub's place data, for example 300.0 K shown as 26.85 °C.
 */
package com.dorravex.locationinfo.Activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dorravex.locationinfo.Helper.AppConstants;
import com.dorravex.locationinfo.R;
import com.dorravex.locationinfo.Services.LocationInfoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import webservices.WebServicesStub;

/**
 * Runs MainActivity as Robolectric starts it, with the web services answered by WebServicesStub.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Passed back to onRequestPermissionsResult as the permissions the activity asked for.
     */
    private static final String[] PERMISSIONS = {ACCESS_FINE_LOCATION};

    private WebServicesStub webServices;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final Application application = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and getUrl reports the one it got.
        webServices = new WebServicesStub(0);
        // The weather address ends in '/' because Retrofit's base URL needs one; the server's
        // context "/data/2.5/weather" still matches it as a path prefix.
        AppConstants.WEATHER_API_URL = webServices.getUrl() + "/data/2.5/weather/";
        AppConstants.REV_GEOCODING_API_URL = webServices.getUrl() + "/maps/api/geocode/json";
        AppConstants.ELEVATION_API_URL = webServices.getUrl() + "/maps/api/elevation/json";
    }

    @After
    public void tearDown() {
        webServices.stop();
    }

    private void start(boolean permitted) {
        // The grant has to come before setup, because AdvancedFusedLocation.onStart checks it
        // while setup starts the activity and requests the permission when it is missing.
        if (permitted) {
            shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION);
        }
        // setup takes the activity through create, start and resume, so updates are already
        // requested when permitted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void fix(double latitude, double longitude, float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(metresPerSecond);
        // Stamps the fix with the current elapsed-realtime clock.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // Past the one second that AdvancedFusedLocation asks between fixes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Runs the main looper until the answers that OkHttp's threads post to it have done.
    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 tries 10 ms apart, about ten seconds, before the assertion fails the test
        // instead of letting it hang.
        for (int tries = 0; tries < 1000 && !done.getAsBoolean(); tries++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * All three lookups have answered once altitude shows a value and both spinners are gone.
     */
    private boolean lookupsAnswered() {
        return !text(activity.altitudeTextView).equals("--") && activity.weatherProgress.getVisibility() == View.GONE
                && activity.addressProgress.getVisibility() == View.GONE;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private int icon() {
        // Gives the drawable resource id the weather image was set from.
        return shadowOf(activity.weatherImageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsScreenAndAsksForLocationWithCode1() {
        // Without the permission, onStart asks for it with LOCATION_PERMISSION_REQUEST, and the
        // screen keeps its "--" placeholders and visible weather spinner.
        start(false);

        assertEquals("--", text(activity.speedTextView));
        assertEquals("Max Speed: -- Kms/hr", text(activity.maximumSpeedTextView));
        assertEquals(View.VISIBLE, activity.weatherProgress.getVisibility());
        assertEquals(R.drawable.ic_weather, icon());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionAnswerStartsUpdatesOnlyWhenGrantedAndGpsIsOn() {
        start(false);
        // A denial logs the failure and starts nothing, so the fix that follows leaves speed at
        // "--".
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        fix(48.8584, 2.2945, 10);
        assertEquals("--", text(activity.speedTextView));
        assertEquals("Location request failed", ShadowLog.getLogsForTag("MainActivity").get(0).msg);

        shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION);
        // Granted with GPS off, checkLocationSettings opens the location settings screen rather
        // than starting updates.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on, updates start and a 10 m/s fix shows as 10 × 3.6 = 36.0 Kms/hr.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(48.8584, 2.2945, 10);
        assertEquals("36.0 Kms/hr", text(activity.speedTextView));
    }

    @Test
    public void fixesShowSpeedAndTopSpeed() {
        start(true);
        // The 10 m/s fix, 36.0 Kms/hr, stays the top speed after the slower 5 m/s one, which shows
        // as 18.0.
        fix(48.8584, 2.2945, 10);
        fix(48.8584, 2.2945, 5);

        assertEquals("18.0 Kms/hr", text(activity.speedTextView));
        assertEquals("Max Speed: 36.0 Kms/hr", text(activity.maximumSpeedTextView));
    }

    @Test
    public void firstFixShowsWeatherAddressAndAltitude() throws Exception {
        start(true);
        // The stub answers from its place nearest 40.76, -73.98, which is the Times Square entry:
        // 300.0 K gives 26.85 °C, and elevation 16.2 gives "16.2 Mtrs".
        fix(40.76, -73.98, 0);
        await(this::lookupsAnswered);

        assertEquals("Times Square, New York, NY 10036, USA", text(activity.addressTextView));
        assertEquals("26.85 °C", text(activity.temperatureTextView));
        assertEquals("58 %", text(activity.humidityTextView));
        assertEquals("1009 mb", text(activity.pressureTextView));
        assertEquals("clear sky", text(activity.weatherDescriptionTextView));
        assertEquals(R.drawable.ic_weather_clear, icon());
        assertEquals("16.2 Mtrs", text(activity.altitudeTextView));
    }

    @Test
    public void failedLookupsLeaveSpinnersAndFields() throws Exception {
        // With the server stopped, every connection fails, and the activity logs "Failed" under
        // its tag; await waits for that log line.
        webServices.stop();
        start(true);
        fix(40.76, -73.98, 0);
        await(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Failed")));

        assertEquals(View.VISIBLE, activity.weatherProgress.getVisibility());
        assertEquals("--", text(activity.temperatureTextView));
        assertEquals("--", text(activity.addressTextView));
    }

    @Test
    public void errorStatusesLeaveSpinnersAndFields() throws Exception {
        // No server context matches "/none/", so each lookup gets an error status instead of a
        // connection failure.
        AppConstants.WEATHER_API_URL = AppConstants.REV_GEOCODING_API_URL = AppConstants.ELEVATION_API_URL = webServices.getUrl() + "/none/";
        start(true);
        fix(40.76, -73.98, 0);
        // Waits until OkHttp has no call running, then idles once more so the answers posted to
        // the main looper are handled before the checks.
        await(() -> ((OkHttpClient) LocationInfoService.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.weatherProgress.getVisibility());
        assertEquals(View.VISIBLE, activity.addressProgress.getVisibility());
        assertEquals("--", text(activity.altitudeTextView));
    }

    @Test
    public void locateOnMapNeedsAFix() {
        start(true);
        // Before any fix, the button only shows a toast and starts no activity.
        activity.findViewById(R.id.id_locateOnMap).performClick();
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        fix(48.8584, 2.2945, 0);
        activity.findViewById(R.id.id_locateOnMap).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
        // The fix's coordinates appear both as the geo point and as the query, labelled "Location
        // Info".
        assertEquals("geo:48.8584,2.2945?q=48.8584,2.2945(Location Info)", intent.getData().toString());
    }

    @Test
    public void refreshResetsFieldsAndTopSpeedAndLooksUpAgain() throws Exception {
        start(true);
        // 20 m/s is 72.0 Kms/hr, so the later "Max Speed: 18.0" shows that refresh cleared the top
        // speed.
        fix(48.8584, 2.2945, 20);
        await(this::lookupsAnswered);

        // Refresh puts fields, the weather spinner and the plain weather icon back to their
        // starting state.
        activity.findViewById(R.id.id_refresh).performClick();
        assertEquals("--", text(activity.temperatureTextView));
        assertEquals("--", text(activity.addressTextView));
        assertEquals("--", text(activity.weatherDescriptionTextView));
        assertEquals(View.VISIBLE, activity.weatherProgress.getVisibility());
        assertEquals(R.drawable.ic_weather, icon());

        // The 5 m/s fix near Sydney sets the new top speed to 18.0 and looks up the Bennelong
        // Point address and its 5.8 m elevation.
        fix(-33.8568, 151.2153, 5);
        await(() -> !text(activity.altitudeTextView).equals("--") && activity.addressProgress.getVisibility() == View.GONE);
        assertEquals("Max Speed: 18.0 Kms/hr", text(activity.maximumSpeedTextView));
        assertEquals("Bennelong Point, Sydney NSW 2000, Australia", text(activity.addressTextView));
        assertEquals("5.8 Mtrs", text(activity.altitudeTextView));
    }

    @Test
    public void updatesStopOnPauseAndResumeWithTheActivity() {
        start(true);
        // Pausing removes the location updates, so this fix never reaches the activity.
        controller.pause();
        fix(48.8584, 2.2945, 10);
        assertEquals("--", text(activity.speedTextView));

        // Resuming requests updates again, so the next 10 m/s fix shows as 36.0 Kms/hr.
        controller.resume();
        fix(48.8584, 2.2945, 10);
        assertEquals("36.0 Kms/hr", text(activity.speedTextView));
    }
}
