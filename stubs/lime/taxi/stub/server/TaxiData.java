/*
 * Part of the stand-in for the taxi web API server (the maker's server, which can't be had here):
 * the server's data, read from taxi-server-data.txt beside this file (districts, tariffs, wishes,
 * the address base, the cars, feedback themes, rate levels, coupons, promo codes, bonus settings),
 * with the address searches and the distances computed on it.
 */
package lime.taxi.stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

public class TaxiData {

    /** One line of the data file: its kind and its fields. */
    public static class Rec {
        public final String kind;
        public final String[] f;

        Rec(String kind, String[] f) {
            this.kind = kind;
            this.f = f;
        }

        public int i(int n) { return Integer.parseInt(f[n].trim()); }
        public double d(int n) { return Double.parseDouble(f[n].trim()); }
        public String s(int n) { return n < f.length ? f[n] : ""; }
    }

    private final Map<String, List<Rec>> recs = new LinkedHashMap<>();

    public TaxiData(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            String[] parts = line.split("\\|", -1);
            String[] fields = new String[parts.length - 1];
            System.arraycopy(parts, 1, fields, 0, fields.length);
            list(parts[0]).add(new Rec(parts[0], fields));
        }
    }

    public List<Rec> list(String kind) {
        return recs.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The record of a kind whose first field is idx, or null. */
    public Rec find(String kind, int idx) {
        for (Rec r : list(kind))
            if (r.i(0) == idx)
                return r;
        return null;
    }

    public Rec find(String kind, String key) {
        for (Rec r : list(kind))
            if (r.s(0).equalsIgnoreCase(key))
                return r;
        return null;
    }

    public double setting(String kind, String name) {
        Rec r = find(kind, name);
        return r == null ? 0 : r.d(1);
    }

    // region geometry

    /** Great-circle distance in metres. */
    public static double metres(Point a, Point b) {
        double r = 6371000, la1 = Math.toRadians(a.getLat()), la2 = Math.toRadians(b.getLat());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLon() - a.getLon());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** Length of a route through the points, in kilometres. */
    public static double routeKm(List<Point> route) {
        double m = 0;
        for (int n = 1; n < route.size(); n++)
            m += metres(route.get(n - 1), route.get(n));
        return m / 1000;
    }

    // endregion

    // region address base

    /** The address of a base record ("city", "street", "building", "place") as the client reads it. */
    public RespAddressInfo address(String type, int idx) {
        Rec r = find(type, idx);
        if (r == null)
            return null;
        RespAddressInfo a = new RespAddressInfo();
        a.setIdx(idx);
        a.setType(type);
        switch (type) {
            case "city":
                a.setCityId(idx);
                a.setCityName(r.s(1));
                a.setFirstLine(r.s(1));
                a.setSecondLine("");
                a.setCoords(new Point(r.d(2), r.d(3)));
                a.setHasDetail(true);
                break;
            case "street": {
                Rec city = find("city", r.i(1));
                a.setUlicaId(idx);
                a.setUlicaName(r.s(2));
                a.setCityId(city.i(0));
                a.setCityName(city.s(1));
                a.setFirstLine(r.s(2));
                a.setSecondLine(city.s(1));
                a.setHasDetail(true);
                break;
            }
            case "building": {
                Rec street = find("street", r.i(1));
                Rec city = find("city", street.i(1));
                a.setBuildingId(idx);
                a.setUlicaId(street.i(0));
                a.setUlicaName(street.s(2));
                a.setHouseNumber(r.s(2));
                a.setCityId(city.i(0));
                a.setCityName(city.s(1));
                a.setFirstLine(street.s(2) + ", " + r.s(2));
                a.setSecondLine(city.s(1));
                a.setCoords(new Point(r.d(3), r.d(4)));
                break;
            }
            case "place": {
                Rec city = find("city", r.i(1));
                a.setPlaceId(idx);
                a.setPlaceName(r.s(2));
                a.setCityId(city.i(0));
                a.setCityName(city.s(1));
                a.setFirstLine(r.s(2));
                Rec street = r.i(6) > 0 ? find("street", r.i(6)) : null;
                if (street != null) {
                    a.setUlicaId(street.i(0));
                    a.setUlicaName(street.s(2));
                    a.setHouseNumber(r.s(7));
                    a.setSecondLine(street.s(2) + ", " + r.s(7) + ", " + city.s(1));
                } else {
                    a.setSecondLine(r.s(3) + ", " + city.s(1));
                }
                a.setCoords(new Point(r.d(4), r.d(5)));
                a.setHasDetail(!children(idx).isEmpty());
                break;
            }
            default:
                return null;
        }
        return a;
    }

    private List<Rec> children(int placeIdx) {
        List<Rec> res = new ArrayList<>();
        for (Rec p : list("place"))
            if (p.i(8) == placeIdx)
                res.add(p);
        return res;
    }

    /** Coordinates of a base address, or null. */
    public Point point(String type, int idx) {
        RespAddressInfo a = address(type, idx);
        return a == null ? null : a.getCoords();
    }

    /** Addresses whose name contains the text; a street filter with a house number gives its buildings. */
    public List<RespAddressInfo> suggest(String template, int cityId, int ulicaId, int limit) {
        String t = template == null ? "" : template.toLowerCase(Locale.ROOT).trim();
        List<RespAddressInfo> res = new ArrayList<>();
        if (ulicaId > 0) {
            Rec street = find("street", ulicaId);
            String house = street == null ? t : t.replace(street.s(2).toLowerCase(Locale.ROOT), "").trim();
            for (Rec b : list("building"))
                if (b.i(1) == ulicaId && b.s(2).toLowerCase(Locale.ROOT).startsWith(house))
                    res.add(address("building", b.i(0)));
        } else {
            for (String type : new String[]{"city", "street", "place"})
                for (Rec r : list(type)) {
                    String name = (type.equals("city") ? r.s(1) : r.s(2)).toLowerCase(Locale.ROOT);
                    boolean inCity = cityId <= 0 || type.equals("city") || r.i(1) == cityId;
                    if (inCity && !t.isEmpty() && name.contains(t))
                        res.add(address(type, r.i(0)));
                }
        }
        for (int n = 0; n < res.size(); n++)
            res.get(n).setRelev(res.size() - n);
        return res.size() > limit && limit > 0 ? res.subList(0, limit) : res;
    }

    /** The parts of an address: a city's streets and places, a street's buildings, a place's sub-places; a building has none. */
    public List<RespAddressInfo> details(String type, int idx) {
        List<RespAddressInfo> res = new ArrayList<>();
        if ("city".equals(type)) {
            for (Rec s : list("street"))
                if (s.i(1) == idx)
                    res.add(address("street", s.i(0)));
            for (Rec p : list("place"))
                if (p.i(1) == idx && p.i(8) == 0)
                    res.add(address("place", p.i(0)));
        } else if ("street".equals(type)) {
            for (Rec b : list("building"))
                if (b.i(1) == idx)
                    res.add(address("building", b.i(0)));
        } else if ("place".equals(type)) {
            for (Rec p : children(idx))
                res.add(address("place", p.i(0)));
        }
        return res;
    }

    /** Buildings and places within range metres of the point, nearest first, each with its distance. */
    public List<RespAddressInfo> nearest(Point at, double range, int limit) {
        List<RespAddressInfo> res = new ArrayList<>();
        for (String type : new String[]{"building", "place"})
            for (Rec r : list(type)) {
                RespAddressInfo a = address(type, r.i(0));
                a.setDistance(metres(at, a.getCoords()));
                if (range <= 0 || a.getDistance() <= range)
                    res.add(a);
            }
        res.sort(Comparator.comparingDouble(RespAddressInfo::getDistance));
        return res.size() > limit && limit > 0 ? res.subList(0, limit) : res;
    }

    // endregion
}
