/*
 * Part of the stand-in for the taxi web API server (the maker's server, which can't be had here):
 * the orders and their dispatcher. Cost estimates are computed from the route (distance between
 * the points times the tariff); an order moves on (car found, arriving, arrived, trip, finished with
 * a cost, cancelled) only when the operator types a command on the server's console, or a test
 * calls the same public method here. Nothing moves by itself: there are no timers.
 */
package lime.taxi.stub.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.FeedbackMessage;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.PayByCardInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.ResponseErrorInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

import static lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo.*;

public class Orders {

    /** Average speed in town, km/h, for trip and arrival times. */
    static final double SPEED = 25;

    public static class Order {
        public final ParamRespOrderInfo info = new ParamRespOrderInfo();
        public final TaxiApi.User user;
        ParamReqOrder req;
        List<Point> route = new ArrayList<>();
        TaxiData.Rec car;
        Point carAt;
        int routeStep;
        long tripStart;
        final List<Point> track = new ArrayList<>();
        final List<Long> trackTimes = new ArrayList<>();
        boolean deleted;
        Long claimIdx;
        final List<FeedbackMessage> messages = new ArrayList<>();

        Order(TaxiApi.User user) {
            this.user = user;
        }

        public int state() {
            return info.getState();
        }
    }

    private final TaxiData data;
    private final TaxiApi api;
    final Map<String, Order> byRef = new LinkedHashMap<>();

    Orders(TaxiData data, TaxiApi api) {
        this.data = data;
        this.api = api;
    }

    // region estimates

    /** Coordinates of an address the client sends: a base address by its type and idx, any other by its lat/lon. */
    Point pointOf(SerializedAddress a) {
        if (a instanceof SerializedLimeAddress)
            return data.point(a.getType(), ((SerializedLimeAddress) a).getIdx());
        return a == null ? null : findLatLon(TaxiServer.MAPPER.valueToTree(a));
    }

    private static Point findLatLon(JsonNode n) {
        Double lat = null, lon = null;
        for (Iterator<Map.Entry<String, JsonNode>> it = n.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            String k = e.getKey().toLowerCase();
            if (e.getValue().isNumber() && (k.equals("lat") || k.equals("latitude")))
                lat = e.getValue().asDouble();
            if (e.getValue().isNumber() && (k.equals("lon") || k.equals("lng") || k.equals("longitude")))
                lon = e.getValue().asDouble();
            if (e.getValue().isObject() && lat == null) {
                Point p = findLatLon(e.getValue());
                if (p != null)
                    return p;
            }
        }
        return lat != null && lon != null ? new Point(lat, lon) : null;
    }

    /** A line of text for an address: a base address's own line, or the name the client gave. */
    String textOf(SerializedAddress a) {
        if (a instanceof SerializedLimeAddress) {
            SerializedLimeAddress l = (SerializedLimeAddress) a;
            String line = data.address(l.getType(), l.getIdx()).getFirstLine();
            return l.getComment() == null || l.getComment().isEmpty() ? line : line + ", " + l.getComment();
        }
        JsonNode n = TaxiServer.MAPPER.valueToTree(a);
        for (String k : new String[]{"name", "address", "text", "title", "firstLine"})
            if (n.path(k).isTextual() && !n.path(k).asText().isEmpty())
                return n.path(k).asText();
        Point p = pointOf(a);
        return p == null ? "" : String.format("%.5f, %.5f", p.getLat(), p.getLon());
    }

    List<SerializedAddress> addresses(ParamReqOrder req) {
        List<SerializedAddress> res = new ArrayList<>();
        if (req.getAddressList() != null && !req.getAddressList().isEmpty()) {
            res.addAll(req.getAddressList());
        } else {
            res.add(req.getFrom());
            if (req.getTo() != null)
                res.add(req.getTo());
        }
        res.removeIf(a -> a == null || pointOf(a) == null);
        return res;
    }

    List<Point> route(ParamReqOrder req) {
        List<Point> res = new ArrayList<>();
        for (SerializedAddress a : addresses(req))
            res.add(pointOf(a));
        return res;
    }

