/*
 * Checks that Weather.getImageResourceId picks the drawable from the first two characters of the
 * icon code, using JSON that Gson maps into a Weather.
 */
package com.dorravex.locationinfo.Model;

import static org.junit.Assert.assertEquals;

import com.dorravex.locationinfo.R;
import com.google.gson.Gson;

import org.junit.Test;

public class WeatherTest {

    private static int imageFor(String icon) {
        // The JSON carries only the icon, so main stays null; only getImageResourceId is called,
        // and it reads nothing else.
        return new Gson().fromJson("{\"weather\":[{\"icon\":\"" + icon + "\"}]}", Weather.class).getImageResourceId();
    }

    @Test
    public void imageFollowsTheConditionCode() {
        assertEquals(R.drawable.ic_weather_clear, imageFor("01n"));
        assertEquals(R.drawable.ic_weather_clouds, imageFor("03d"));
        assertEquals(R.drawable.ic_weather_rain, imageFor("09d"));
        assertEquals(R.drawable.ic_weather_thunderstorm, imageFor("11d"));
        assertEquals(R.drawable.ic_weather_snow, imageFor("13d"));
        assertEquals(R.drawable.ic_weather_mist, imageFor("50d"));
        // An unknown code such as "99" falls to the plain weather icon.
        assertEquals(R.drawable.ic_weather, imageFor("99d"));
    }
}
