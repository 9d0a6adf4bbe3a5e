package com.dorravex.locationinfo.Model;

import com.dorravex.locationinfo.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson mapping of the current weather JSON "weather" array and "main" object.
 */
public class Weather {

    public class Condition{
        @SerializedName("description")
        private String description;

        @SerializedName("icon")
        private String icon;
    }

    public class Main{
        @SerializedName("temp")
        private double temperature;

        @SerializedName("pressure")
        private int pressure;

        @SerializedName("humidity")
        private int humidity;
    }

    @SerializedName("weather")
    private ArrayList<Condition> conditions;

    @SerializedName("main")
    private Main main;

    /**
     * Temperature in Kelvin.
     */
    public double getTemperature() {
        // Each of these getters reads main, so a response without a "main" object throws
        // NullPointerException here.
        return main.temperature;
    }

    public int getPressure() {
        return main.pressure;
    }

    public int getHumidity() {
        return main.humidity;
    }

    public String getDescription() {
        // Only the first condition is read: an empty "weather" array throws
        // IndexOutOfBoundsException, and a missing one throws NullPointerException.
        return conditions.get(0).description;
    }

    /**
     * Picks the icon from the first two digits of the condition's icon code, for example "10d" is
     * rain; an unknown code gets the plain weather icon.
     */
    public int getImageResourceId() {
        // The day or night letter is dropped, so "01d" and "01n" give the same icon. A code
        // shorter than two characters throws StringIndexOutOfBoundsException.
        switch (conditions.get(0).icon.substring(0, 2)) {
            case "01": return R.drawable.ic_weather_clear;
            case "02": case "03": case "04": return R.drawable.ic_weather_clouds;
            case "09": case "10": return R.drawable.ic_weather_rain;
            case "11": return R.drawable.ic_weather_thunderstorm;
            case "13": return R.drawable.ic_weather_snow;
            case "50": return R.drawable.ic_weather_mist;
            default: return R.drawable.ic_weather;
        }
    }
}