    /** The cost of an option on a route of km kilometres and min minutes with the chosen wishes, less a coupon. */
    double cost(TaxiData.Rec option, double km, double min, List<FeatureInfo> features, double coupon) {
        double cost = option.d(3) + km * option.d(4) + min * option.d(5);
        int[] chosen = FeatureInfo.getChoosedFeaturesAsInt(features);
        if (chosen != null)
            for (int idx : chosen)
                if (data.find("feature", idx) != null)
                    cost += data.find("feature", idx).d(2);
        return Math.max(0, Math.round(cost - coupon));
    }

    EstimCostInfo estimate(TaxiData.Rec option, List<Point> route, ParamReqOrder req, TaxiApi.User user) {
        double km = TaxiData.routeKm(route), min = Math.round(km / SPEED * 60);
        List<FeatureInfo> features = new ArrayList<>();
        for (TaxiData.Rec f : data.list("feature")) {
            FeatureInfo fi = new FeatureInfo();
            fi.setIdx(f.i(0));
            fi.setName(f.s(1));
            fi.setCost(new BigDecimal(f.s(2)));
            if (req.getFeatureInfoList() != null)
                for (FeatureInfo asked : req.getFeatureInfoList())
                    if (asked.getIdx() == fi.getIdx())
                        fi.setValue(asked.getValue());
            features.add(fi);
        }
        TaxiData.Rec coupon = api.coupon(user, req.getCouponid());
        EstimCostInfo e = new EstimCostInfo();
        e.setOptionid(option.i(0));
        e.setOptionname(option.s(1));
        e.setTariffname(option.s(2));
        e.setOptiondescruser(option.s(6));
        e.setDistance(km);
        e.setTime(min);
        e.setCost(cost(option, km, min, features, coupon == null || api.expired(coupon) ? 0 : coupon.d(2)));
        e.setFixedCost(route.size() > 1);
        e.setRequiredto(false);
        e.setFeatureInfoList(features);
        BonusInfo b = new BonusInfo();
        double balance = user == null || req.getAuthrec() == null || !api.bonusesIn(req.getAuthrec().getConfigid()) ? 0 : user.bonus;
        b.setBonusPayEnabled(balance > 0);
        b.setBonusShowOffer(balance > 0);
        b.setBonusPayInfo(balance > 0 ? "Можно оплатить бонусами до " + (long) Math.min(balance, e.getCost()) : null);
        b.setBonusAccInfo("Начислим " + Math.round(e.getCost() * data.setting("bonus", "percent") / 100) + " бонусов");
        e.setBonusInfo(b);
        return e;
    }

    /** The estimate for every option, the route, the free cars nearest the pickup, and the errors in the request. */
    public ParamRespCheckOrder check(ParamReqOrder req, TaxiApi.User user) {
        ParamRespCheckOrder resp = new ParamRespCheckOrder();
        List<Point> route = route(req);
        resp.setCoords(route);
        resp.setIspredvar(req.getEndtime() != null && !req.getEndtime().isEmpty());
        if (req.getCouponid() != null) {
            TaxiData.Rec coupon = api.coupon(user, req.getCouponid());
            if (coupon == null)
                resp.getResponseErrorInfoList().add(error("01", "Купон", "Купон не найден"));
            else if (api.expired(coupon))
                resp.getResponseErrorInfoList().add(error("02", "Купон", "Срок действия купона истёк"));
        }
        if (route.isEmpty())
            return resp;
        for (TaxiData.Rec option : data.list("option"))
            resp.getEstimCostList().add(estimate(option, route, req, user));
        List<AutoInfo> autos = new ArrayList<>();
        for (TaxiData.Rec car : data.list("car"))
            if (busy(car) == null)
                autos.add(autoInfo(car, new Point(car.d(10), car.d(11)), route.get(0)));
        autos.sort(Comparator.comparingDouble(AutoInfo::getDistance));
        resp.setNearestAutos(autos);
        return resp;
    }

    static ResponseErrorInfo error(String code, String title, String message) {
        ResponseErrorInfo e = new ResponseErrorInfo();
        e.setCode(code);
        e.setTitle(title);
        e.setMessage(message);
        return e;
    }

