/*
 * Gson model of an elevation reply: each entry of the results array becomes a Result holding its
 * elevation, and getAltitude returns the first entry's elevation, which MainActivity rounds and
 * labels.
 */
package com.dorravex.locationinfo.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Altitude {

    public class Result{

        public Result(Double elevation) {
            this.elevation = elevation;
        }

        public Double getElevation() {
            return elevation;
        }

        @SerializedName("elevation")
        private Double elevation;

    }

    @SerializedName("results")
    private ArrayList<Result> results;

    public Double getAltitude(){
        return results.get(0).elevation;
    }
}
