/*
 * Plain mutable holder for one location's data, filled field by field through its setters. No
 * setter checks its input, except that the two text setters turn null into an empty string; with
 * the empty defaults, getCountry and getCity therefore never return null. The numeric fields stay
 * 0 until set, so an unfilled object reads as coordinates 0, 0 and time zone offset 0.
 */
package it.zenreno.togglestatuswidget.model;

/**
 * The place part of an OpenWeatherMap answer: coordinates, country, city name, sunrise and
 * sunset (Unix seconds), the time zone as an offset from UTC in seconds, and the city id.
 */
public class OpenWeatherLocation {
    private float latitude;
    private float longitude;
    private String country = "";
    private String city = "";
    private long sunrise;
    private long sunset;
    private long timezone;
    private long id;

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        // Null becomes "", so callers can show or compare the country without a null check.
        this.country = country == null ? "" : country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        // Same null-to-empty rule as the country.
        this.city = city == null ? "" : city;
    }

    public long getSunrise() {
        return sunrise;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public long getTimezone() {
        return timezone;
    }

    public void setTimezone(long timezone) {
        this.timezone = timezone;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