    AutoInfo autoInfo(TaxiData.Rec car, Point at, Point pickup) {
        AutoInfo a = new AutoInfo();
        a.setIdx(car.i(0));
        a.setAuto_model(car.s(1));
        a.setAuto_color(car.s(2));
        a.setAuto_number(car.s(3));
        a.setVoditelname(car.s(4));
        a.setVoditel_phone(car.s(5));
        a.setYear(car.i(6));
        a.setRating(car.d(7));
        a.setRatingcnt(car.i(8));
        a.setCoord(at);
        double m = TaxiData.metres(at, pickup);
        a.setDistance(m);
        a.setWaiting((int) Math.round(m / 1000 / SPEED * 60));
        return a;
    }

    Order busy(TaxiData.Rec car) {
        for (Order o : byRef.values())
            if (o.car == car && !o.info.isCompleted() && o.state() != STATE_WAITFORPAYMENT && o.state() != STATE_PAYMENTSUCCESS)
                return o;
        return null;
    }

    // endregion

    // region the client's calls

    /** Places the order, or gives back the estimate with the errors that stop it ("04": the offered cost is not the cost now). */
    public ParamRespCheckOrder create(ParamReqOrder req, TaxiApi.User user) {
        ParamRespCheckOrder check = check(req, user);
        int optionId = req.compatOptionId();
        EstimCostInfo chosen = null;
        for (EstimCostInfo e : check.getEstimCostList())
            if (e.getOptionid() == optionId || (chosen == null && optionId == 0))
                chosen = e;
        if (chosen == null && check.getResponseErrorInfoList().isEmpty())
            check.getResponseErrorInfoList().add(error("03", "Заказ", "Укажите адрес подачи и тариф"));
        if (chosen != null && req.getOfferCost() != null && req.getOfferCost().doubleValue() != chosen.getCost())
            check.getResponseErrorInfoList().add(error("04", "Стоимость изменилась",
                    "Новая стоимость поездки " + (long) chosen.getCost()));
        if (!check.getResponseErrorInfoList().isEmpty() || byRef.containsKey(req.getRefid()))
            return check;
        Order o = new Order(user);
        o.req = req;
        o.route = check.getCoords();
        ParamRespOrderInfo i = o.info;
        i.setIdx(byRef.size() + 1);
        i.setRefId(req.getRefid());
        i.setCreatetime(new Date());
        i.setPredvar(check.getIspredvar());
        if (check.getIspredvar()) // a pre-order's end time is the time it is booked for
            i.setEndtime(TaxiServer.MAPPER.convertValue(req.getEndtime(), Date.class));
        i.setComment(req.getComment());
        List<ShortAddressInfo> adrs = new ArrayList<>();
        for (SerializedAddress a : addresses(req))
            adrs.add(new ShortAddressInfo(textOf(a), pointOf(a), a));
        i.setAddressList(adrs);
        i.setFromAddress(adrs.get(0).getAddress());
        i.setFromCoord(adrs.get(0).getCoord());
        if (adrs.size() > 1) {
            i.setToAddress(adrs.get(adrs.size() - 1).getAddress());
            i.setToCoord(adrs.get(adrs.size() - 1).getCoord());
        }
        i.setEstimCostInfo(chosen);
        i.setChoosedFeatures(chosenFeatures(req.getFeatureInfoList()));
        i.setWithcardpayment(req.getWithcard());
        i.setBindingid(req.getBindingid());
        i.setIsbonustrip(req.compatWithbonus());
        i.setCouponid(req.getCouponid());
        i.setState(STATE_SEARCHINGAUTO);
        touch(o);
        byRef.put(req.getRefid(), o);
        TaxiServer.log("order " + i.getIdx() + " " + i.getRefId() + ": " + i.getFromAddress() + " -> "
                + i.getToAddress() + ", " + chosen.getOptionname() + ", " + (long) chosen.getCost());
        return check;
    }

    private static List<Integer> chosenFeatures(List<FeatureInfo> features) {
        List<Integer> res = new ArrayList<>();
        int[] chosen = FeatureInfo.getChoosedFeaturesAsInt(features);
        if (chosen != null)
            for (int idx : chosen)
                res.add(idx);
        return res;
    }

