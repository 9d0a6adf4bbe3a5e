// Stand-in for the three web services the app calls, which can't be reached here: OpenWeatherMap's current
// weather, Google's reverse geocoding and Google's elevation. It answers their paths on 127.0.0.1 in each
// service's JSON shape, from the place in PLACES nearest to the request's coordinates.
package webservices;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

public class WebServicesStub {

    /**
     * Latitude, longitude, formatted address, elevation in metres, temperature in Kelvin, pressure in
     * mb, humidity in %, description and icon code of each place.
     */
    private static final Object[][] PLACES = {
            {48.8584, 2.2945, "Champ de Mars, 75007 Paris, France", 35.4567, 285.4, 1015, 71, "broken clouds", "04d"},
            {40.758, -73.9855, "Times Square, New York, NY 10036, USA", 16.2, 300.0, 1009, 58, "clear sky", "01d"},
            {-33.8568, 151.2153, "Bennelong Point, Sydney NSW 2000, Australia", 5.8, 292.1, 1021, 77, "light rain", "10n"},
    };

    private final HttpServer server;

    /**
     * Starts answering on the given port of 127.0.0.1; 0 takes any free one.
     */
    public WebServicesStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        answer("/data/2.5/weather", place -> String.format(
                "{\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],\"main\":{\"temp\":%s,\"pressure\":%s,\"humidity\":%s}}",
                place[7], place[8], place[4], place[5], place[6]));
        answer("/maps/api/geocode/json", place -> String.format(
                "{\"results\":[{\"formatted_address\":\"%s\"}],\"status\":\"OK\"}", place[2]));
        answer("/maps/api/elevation/json", place -> String.format(
                "{\"results\":[{\"elevation\":%s}],\"status\":\"OK\"}", place[3]));
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(String path, Function<Object[], String> json) {
        server.createContext(path, exchange -> {
            // Every request gets 200 from the nearest of the three places, however far away, and
            // every parameter but the coordinates, including any API key, is ignored. The real
            // services check keys and can report errors.
            byte[] body = json.apply(nearest(exchange.getRequestURI().getQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * The place nearest to the query's "lat" and "lon", or to the "lat,lng" of its "latlng" or
     * "locations".
     */
    private static Object[] nearest(String query) {
        double latitude = 0, longitude = 0;
        for (String parameter : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            switch (pair[0]) {
                case "lat": latitude = Double.parseDouble(pair[1]); break;
                case "lon": longitude = Double.parseDouble(pair[1]); break;
                case "latlng": case "locations":
                    String[] both = pair[1].split(",");
                    latitude = Double.parseDouble(both[0]);
                    longitude = Double.parseDouble(both[1]);
            }
        }
        Object[] nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double distance = Math.hypot((double) place[0] - latitude, (double) place[1] - longitude);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = place;
            }
        }
        return nearest;
    }
}
