package com.dorravex.locationinfo.Helper;

public class UnitConverter {

    /**
     * Helper to round some decimals upto some places
     */
    public static double roundOf(double value, int places) {
        // Negative places are rejected because 10^places would be a fraction that truncates to 0
        // as a long.
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Convert kelvin to celsius
     */
    public static double kelvin2Celsius(double kelvin){
        return kelvin-273.15;
    }

    /**
     * Convert kelvin to fahrenheit
     */
    public static double kelvin2Fahrenheit(double kelvin){
        return kelvin*9/5-459.67;
    }

    /**
     * Convert kmph to mps
     */
   public static double kmphTomps(float kmph){
      return kmph*0.277778;
   }

    /**
     * Convert mps to kmph
     */
   public static double mpsTokmph(float mps){
      // 1 m/s is 3.6 km/h.
      return mps*(3.6);
   }

}
