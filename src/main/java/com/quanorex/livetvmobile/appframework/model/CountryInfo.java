/*
 * Plain holder of five public string fields describing a country entry.
 */
package com.quanorex.livetvmobile.appframework.model;

public class CountryInfo {
    public String order;
    public String country;
    public String code;
    public String info;
    public String name;
}
