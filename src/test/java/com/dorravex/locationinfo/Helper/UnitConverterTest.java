/*
 * Checks UnitConverter's temperature and speed conversions and its rounding, including that
 * negative decimal places are refused.
 */
package com.dorravex.locationinfo.Helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitConverterTest {

    @Test
    public void convertsTemperaturesAndSpeeds() {
        // 300 K − 273.15 = 26.85 °C, and 26.85 × 9/5 + 32 = 80.33 °F.
        assertEquals(26.85, UnitConverter.kelvin2Celsius(300), 1e-9);
        assertEquals(80.33, UnitConverter.kelvin2Fahrenheit(300), 1e-9);
        assertEquals(36.0, UnitConverter.mpsTokmph(10), 1e-5);
        assertEquals(10.0, UnitConverter.kmphTomps(36), 1e-4);
    }

    @Test
    public void roundOfRoundsToPlacesAndRefusesNegativeOnes() {
        assertEquals(12.35, UnitConverter.roundOf(12.3456, 2), 0);
        try {
            UnitConverter.roundOf(1, -1);
            // Reached only when no exception was thrown, and it fails the test.
            throw new AssertionError("negative places accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
