/*
 * Part of the stand-in for the Yandex and Google geocoders (see GeoServer): the addresses they
 * know, read from geo-addresses.txt beside this file, and the two ways they are looked up: by the
 * words of a query and by the distance from a point.
 */
package lime.taxi.stub.geo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Matching is stricter than in the real geocoders, which also find misspelt words: here each query
 * word must begin a word of the address, after lower-casing and turning ё into е.
 */
public class GeoData {

    /** One known address. kind is the Yandex kind: house, street, locality, airport or railway. */
    public static class Entry {
        public final String id;
        public final String kind;
        public final String name;
        public final String street;
        public final String house;
        public final String city;
        public final String region;
        public final String country;
        public final double lat;
        public final double lon;

        Entry(String id, String[] f) {
            this.id = id;
            kind = f[0];
            name = f[1];
            street = f[2];
            house = f[3];
            city = f[4];
            region = f[5];
            country = f[6];
            lat = Double.parseDouble(f[7]);
            lon = Double.parseDouble(f[8]);
        }

        /** The object's own name: "street, house" for a house, else the name of the street, town or place. */
        public String title() {
            if (kind.equals("house")) return street + ", " + house;
            if (kind.equals("street")) return street;
            if (kind.equals("locality")) return city;
            return name;
        }

        /** Where it lies, from the nearest to the widest part: "Москва, Россия" (a part equal to the one before is left out). */
        public String where() {
            List<String> parts = new ArrayList<>();
            for (String p : kind.equals("locality") ? new String[]{region, country} : new String[]{city, region, country})
                if (!p.isEmpty() && (parts.isEmpty() || !parts.get(parts.size() - 1).equals(p)))
                    parts.add(p);
            return String.join(", ", parts);
        }

        /** The whole address as one line, the widest part first, as the services' full text has it. */
        public String fullText() {
            List<String> parts = new ArrayList<>();
            for (String p : new String[]{country, region, city, kind.equals("house") || kind.equals("street") ? street : "",
                    kind.equals("house") ? house : "", kind.equals("airport") || kind.equals("railway") ? name : ""})
                if (!p.isEmpty() && (parts.isEmpty() || !parts.get(parts.size() - 1).equals(p)))
                    parts.add(p);
            return String.join(", ", parts);
        }

        /** True when every word of the query begins a word of this address (case ignored). */
        boolean matches(String query) {
            List<String> own = words(fullText());
            for (String q : words(query)) {
                boolean found = false;
                for (String w : own)
                    if (w.startsWith(q)) {
                        found = true;
                        break;
                    }
                if (!found) return false;
            }
            return true;
        }

        /** Distance in metres from a point (haversine on a sphere of 6371 km). */
        public double distanceTo(double lat2, double lon2) {
            double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(a));
        }
    }

    public final List<Entry> entries = new ArrayList<>();

    public GeoData(Path file) throws IOException {
        int line = 0;
        for (String s : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line++;
            if (s.trim().isEmpty() || s.startsWith("#")) continue;
            entries.add(new Entry("geo-" + line, s.split("\\|", -1)));
        }
    }

    static List<String> words(String text) {
        List<String> res = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).replace('ё', 'е').split("[^\\p{L}\\p{N}]+"))
            if (!w.isEmpty()) res.add(w);
        return res;
    }

    /**
     * The addresses matching every word of the query, the nearest to the point first (in file
     * order without a point), at most limit of them; an empty query matches nothing.
     */
    public List<Entry> search(String query, Double lat, Double lon, int limit) {
        List<Entry> res = new ArrayList<>();
        if (words(query).isEmpty()) return res;
        for (Entry e : entries)
            if (e.matches(query)) res.add(e);
        if (lat != null && lon != null)
            res.sort(Comparator.comparingDouble(e -> e.distanceTo(lat, lon)));
        return res.size() > limit ? new ArrayList<>(res.subList(0, limit)) : res;
    }

    /** The addresses of the given kinds (all kinds for null) within radius metres of the point, the nearest first, at most limit. */
    public List<Entry> near(double lat, double lon, double radius, List<String> kinds, int limit) {
        List<Entry> res = new ArrayList<>();
        for (Entry e : entries)
            if ((kinds == null || kinds.contains(e.kind)) && e.distanceTo(lat, lon) <= radius) res.add(e);
        res.sort(Comparator.comparingDouble(e -> e.distanceTo(lat, lon)));
        return res.size() > limit ? new ArrayList<>(res.subList(0, limit)) : res;
    }

    public Entry byId(String id) {
        for (Entry e : entries)
            if (e.id.equals(id)) return e;
        return null;
    }
}
