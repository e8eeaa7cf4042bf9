/*
 * Stand-in for the Yandex and Google geocoders, which can't be reached here. It answers, on
 * 127.0.0.1, the requests YandexGeocoder and GoogleAddressFinder build (the string resources
 * yandex_geocode_base_url, yandex_suggest_base_url and google_maps_base_url point at it), in those
 * services' JSON shapes (the lime.taxi.taxiclient.comm.yandex and comm.google models):
 *   GET /1.x/?format=json&geocode=<text or lon,lat>&ll=<lon,lat>&kind=...   Yandex geocode, forward and reverse
 *   GET /suggest-geo?part=<text>&ll=<lon,lat>&n=<count>                     Yandex suggest (JSONP "suggest.apply(...)")
 *   GET /maps/api/geocode/json?latlng=<lat,lon>&result_type=...             Google reverse geocode
 *   GET /maps/api/place/autocomplete/json?input=<text>&location=<lat,lon>   Google place autocomplete
 *   GET /maps/api/place/details/json?placeid=<id>                           Google place details
 * The addresses come from geo-addresses.txt beside this file: a query matches the addresses that
 * hold all its words, a point the addresses nearest to it; no match gets the service's empty answer.
 *
 * Start: GeoServer [port [folder with the data file]]; tests: GeoServer.start(port), stop().
 * It reads the requests off a plain socket: com.sun.net.httpserver refuses the '|' that the Google
 * geocode query (result_type=street_address|country|...) carries unencoded.
 */
package lime.taxi.stub.geo;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lime.taxi.stub.geo.GeoData.Entry;

public class GeoServer {

    public static final int DEFAULT_PORT = 18090;
    public static final String DEFAULT_DIR = "stubs/lime/taxi/stub/geo";

    /** How far (metres) a reverse geocode looks around the point. */
    static final double REVERSE_RADIUS = 1000;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static GeoServer running;

    private final ServerSocket socket;
    public final GeoData data;

