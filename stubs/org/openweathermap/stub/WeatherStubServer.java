// Stand-in for the OpenWeatherMap current-weather service (outside server): answers /data/2.5/weather from weather_places.csv on 127.0.0.1.
package org.openweathermap.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap current-weather service (not the real service): a small HTTP
 * server on 127.0.0.1 that answers GET or POST /data/2.5/weather by q (city[,country]), id,
 * zip (zip[,country]) or lat/lon (the nearest place within 100 km) from the places listed in
 * weather_places.csv beside this file, in the JSON shape JSONWeatherParser reads. units=metric
 * gives Celsius and m/s, units=imperial Fahrenheit and mph, no units Kelvin and m/s. An unknown
 * place or a missing search parameter gives 404; appid and lang are accepted and not checked.
 * The app reaches it when the system property "togglestatuswidget.weather.url" holds its base URL
 * (WeatherHttpClient). Run: java org.openweathermap.stub.WeatherStubServer [port] [places file].
 */
public final class WeatherStubServer {

	private final HttpServer server;
	private final List<String[]> places = new ArrayList<>();

	private WeatherStubServer(int port, Path placesFile) throws IOException {
		for (String line : Files.readAllLines(placesFile, StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				places.add(line.split(";", -1));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/data/2.5/weather", this::handleWeather);
		server.start();
	}

	/** Starts the server on the given port (0: any free one) with the places file beside this source. */
	public static WeatherStubServer start(int port) throws IOException {
		return new WeatherStubServer(port, Paths.get(System.getProperty("weatherstub.places", "stubs/org/openweathermap/stub/weather_places.csv")));
	}

	/** The base URL to put in the "togglestatuswidget.weather.url" property, e.g. http://127.0.0.1:41234. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handleWeather(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String[] place = findPlace(query);
		String body;
		int status;
		if (place == null) {
			status = 404;
			body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
		} else {
			status = 200;
			body = toJson(place, query.getOrDefault("units", "standard"));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> map = new HashMap<>();
		if (rawQuery == null)
			return map;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	/** "name[,country]" or "zip[,country]" match case-insensitively; the country is checked only when given. */
	private static boolean matches(String wanted, String value, String country) {
		String[] parts = wanted.split(",");
		return parts[0].trim().equalsIgnoreCase(value) && (parts.length < 2 || parts[1].trim().equalsIgnoreCase(country));
	}

	private String[] findPlace(Map<String, String> query) {
		String[] nearest = null;
		double nearestKm = 100;
		for (String[] place : places) {
			if (query.containsKey("q") && matches(query.get("q"), place[1], place[2]))
				return place;
			if (query.containsKey("id") && query.get("id").trim().equals(place[0]))
				return place;
			if (query.containsKey("zip") && matches(query.get("zip"), place[3], place[2]))
				return place;
			if (query.containsKey("lat") && query.containsKey("lon")) {
				try {
					double km = distanceKm(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")),
							Double.parseDouble(place[4]), Double.parseDouble(place[5]));
					if (km <= nearestKm) {
						nearestKm = km;
						nearest = place;
					}
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return nearest;
	}

	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String temperature(String celsius, String units) {
		double c = Double.parseDouble(celsius);
		if ("metric".equals(units))
			return num(c);
		if ("imperial".equals(units))
			return num(c * 9 / 5 + 32);
		return num(c + 273.15);
	}

	private static String speed(String metersPerSecond, String units) {
		double ms = Double.parseDouble(metersPerSecond);
		return "imperial".equals(units) ? num(ms * 2.23694) : num(ms);
	}

	private static String num(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String toJson(String[] p, String units) {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"coord\":{\"lon\":").append(p[5]).append(",\"lat\":").append(p[4]).append("},");
		sb.append("\"weather\":[{\"id\":").append(p[9]).append(",\"main\":\"").append(p[10])
				.append("\",\"description\":\"").append(p[11]).append("\",\"icon\":\"").append(p[12]).append("\"}],");
		sb.append("\"base\":\"stations\",");
		sb.append("\"main\":{\"temp\":").append(temperature(p[13], units)).append(",\"feels_like\":").append(temperature(p[14], units))
				.append(",\"temp_min\":").append(temperature(p[15], units)).append(",\"temp_max\":").append(temperature(p[16], units))
				.append(",\"pressure\":").append(p[17]).append(",\"humidity\":").append(p[18]).append("},");
		sb.append("\"visibility\":").append(p[19]).append(",");
		sb.append("\"wind\":{\"speed\":").append(speed(p[20], units)).append(",\"deg\":").append(p[21]);
		if (Double.parseDouble(p[22]) > 0)
			sb.append(",\"gust\":").append(speed(p[22], units));
		sb.append("},\"clouds\":{\"all\":").append(p[23]).append("},");
		if (Double.parseDouble(p[24]) > 0)
			sb.append("\"rain\":{\"1h\":").append(p[24]).append("},");
		if (Double.parseDouble(p[25]) > 0)
			sb.append("\"snow\":{\"1h\":").append(p[25]).append("},");
		sb.append("\"dt\":").append(System.currentTimeMillis() / 1000).append(",");
		sb.append("\"sys\":{\"country\":\"").append(p[2]).append("\",\"sunrise\":").append(p[7]).append(",\"sunset\":").append(p[8]).append("},");
		sb.append("\"timezone\":").append(p[6]).append(",\"id\":").append(p[0]).append(",\"name\":\"").append(p[1]).append("\",\"cod\":200}");
		return sb.toString();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		if (args.length > 1)
			System.setProperty("weatherstub.places", args[1]);
		WeatherStubServer stub = start(port);
		System.out.println("Weather stand-in listening on " + stub.getBaseUrl() + " (set -Dtogglestatuswidget.weather.url=" + stub.getBaseUrl() + ")");
	}
}
