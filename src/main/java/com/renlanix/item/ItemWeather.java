/*
 * Holds the current weather for a city as display strings, together with the per-day forecast list
 * that AdapterTemp shows; all values are fixed at construction. The forecast list is kept by
 * reference, so getArrayList returns the caller's own list.
 */
package com.renlanix.item;

import java.util.ArrayList;

public class ItemWeather {

    private String city, date, temp, image, desc, type;
    private ArrayList<ItemWeatherDays> arrayList;

    public ItemWeather(String city, String date, String temp, String image, String desc, String type,
                       ArrayList<ItemWeatherDays> arrayList) {
        this.city = city;
        this.date = date;
        this.temp = temp;
        this.image = image;
        this.desc = desc;
        this.type = type;
        this.arrayList = arrayList;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public String getTemp() {
        return temp;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public ArrayList<ItemWeatherDays> getArrayList() {
        return arrayList;
    }
}