    private GeoServer(int port, Path dir) throws Exception {
        data = new GeoData(dir.resolve("geo-addresses.txt"));
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    new Thread(() -> handle(s), "geo-server-request").start();
                } catch (Exception e) {
                    // closed by stop()
                }
            }
        }, "geo-server");
        accept.start();
    }

    public static synchronized GeoServer start(int port) throws Exception {
        return start(port, Paths.get(DEFAULT_DIR));
    }

    public static synchronized GeoServer start(int port, Path dir) throws Exception {
        stop();
        running = new GeoServer(port, dir);
        System.out.println("[geo-server] Yandex and Google geocoder stand-in on http://127.0.0.1:" + port + "/");
        return running;
    }

    public static synchronized void stop() {
        if (running != null)
            try {
                running.socket.close();
            } catch (Exception ignored) {
            }
        running = null;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_DIR));
    }

    /** One GET request: its line "GET <path>?<query> HTTP/1.1", then headers up to an empty line. */
    private void handle(Socket ex) {
        try (Socket s = ex) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] line = in.readLine().split(" ");
            for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) ;
            String target = line[1];
            int mark = target.indexOf('?');
            String path = mark < 0 ? target : target.substring(0, mark);
            Map<String, String> q = query(mark < 0 ? null : target.substring(mark + 1));
            String body;
            switch (path) {
                case "/1.x/":
                case "/1.x":
                    body = MAPPER.writeValueAsString(yandexGeocode(q));
                    break;
                case "/suggest-geo":
                    body = "suggest.apply(" + MAPPER.writeValueAsString(yandexSuggest(q)) + ")";
                    break;
                case "/maps/api/geocode/json":
                    body = MAPPER.writeValueAsString(googleGeocode(q));
                    break;
                case "/maps/api/place/autocomplete/json":
                    body = MAPPER.writeValueAsString(googleAutocomplete(q));
                    break;
                case "/maps/api/place/details/json":
                    body = MAPPER.writeValueAsString(googleDetails(q));
                    break;
                default:
                    send(ex, 404, "text/plain", "not found");
                    return;
            }
            System.out.println("[geo-server] " + path + " " + q);
            send(ex, 200, path.startsWith("/suggest") ? "application/javascript; charset=utf-8" : "application/json; charset=utf-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(Socket ex, int code, String type, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = ex.getOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> res = new HashMap<>();
        if (raw == null) return res;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq < 0) res.put(URLDecoder.decode(p, "UTF-8"), "");
            else res.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        return res;
    }

    /** "a,b" as two numbers, or null when it is not that. */
    static double[] pair(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("\\s*,\\s*");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // region Yandex

    /** geocode holding "lon,lat" is a reverse geocode (the kind parameter narrows it), else a search by text near ll. */
    Map<String, Object> yandexGeocode(Map<String, String> q) {
        String geocode = q.getOrDefault("geocode", "");
        int results = number(q.get("results"), 10);
        double[] point = pair(geocode);
        List<Entry> found;
        if (point != null) {
            String kind = q.get("kind");
            // A reverse geocode here gives only the file's addresses within REVERSE_RADIUS of the
            // point, nearest first, while the Yandex geocoder answers with the objects that
            // contain the point, up to its locality and country, however far away they lie.
            found = data.near(point[1], point[0], REVERSE_RADIUS, kind == null ? null : Arrays.asList(kind), results);
        } else {
            double[] ll = pair(q.get("ll"));
            found = data.search(geocode, ll == null ? null : ll[1], ll == null ? null : ll[0], results);
        }
        List<Object> members = new ArrayList<>();
        // Precision is exact for a house and other for every other kind, while the Yandex geocoder
        // also gives number, near, range and street.
        for (Entry e : found)
            members.add(map("GeoObject", map(
                    "metaDataProperty", map("GeocoderMetaData", map(
                            "kind", e.kind,
                            "text", e.fullText(),
                            "precision", e.kind.equals("house") ? "exact" : "other")),
                    "description", e.where(),
                    "name", e.title(),
                    "Point", map("pos", e.lon + " " + e.lat))));
        return map("response", map("GeoObjectCollection", map(
                "metaDataProperty", map("GeocoderResponseMetaData", map(
                        "request", geocode, "results", String.valueOf(results), "found", String.valueOf(members.size()))),
                "featureMember", members)));
    }

    /** Suggestions for the text in part, the nearest to ll first, at most n; each names its point in uri (ll=lon%2Clat). */
    Map<String, Object> yandexSuggest(Map<String, String> q) throws Exception {
        String part = q.getOrDefault("part", "");
        double[] ll = pair(q.get("ll"));
        List<Object> results = new ArrayList<>();
        for (Entry e : data.search(part, ll == null ? null : ll[1], ll == null ? null : ll[0], number(q.get("n"), 5))) {
            Map<String, Object> r = map(
                    "type", "toponym",
                    "title", map("text", e.title()),
                    "subtitle", map("text", e.where()),
                    "tags", Arrays.asList(e.kind.equals("railway") ? "railway station" : e.kind),
                    "text", e.fullText(),
                    "uri", "ymapsbm1://geo?ll=" + e.lon + "%2C" + e.lat + "&text=" + URLEncoder.encode(e.fullText(), "UTF-8"));
            if (ll != null) {
                double d = e.distanceTo(ll[1], ll[0]);
                r.put("distance", map("value", d, "text", d < 1000 ? Math.round(d) + " м"
                        : String.format(new Locale("ru"), "%.1f км", d / 1000)));
            }
            results.add(r);
        }
        return map("part", part, "results", results);
    }

    // endregion

    // region Google

    static List<String> googleTypes(Entry e) {
        switch (e.kind) {
            case "house":
                return Arrays.asList("street_address");
            case "street":
                return Arrays.asList("route");
            case "locality":
                return Arrays.asList("locality", "political");
            case "airport":
                return Arrays.asList("airport", "establishment", "point_of_interest");
            default:
                return Arrays.asList("transit_station", "establishment", "point_of_interest");
        }
    }

    static List<Object> components(Entry e) {
        List<Object> c = new ArrayList<>();
        if (e.kind.equals("airport") || e.kind.equals("railway"))
            c.add(map("long_name", e.name, "short_name", e.name, "types", googleTypes(e)));
        if (e.kind.equals("house"))
            c.add(map("long_name", e.house, "short_name", e.house, "types", Arrays.asList("street_number")));
        if (!e.street.isEmpty())
            c.add(map("long_name", e.street, "short_name", e.street, "types", Arrays.asList("route")));
        if (!e.city.isEmpty())
            c.add(map("long_name", e.city, "short_name", e.city, "types", Arrays.asList("locality", "political")));
        if (!e.region.isEmpty())
            c.add(map("long_name", e.region, "short_name", e.region, "types", Arrays.asList("administrative_area_level_1", "political")));
        if (!e.country.isEmpty())
            c.add(map("long_name", e.country, "short_name", e.country, "types", Arrays.asList("country", "political")));
        return c;
    }

    static String formatted(Entry e) {
        String where = e.where();
        return where.isEmpty() ? e.title() : e.title() + ", " + where;
    }

    /** Reverse geocode of latlng: the addresses near it whose types meet result_type (all without it), the nearest first. */
    Map<String, Object> googleGeocode(Map<String, String> q) {
        // No key parameter is read here, while the Google geocoding service answers REQUEST_DENIED
        // without a valid key.
        double[] latlng = pair(q.get("latlng"));
        List<String> wanted = q.containsKey("result_type") ? Arrays.asList(q.get("result_type").split("\\|")) : null;
        List<Object> results = new ArrayList<>();
        // Looks only within REVERSE_RADIUS of latlng, while Google's reverse geocode also returns
        // the locality, administrative areas and country that contain the point, whatever their
        // distance.
        if (latlng != null)
            for (Entry e : data.near(latlng[0], latlng[1], REVERSE_RADIUS, null, Integer.MAX_VALUE)) {
                List<String> types = googleTypes(e);
                if (wanted != null && types.stream().noneMatch(wanted::contains)) continue;
                results.add(map(
                        "address_components", components(e),
                        "formatted_address", formatted(e),
                        "geometry", map("location", map("lat", e.lat, "lng", e.lon),
                                "location_type", e.kind.equals("house") ? "ROOFTOP" : "APPROXIMATE"),
                        "place_id", e.id,
                        "types", types));
            }
        // A missing or unreadable latlng gets ZERO_RESULTS here, where the Google service answers
        // INVALID_REQUEST.
        return map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /** Predictions for input, the nearest to location first, at most five as the service gives. */
    Map<String, Object> googleAutocomplete(Map<String, String> q) {
        double[] location = pair(q.get("location"));
        List<Object> predictions = new ArrayList<>();
        // Predictions here must hold every word of the input and are sorted strictly by distance
        // from location, while Google's autocomplete uses location only to bias its ranking.
        for (Entry e : data.search(q.getOrDefault("input", ""), location == null ? null : location[0], location == null ? null : location[1], 5))
            predictions.add(map(
                    "description", formatted(e),
                    "place_id", e.id,
                    "reference", e.id,
                    "structured_formatting", map("main_text", e.title(), "secondary_text", e.where()),
                    "types", googleTypes(e)));
        return map("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /** The place with placeid, or the service's NOT_FOUND answer (no result). */
    Map<String, Object> googleDetails(Map<String, String> q) {
        Entry e = data.byId(q.getOrDefault("placeid", ""));
        if (e == null)
            return map("html_attributions", new ArrayList<>(), "status", "NOT_FOUND");
        return map("html_attributions", new ArrayList<>(),
                "result", map(
                        "address_components", components(e),
                        "formatted_address", formatted(e),
                        "geometry", map("location", map("lat", e.lat, "lng", e.lon)),
                        "name", e.title(),
                        "place_id", e.id,
                        "types", googleTypes(e)),
                "status", "OK");
    }

    // endregion
}
