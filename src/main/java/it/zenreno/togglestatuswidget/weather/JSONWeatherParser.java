/*
 * Turns a JSON string of current weather into an OpenWeatherWeather, filling its location,
 * condition, temperature, wind, cloud, rain and snow parts. getWeather parses the text once, then
 * reads each nested object through small helpers. The helpers return 0, "" or null and log the
 * JSONException instead of throwing, so a missing key leaves only that field at a default. A null
 * input returns a new object with nothing set. Unparseable text still builds a location, with zero
 * and empty values, because every helper accepts a null object.
 */
package it.zenreno.togglestatuswidget.weather;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.model.OpenWeatherLocation;
import it.zenreno.togglestatuswidget.model.OpenWeatherWeather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONWeatherParser{

    /**
     * The throw makes any instantiation fail at once, so only the static methods are usable.
     */
    private JSONWeatherParser(){throw new RuntimeException("Utility Class");}

    private static float getFloat(String name, JSONObject jObj) {

        if (jObj == null || name == null)
            return 0;

        try {
            // Narrowing to float keeps about seven significant digits, so a latitude of 45.4642035
            // is stored as roughly 45.46420.
            return ((float) jObj.getDouble(name));
        } catch (JSONException e) {
            MyDebug.Log_d("__getFloat___", e.toString());
        }
        // A returned 0 cannot be told apart from a real zero in the JSON.
        return 0;
    }

    private static int getInt(String name, JSONObject jObj) {

        if (jObj == null || name == null)
            return 0;

        try {
            return (jObj.getInt(name));
        } catch (JSONException e) {
            MyDebug.Log_d("__getInt___", e.toString());
        }
        return 0;
    }

    private static long getLong(String name, JSONObject jObj) {

        if (jObj == null || name == null)
            return 0;

        try {
            return (jObj.getLong(name));
        } catch (JSONException e) {
            MyDebug.Log_d("__getLong___", e.toString());
        }
        return 0;
    }

    private static JSONObject getObject(String tagName, JSONObject jObj) {

        if (jObj == null || tagName == null)
            return null;

        try {
            return jObj.getJSONObject(tagName);
        } catch (JSONException e) {
            MyDebug.Log_d("__JSON getString___", e.toString());
        }
        return null;
    }
    
    private static String getString(String tagName, JSONObject jObj) {

        if (jObj == null || tagName == null)
            return "";

        try {
            return jObj.getString(tagName);
        } catch (JSONException e) {
            MyDebug.Log_d("__JSON getString___", e.toString());
        }
        return "";
    }

    public static OpenWeatherWeather getWeather(String data) {

        OpenWeatherWeather weather = new OpenWeatherWeather();
        JSONObject jObj;
        JSONArray  jArr = null;

        // We create our JSONObject from the data (string)
        if(data != null) {

            MyDebug.Log_d("__JSON weatherParse__",data);

            // On failure jObj becomes null, and every later helper call then returns its default,
            // so no early return is needed.
            try {jObj = new JSONObject(data);}
            catch( JSONException e) {

                jObj = null;
                MyDebug.Log_d("__jObj Exception__",e.toString());
            }

            //Location
            OpenWeatherLocation loc = new OpenWeatherLocation();
            // Coord
            JSONObject coordObj = getObject("coord", jObj);
            if(coordObj != null) {

                loc.setLatitude(getFloat("lat", coordObj));
                loc.setLongitude(getFloat("lon", coordObj));
            }

            // Sys
            JSONObject sysObj = getObject("sys", jObj);
            if(sysObj != null) {

                loc.setCountry(getString("country", sysObj));
                loc.setSunrise(getLong("sunrise", sysObj));
                loc.setSunset(getLong("sunset", sysObj));
            }

            // These keys come from the top level, so they are read even when "coord" or "sys" is
            // absent.
            loc.setTimezone(getLong("timezone", jObj));
            loc.setCity(getString("name",jObj));
            loc.setId(getLong("id", jObj));

            weather.location = loc;
            weather.other.setDatetime(getLong("dt",jObj));

            // We start extracting the info
            if(jObj != null) {

                try {jArr = jObj.getJSONArray("weather");}
                catch(JSONException e) {

                    jArr = null;
                    MyDebug.Log_d("__jArr Exception__",e.toString());
                }
            }

            // We get weather info (This is an array)
            JSONObject JSONWeather = null;

            if(jArr != null) {

                // Only the first element of the "weather" array is used; an empty array throws
                // here and leaves JSONWeather null.
                try {JSONWeather = jArr.getJSONObject(0);}
                catch (JSONException e) {

                    JSONWeather = null;
                    MyDebug.Log_d("__JSONWeather Exception__",e.toString());
                }
            }

            // We use our objects methods to extract the data
            weather.currentCondition.setVisibility(getLong("visibility", jObj));
            // This "id" is the condition code from the weather-array element, not the top-level id
            // stored on the location above.
            weather.currentCondition.setWeatherId(getInt("id", JSONWeather));
            weather.currentCondition.setDescr(getString("description", JSONWeather));
            weather.currentCondition.setCondition(getString("main", JSONWeather));
            weather.currentCondition.setIcon(getString("icon", JSONWeather));

            JSONObject mainObj = getObject("main", jObj);
            // When "main" is absent these setters are skipped, so the fields keep whatever values
            // the model starts with rather than being set to 0.
            if(mainObj != null) {

                weather.currentCondition.setHumidity(getInt("humidity", mainObj));
                weather.currentCondition.setPressure(getInt("pressure", mainObj));
                weather.temperature.setMaxTemp(getFloat("temp_max", mainObj));
                weather.temperature.setMinTemp(getFloat("temp_min", mainObj));
                weather.temperature.setTemp(getFloat("temp", mainObj));
                weather.temperature.setFeelsLike(getFloat("feels_like", mainObj));
            }

            JSONObject windObj = getObject("wind",jObj);
            if(windObj != null) {

                weather.wind.setSpeed(getFloat("speed", windObj));
                weather.wind.setDeg(getFloat("deg", windObj));
                weather.wind.setGust(getFloat("gust", windObj));
            }

            JSONObject cloudObj = getObject("clouds",jObj);
            if(cloudObj != null)
                weather.clouds.setPerc(getInt("all", cloudObj));

            JSONObject rainObj = getObject("rain", jObj);
            // The object is read only when present. A missing "1h" or "3h" key inside it is stored
            // as 0.
            if(rainObj != null) {

                weather.rain.setOnehourAmount(getFloat("1h", rainObj));
                weather.rain.setThreehourAmount(getFloat("3h", rainObj));
            }

            JSONObject snowObj = getObject("snow", jObj);
            if(snowObj != null) {

                weather.snow.setOnehourAmount(getFloat("1h", snowObj));
                weather.snow.setThreehourAmount(getFloat("3h", snowObj));
            }
        }

        // Whatever was filled before a missing section is kept, so callers get a partly filled
        // object rather than null.
        return weather;
    }
}
