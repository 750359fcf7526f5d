/*
 * Holds one forecast day for AdapterTemp. The temperatures are display strings, and image is the
 * icon code placed between URL_WEATHER_ICON and ".png".
 */
package com.renlanix.item;

public class ItemWeatherDays {

    private String day, temp_max, temp_min, image;

    public ItemWeatherDays(String day, String temp_max, String temp_min, String image) {
        this.day = day;
        this.temp_max = temp_max;
        this.temp_min = temp_min;
        this.image = image;
    }

    public String getDay() {
        return day;
    }

    public String getTempMax() {
        return temp_max;
    }

    public String getTempMin() {
        return temp_min;
    }

    public String getImage() {
        return image;
    }
}
