package it.zenreno.togglestatuswidget.weather;

import android.content.Context;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds current-weather URLs for OpenWeatherMap and downloads raw responses. The calls block on
 * network I/O, and Android rejects that on the main thread.
 */
public class WeatherHttpClient {

    private static final String BASE_URL_CITYNAME = "https://api.openweathermap.org/data/2.5/weather?q=";
    private static final String BASE_URL_CITYID   = "https://api.openweathermap.org/data/2.5/weather?id=";
    private static final String BASE_URL_ZIPCODE  = "https://api.openweathermap.org/data/2.5/weather?zip=";
    private static final String BASE_URL_GEO      = "https://api.openweathermap.org/data/2.5/weather";
    private static final String IMG_URL           = "https://openweathermap.org/img/w/"; // Base URL for Icons

    /**
     * A run can point every request at another server, e.g. a local stand-in, with the system
     * property "togglestatuswidget.weather.url" ("http://127.0.0.1:8080"): it replaces the scheme
     * and host of the URLs above. Read each time a URL is built.
     */
    private static String serviceUrl(String url) {
        String base = System.getProperty("togglestatuswidget.weather.url");
        if (base == null || base.isEmpty())
            return url;
        return url.replaceFirst("^https://(api\\.)?openweathermap\\.org", base);
    }

    // This method is used for receiving the weather image from WS
    public byte[] getImage(String code) {

        HttpURLConnection con = null ;
        InputStream is = null;
        byte[] buffer;

        try {

            con = (HttpURLConnection) ( new URL(serviceUrl(IMG_URL + code))).openConnection();

            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.connect();

            // Let's read the response
            is = con.getInputStream();
            // Copies the body in 1 KB chunks into a growing stream. Any failure returns null,
            // never a partial image.
            buffer = new byte[1024];

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read;
            while ( (read = is.read(buffer)) != -1)
                baos.write(buffer, 0, read);

            return baos.toByteArray();

        } catch (Throwable t) {

            MyDebug.printStackTrace(t);
            return null;

        } finally {

            try { is.close(); } catch(Throwable t) {}
            try { con.disconnect(); } catch(Throwable t) {}
        }
    }

    // Invoking  the OpenWeather webservice by passing the city name, Lat/Long, city ID or zip code
    public String getWeatherData(String query, double longitude, double latitude, int searchType, Context ctx, boolean mUnitsMetric, String apiKey) {
        HttpURLConnection con = null;
        InputStream is        = null;
        String stringURL;
        // The key is wrapped as the whole "&appid=..." parameter so that replace() below removes
        // it entirely from logged text.
        apiKey = "&appid="+apiKey;

        try {
            // City names may hold spaces and other characters a URL cannot carry as they are.
            if (query != null)
                query = URLEncoder.encode(query, "UTF-8");

            // searchType 0 = city name, 1 = coordinates, 2 = city id, 3 = zip code. Any other
            // value returns null before connecting. Coordinates are only used by case 1, and query
            // only by the other cases.
            switch (searchType) {

                case 0: { // Cityname search

                    stringURL = BASE_URL_CITYNAME + query + apiKey;
                    break;
                }
                case 1: {  // Latitude/longitude search

                    // Doubles print through Double.toString, e.g. latitude 45.0 and longitude 9.19
                    // give "?lat=45.0&lon=9.19".
                    stringURL = BASE_URL_GEO + "?lat=" + latitude + "&lon=" + longitude + apiKey;
                    break;
                }
                case 2: {   // CityID search

                    stringURL = BASE_URL_CITYID + query + apiKey;
                    break;
                }
                case 3: {   // ZipCode search

                    stringURL = BASE_URL_ZIPCODE + query + apiKey;
                    break;
                }
                default: {

                    return null;
                }
            }

            // The language is only requested for Italian. Otherwise the service default applies.
            if(ctx.getString(R.string.current_language_values).equalsIgnoreCase("IT"))
              stringURL += "&lang=it";

            if(mUnitsMetric)
                stringURL +="&units=metric";
            else
                stringURL +="&units=imperial";

            // The API key is kept out of the logs
            MyDebug.Log_d("__stringURL__", stringURL.replace(apiKey, ""));

            con = ( HttpURLConnection)( new URL(serviceUrl(stringURL))).openConnection();

            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.connect();

            MyDebug.Log_d("__getWeatherData__", String.valueOf(con).replace(apiKey, ""));

            // Let's read the response
            StringBuilder buffer = new StringBuilder();
            is = con.getInputStream();
            BufferedReader br = new BufferedReader( new InputStreamReader(is));

            String line;
            // readLine drops line terminators, so each line gets "\r\n" back and the body ends
            // with one trailing.
            while( null != ( line = br.readLine())) {

                buffer.append(line);
                buffer.append("\r\n");
            }

            is.close();
            con.disconnect();

            return buffer.toString();

        } catch( Exception e) {

            // HttpURLConnection reports error statuses such as 404 as FileNotFoundException. These
            // marker strings let callers tell not-found and certificate failures apart from other
            // errors, which return null.
            final boolean isNotFound = e.toString().contains("FileNotFoundException");
            final boolean isCert     = e.toString().contains("CertPathValidatorException");

            MyDebug.Log_d("__getWeatherData Exception__", isNotFound + " -> " + isCert + " -> " + e.toString().replace(apiKey, ""));

            if( isNotFound)
                return "[FileNotFoundException]";
            else if(isCert)
                return "[CertificateNotFoundException]";
        } finally {

            try{is.close();}catch(Throwable t) {}
            try{con.disconnect();}catch(Throwable t) {}
        }
        return null;
    }
}
