/*
 * Gson model of a reverse-geocoding reply: the results array maps to Result objects that hold
 * formatted_address, and getAddress returns the first result's address.
 */
package com.dorravex.locationinfo.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Address {

    @SerializedName("results")
    private ArrayList<Result> results;

    public class Result{
        @SerializedName("formatted_address")
        private String formattedAddress;
    }

    public Address(ArrayList<Result> results) {
        this.results = results;
    }

    public String getAddress() {
        return results.get(0).formattedAddress;
    }
}