    static void touch(Order o) {
        o.info.setTimestamp(System.currentTimeMillis());
    }

    /** The client's order, refused when it is someone else's or unknown. */
    Order own(String refid, TaxiApi.User user) {
        Order o = byRef.get(refid);
        if (o == null || o.user != user)
            throw TaxiApi.refuse("Заказ не найден");
        return o;
    }

    static void expect(Order o, int... states) {
        for (int s : states)
            if (o.state() == s)
                return;
        throw TaxiApi.refuse("Действие недоступно: заказ в состоянии " + o.state());
    }

    /** The client confirms the car found: it is on its way. */
    public void confirm(Order o) {
        expect(o, STATE_FOUNDAUTO);
        o.info.setState(o.info.getPredvar() ? STATE_PREDVARBOOKED : STATE_AUTOARRIVING);
        o.info.setSkipFoundAutoConfirm(false);
        touch(o);
        TaxiServer.log("order " + o.info.getIdx() + ": the client confirmed the car");
    }

    /** The client cancels the order before the trip. */
    public void reject(Order o) {
        expect(o, STATE_SEARCHINGAUTO, STATE_FOUNDAUTO, STATE_AUTOARRIVING, STATE_AUTOARRIVED, STATE_PREDVARBOOKED);
        end(o, "Отменён пассажиром");
    }

    /** Takes the alternative option offered by the dispatcher, at the cost offered. */
    public void takeAlternate(Order o, BigDecimal offerCost) {
        expect(o, STATE_SEARCHINGAUTO);
        EstimCostInfo alter = o.info.getAlterEstimCostInfo();
        if (!o.info.isNeedShowAlterOption() || alter == null)
            throw TaxiApi.refuse("Другой вариант не предлагался");
        if (offerCost != null && offerCost.doubleValue() != alter.getCost())
            throw TaxiApi.refuse("Стоимость изменилась: " + (long) alter.getCost());
        o.info.setEstimCostInfo(alter);
        o.info.setAlterEstimCostInfo(null);
        o.info.setNeedShowAlterOption(false);
        touch(o);
    }

    // endregion

    // region the dispatcher (console commands and tests)

    /** A car of the order's option, nearest the pickup and free, is found (car idx 0: choose). */
    public void found(Order o, int carIdx) {
        expect(o, STATE_SEARCHINGAUTO);
        TaxiData.Rec car = carIdx > 0 ? data.find("car", carIdx) : null;
        Point pickup = o.route.get(0);
        if (car == null || busy(car) != null) {
            car = null;
            for (TaxiData.Rec c : data.list("car"))
                if (busy(c) == null && c.i(9) == o.info.getEstimCostInfo().getOptionid()
                        && (car == null || TaxiData.metres(pickup, new Point(c.d(10), c.d(11)))
                        < TaxiData.metres(pickup, new Point(car.d(10), car.d(11)))))
                    car = c;
        }
        if (car == null)
            throw TaxiApi.refuse("Нет свободной машины этого тарифа");
        o.car = car;
        o.carAt = new Point(car.d(10), car.d(11));
        o.info.setAutoinfo(autoInfo(car, o.carAt, pickup));
        o.info.setNeedShowAlterOption(false);
        o.info.setAlterEstimCostInfo(null);
        o.info.setState(STATE_FOUNDAUTO);
        touch(o);
    }

    /** The car is on its way (without the client's confirmation, the confirmation is skipped). */
    public void arriving(Order o) {
        expect(o, STATE_FOUNDAUTO, STATE_PREDVARBOOKED, STATE_AUTOARRIVING);
        o.info.setSkipFoundAutoConfirm(o.state() == STATE_FOUNDAUTO || Boolean.TRUE.equals(o.info.getSkipFoundAutoConfirm()));
        o.info.setState(STATE_AUTOARRIVING);
        o.info.setAutoinfo(autoInfo(o.car, o.carAt, o.route.get(0)));
        touch(o);
    }

    /** The car moves on: halfway to the pickup while arriving, to the next route point on the trip. */
    public void drive(Order o) {
        expect(o, STATE_AUTOARRIVING, STATE_AUTOONTHEGO);
        if (o.state() == STATE_AUTOARRIVING) {
            Point p = o.route.get(0);
            o.carAt = new Point((o.carAt.getLat() + p.getLat()) / 2, (o.carAt.getLon() + p.getLon()) / 2);
        } else {
            if (o.routeStep + 1 < o.route.size())
                o.routeStep++;
            o.carAt = o.route.get(o.routeStep);
            addTrack(o, o.carAt);
        }
        o.info.setAutoinfo(autoInfo(o.car, o.carAt, o.route.get(0)));
        touch(o);
    }

    public void arrived(Order o) {
        expect(o, STATE_FOUNDAUTO, STATE_PREDVARBOOKED, STATE_AUTOARRIVING);
        o.carAt = o.route.get(0);
        o.info.setAutoinfo(autoInfo(o.car, o.carAt, o.route.get(0)));
        o.info.setState(STATE_AUTOARRIVED);
        touch(o);
    }

    public void trip(Order o) {
        expect(o, STATE_AUTOARRIVED);
        o.tripStart = System.currentTimeMillis();
        o.routeStep = 0;
        addTrack(o, o.route.get(0));
        o.info.setState(STATE_AUTOONTHEGO);
        touch(o);
    }

    private static void addTrack(Order o, Point p) {
        long ts = Math.max(System.currentTimeMillis(), o.trackTimes.isEmpty() ? 0 : o.trackTimes.get(o.trackTimes.size() - 1) + 1);
        o.track.add(p);
        o.trackTimes.add(ts);
    }

    /**
     * The trip ends with its cost (cost &lt; 0: computed by the tariff from the distance driven and
     * the time). Coupon and bonuses are taken off; a card order waits for the automatic payment
     * (see charge), a cash order asks the client to pay, an order paid wholly by bonuses is done.
     */
    public void finish(Order o, double cost) {
        expect(o, STATE_AUTOONTHEGO);
        if (o.info.isStatePaymentAutomatic())
            throw TaxiApi.refuse("Поездка уже завершена");
        if (o.routeStep < o.route.size() - 1)
            addTrack(o, o.route.get(o.route.size() - 1));
        double km = TaxiData.routeKm(o.track);
        double min = Math.max(1, Math.round((System.currentTimeMillis() - o.tripStart) / 60000.0));
        TaxiData.Rec coupon = api.coupon(o.user, o.info.getCouponid());
        TaxiData.Rec option = data.find("option", o.info.getEstimCostInfo().getOptionid());
        if (cost < 0)
            cost = cost(option, km, min, o.req.getFeatureInfoList(), 0);
        TripInfo t = new TripInfo();
        t.setDistance(km);
        t.setTime(min);
        t.setCouponValue(coupon == null || api.expired(coupon) ? 0 : Math.min(cost, coupon.d(2)));
        if (coupon != null)
            o.user.coupons.remove(coupon);
        t.setCostWithoutBonus(cost - t.getCouponValue());
        t.setBonusPaySum(o.info.getIsbonustrip() ? Math.min(o.user.bonus, t.getCostWithoutBonus()) : 0);
        t.setCost(t.getCostWithoutBonus() - t.getBonusPaySum());
        t.setBonusAccSum(Math.round(t.getCost() * data.setting("bonus", "percent") / 100));
        o.user.bonus += t.getBonusAccSum() - t.getBonusPaySum();
        t.setBalanceBonus(o.user.bonus);
        o.info.setTripInfo(t);
        o.info.setEndtime(new Date());
        if (t.getCost() == 0) {
            o.info.setState(STATE_ENDSUCC);
        } else if (o.info.isWithcardpayment() && o.info.getBindingid() != null) {
            o.info.setStatePaymentAutomatic(true);
        } else {
            o.info.setState(STATE_WAITFORPAYMENT);
        }
        touch(o);
    }

    /** The automatic payment from the order's bound card: paid if the bank approves, else the client is asked to pay. */
    public void charge(Order o) {
        expect(o, STATE_AUTOONTHEGO);
        if (!o.info.isStatePaymentAutomatic())
            throw TaxiApi.refuse("Поездка не завершена");
        o.info.setStatePaymentAutomatic(false);
        boolean paid = api.pay(o.user, o.info.getBindingid(), withTip(o.info.getTripInfo().getCost(), o.info.getTip()));
        o.info.setState(paid ? STATE_PAYMENTSUCCESS : STATE_WAITFORPAYMENT);
        touch(o);
    }

    /** The cost with the tip variant added: in percent of the cost when the config's tips are in percent. */
    private double withTip(double cost, String variant) {
        TaxiData.Rec tips = api.tips();
        if (variant == null || tips == null || tips.i(0) == PayByCardInfo.TIPMODE_NO)
            return cost;
        return cost + (tips.i(0) == PayByCardInfo.TIPMODE_PERCENT ? cost * Double.parseDouble(variant) / 100 : Double.parseDouble(variant));
    }

    /** The client pays by cash, or by a bound card when the bank approves; tip: the one-based number of the config's tip variant chosen. */
    public boolean pay(Order o, String binding, Integer tip) {
        expect(o, STATE_WAITFORPAYMENT);
        TaxiData.Rec tips = api.tips();
        String[] variants = tips == null ? new String[0] : tips.s(1).split(",");
        if (tip != null && tip > 0 && tip <= variants.length)
            o.info.setTip(variants[tip - 1]);
        if (binding == null) {
            o.info.setState(STATE_ENDSUCC);
        } else {
            double sum = withTip(o.info.getTripInfo().getCost(), o.info.getTip());
            if (!api.pay(o.user, binding, sum))
                return false;
            o.info.setBindingid(binding);
            o.info.setState(STATE_PAYMENTSUCCESS);
        }
        touch(o);
        return true;
    }

    /** The dispatcher offers another option (quicker to find a car) at its cost on the order's route. */
    public void offerAlternate(Order o, int optionId) {
        expect(o, STATE_SEARCHINGAUTO);
        TaxiData.Rec option = data.find("option", optionId);
        if (option == null)
            throw TaxiApi.refuse("Нет тарифа " + optionId);
        EstimCostInfo alter = estimate(option, o.route, o.req, o.user);
        o.info.getEstimCostInfo().setAlterOptionUserInfo(
                "Быстрее найдём машину в тарифе «" + option.s(1) + "» за " + (long) alter.getCost());
        o.info.setAlterEstimCostInfo(alter);
        o.info.setNeedShowAlterOption(true);
        touch(o);
    }

    /** The dispatcher cancels the order. */
    public void cancel(Order o) {
        expect(o, STATE_SEARCHINGAUTO, STATE_FOUNDAUTO, STATE_AUTOARRIVING, STATE_AUTOARRIVED, STATE_PREDVARBOOKED);
        end(o, "Отменён диспетчером");
    }

    private void end(Order o, String reason) {
        o.info.setCancel_reason(reason);
        o.info.setEndtime(new Date());
        o.info.setState(STATE_ENDCANCEL);
        touch(o);
        TaxiServer.log("order " + o.info.getIdx() + ": " + reason);
    }

    /** The dispatcher answers in the order's feedback dialog. */
    public void reply(Order o, String text) {
        o.messages.add(new FeedbackMessage(System.currentTimeMillis(), text, true));
        o.info.setHasFeedback(true);
    }

    /** An order by its number, its refid or a refid's beginning; with no key, the one order not completed. */
    public Order find(String key) {
        Order only = null;
        int open = 0;
        for (Order o : byRef.values()) {
            if (key == null) {
                if (!o.info.isCompleted() && o.state() != STATE_PAYMENTSUCCESS) {
                    only = o;
                    open++;
                }
            } else if (String.valueOf(o.info.getIdx()).equals(key) || o.info.getRefId().startsWith(key)) {
                return o;
            }
        }
        if (key == null && open == 1)
            return only;
        throw TaxiApi.refuse(key == null ? "Укажите заказ (открытых: " + open + ")" : "Нет заказа " + key);
    }

    // endregion
}
