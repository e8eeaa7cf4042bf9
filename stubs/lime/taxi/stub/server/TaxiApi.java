/*
 * Part of the stand-in for the taxi web API server (the maker's server, which can't be had here):
 * the API itself, lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI, in memory: users and PINs, the
 * config of a district, addresses, orders (through Orders), history, feedback, preferences, promo
 * codes and the bank cards (billing stand-in: binding a card and paying by it are declined unless
 * a test's own call, TaxiServer.setCardsApproved(true), approves them).
 */
package lime.taxi.stub.server;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lime.taxi.taxiclient.webAPIv2.*;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

public class TaxiApi implements ITaxiClientAPI {

    public static class User {
        final String phone;
        String pendingPin, pin, name, email, pushToken, friendOf;
        /** the e-mail was changed and the operator has not confirmed it yet (console command "confirm") */
        boolean emailUnconfirmed;
        int agreementVer;
        double bonus;
        final String inviteCode;
        final List<TaxiData.Rec> coupons = new ArrayList<>();
        final List<CardBindInfo> cards = new ArrayList<>();
        final Set<String> promos = new HashSet<>();

        User(String phone, String inviteCode) {
            this.phone = phone;
            this.inviteCode = inviteCode;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final TaxiData data;
    private final byte[] image;
    private final long started = System.currentTimeMillis();
    final Orders orders;
    final Map<String, User> users = new HashMap<>();
    /** Card pages handed out by registerCard: their order id and the user binding the card. */
    final Map<String, User> cardPages = new HashMap<>();
    volatile boolean cardsApproved = false;

    TaxiApi(TaxiData data, Path image) throws Exception {
        this.data = data;
        this.image = Files.readAllBytes(image);
        this.orders = new Orders(data, this);
    }

    // region refusals, the way the client reads them: HTTP 420 with the PublicException

    static RuntimeException refuse(String message) {
        throw TaxiApi.<RuntimeException>sneaky(new PublicException(message));
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }

    /** The signed-in user of the request; an unknown phone or a wrong PIN must sign in again. */
    User auth(ParamReqAuthRec a) {
        User u = a == null ? null : users.get(a.getPhone());
        if (u == null || u.pin == null || !u.pin.equals(a.getPincode()))
            throw TaxiApi.<RuntimeException>sneaky(new NeedReloginError("Войдите заново"));
        return u;
    }

    private static ParamRespSucces ok() {
        return new ParamRespSucces(true, null);
    }

    // endregion

    // region sign-in, districts, config

    @Override
    public ParamRespSucces requestPin(ParamReqRequestPin req) {
        if (data.find("district", req.getConfigid()) == null)
            return new ParamRespSucces(false, "Район не обслуживается");
        String phone = req.getPhone();
        if (phone == null || !phone.matches("\\+?[0-9]{10,15}"))
            return new ParamRespSucces(false, "Неверный номер телефона");
        User u = users.computeIfAbsent(phone, p -> newUser(p));
        u.pendingPin = String.format("%04d", random.nextInt(10000));
        TaxiServer.log("PIN for " + phone + ": " + u.pendingPin);
        return ok();
    }

    private User newUser(String phone) {
        User u = new User(phone, "FR" + (1000 + users.size()));
        u.bonus = data.setting("bonus", "start");
        u.coupons.addAll(data.list("coupon"));
        return u;
    }

    @Override
    public ParamRespSucces registerPin(ParamReqAuthRec a) {
        User u = users.get(a.getPhone());
        if (u == null || u.pendingPin == null)
            return new ParamRespSucces(false, "Сначала запросите PIN-код");
        if (!u.pendingPin.equals(a.getPincode()))
            return new ParamRespSucces(false, "Неверный PIN-код");
        u.pin = u.pendingPin;
        u.pendingPin = null;
        return ok();
    }

    DistrictInfo district(TaxiData.Rec r) {
        DistrictInfo d = new DistrictInfo();
        d.setIdx(r.i(0));
        d.setName(r.s(1));
        d.setBound_latsw(r.d(2));
        d.setBound_lonsw(r.d(3));
        d.setBound_latne(r.d(4));
        d.setBound_lonne(r.d(5));
        return d;
    }

    @Override
    public ParamRespDistricts getDistricts() {
        ParamRespDistricts res = new ParamRespDistricts();
        List<DistrictInfo> list = new ArrayList<>();
        for (TaxiData.Rec r : data.list("district"))
            list.add(district(r));
        res.setDistrictList(list);
        return res;
    }

    @Override
    public ParamRespConfig getConfig(ParamReqAuthRec a) {
        TaxiData.Rec d = data.find("district", a == null ? 0 : a.getConfigid());
        if (d == null)
            throw refuse("Район не обслуживается");
        User u = a.getPhone() == null ? null : users.get(a.getPhone());
        ParamRespConfig c = new ParamRespConfig();
        c.setDistrictInfo(district(d));
        c.setDistrictInfoList(getDistricts().getDistrictList());
        c.setCurrency(d.s(6));
        c.setTaxiphone(d.s(7));
        c.setDefaultcityid(d.i(8));
        String base = TaxiServer.baseUrl();
        // The feedback e-mail sits under the reserved .invalid top-level domain, which never
        // resolves, so any feedback mail the app sends to it cannot be delivered, whereas a live
        // taxi service's config would hand out an address that works.
        c.setFeedback_email("feedback@taxi.invalid");
        c.setUrl_abouttaxi(base + "about");
        c.setUrl_abouttarrifs(base + "tariffs");
        c.setUserAgreementUrl(base + "agreement");
        c.setUserAgreementVer(1);
        c.setBonusEnabled("yes".equals(d.s(9)));
        c.setCouponEnabled("yes".equals(d.s(10)));
        c.setChooseAutoEnabled(true);
        c.setManyAddresesEnabled(true);
        List<String> countries = new ArrayList<>();
        for (TaxiData.Rec r : data.list("country"))
            countries.add(r.s(0));
        c.setCountryISOList(countries);
        BonusInfoRef ref = new BonusInfoRef();
        long inviter = (long) data.setting("bonus", "inviter"), friend = (long) data.setting("bonus", "friend");
        ref.setRefBonusInviterInfo("Пригласите друга: вы получите " + inviter + " бонусов, когда он введёт ваш код");
        ref.setRefBonusInviterInfoShort("+" + inviter + " бонусов за друга");
        ref.setRefBonusFriendInfo("Введите код друга и получите " + friend + " бонусов");
        ref.setRefBonusInviteInfoSubj("Код на поездку в такси");
        ref.setRefBonusInviteInfoBody("Мой код: " + (u == null ? "" : u.inviteCode) + ". Введите его в приложении и получите " + friend + " бонусов");
        c.setBonusInfoRef(ref);
        TaxiData.Rec tip = tips();
        PayByCardInfo pay = new PayByCardInfo();
        pay.setTipMode(tip == null ? PayByCardInfo.TIPMODE_NO : tip.i(0));
        pay.setTipVariants(tip == null ? null : tip.s(1));
        pay.setMessageBeforeAddCard("Карта будет привязана на странице банка");
        c.setPayByCardInfo(pay);
        if (u != null && u.pin != null && u.pin.equals(a.getPincode())) {
            ClientInfo ci = new ClientInfo();
            ci.setRefInviterCode(u.inviteCode);
            ci.setBonusSum(u.bonus);
            ci.setCanBecomeFriend(u.friendOf == null);
            c.setClientInfo(ci);
            List<CouponInfo> coupons = new ArrayList<>();
            for (TaxiData.Rec r : u.coupons)
                coupons.add(couponInfo(r));
            c.setCouponList(coupons);
        }
        List<FeedbackTheme> themes = new ArrayList<>();
        for (TaxiData.Rec r : data.list("theme")) {
            FeedbackTheme t = new FeedbackTheme();
            t.setTitle(r.s(0));
            t.setHint(r.s(1));
            themes.add(t);
        }
        c.setFeedbackThemeList(themes);
        RateConfig rate = new RateConfig();
        for (TaxiData.Rec r : data.list("rate")) {
            List<RateTopic> topics = new ArrayList<>();
            for (String t : r.s(4).split(","))
                topics.add(new RateTopic(topics.size() + 1 + r.i(0) * 100, t));
            rate.getRateLevels().put(r.i(0), new RateLevel(r.s(1), r.s(2), topics, "yes".equals(r.s(3))));
        }
        c.setRateConfig(rate);
        return c;
    }

    /** The config's tip record: its mode and variants; null when tips are not offered. */
    TaxiData.Rec tips() {
        return data.list("tip").isEmpty() ? null : data.list("tip").get(0);
    }

    /** Whether the district's bonus program is on (its data record's switch). */
    boolean bonusesIn(int district) {
        TaxiData.Rec d = data.find("district", district);
        return d != null && "yes".equals(d.s(9));
    }

    private CouponInfo couponInfo(TaxiData.Rec r) {
        CouponInfo ci = new CouponInfo();
        ci.setIdx((long) r.i(0));
        ci.setName(r.s(1));
        ci.setNominal(r.d(2));
        ci.setDateEnd(new Date(started + (long) (r.d(3) * 86400000L)));
        return ci;
    }

    TaxiData.Rec coupon(User u, Long idx) {
        if (u == null || idx == null)
            return null;
        for (TaxiData.Rec r : u.coupons)
            if (r.i(0) == idx)
                return r;
        return null;
    }

    boolean expired(TaxiData.Rec coupon) {
        return coupon.d(3) < 0;
    }

    @Override
    public ParamRespUserPrefs getUserPrefences(ParamReqAuthRec a) {
        User u = auth(a);
        return new ParamRespUserPrefs(new ReadUserProfile(u.name, u.email, u.emailUnconfirmed));
    }

    @Override
    public ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs req) {
        User u = auth(req.getAuthrec());
        Map<String, Object> m = req.getUserPreferencesMap();
        if (m.containsKey(ParamReqUpdateUserPrefs.KEY_USER_NAME))
            u.name = String.valueOf(m.get(ParamReqUpdateUserPrefs.KEY_USER_NAME));
        if (m.containsKey(ParamReqUpdateUserPrefs.KEY_EMAIL)) {
            String email = String.valueOf(m.get(ParamReqUpdateUserPrefs.KEY_EMAIL));
            u.emailUnconfirmed |= !email.equals(u.email) && !email.isEmpty();
            u.email = email;
        }
        if (m.get(ParamReqUpdateUserPrefs.KEY_USER_AGREEMENT_VER) instanceof Number)
            u.agreementVer = ((Number) m.get(ParamReqUpdateUserPrefs.KEY_USER_AGREEMENT_VER)).intValue();
        return ok();
    }

    @Override
    public ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo req) {
        User u = auth(req.getAuthrec());
        u.pushToken = req.getTokenpush();
        TaxiServer.log("push token of " + u.phone + ": " + u.pushToken);
        return ok();
    }

    @Override
    public ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend req) {
        User u = auth(req.getAuthrec());
        String code = req.getPromoCode() == null ? "" : req.getPromoCode().trim();
        TaxiData.Rec promo = data.find("promo", code);
        if (promo != null) {
            if (!u.promos.add(promo.s(0)))
                return new ParamRespSucces(false, "Промокод уже использован");
            u.bonus += promo.d(1);
            return new ParamRespSucces(true, "Начислено " + (long) promo.d(1) + " бонусов");
        }
        for (User inviter : users.values())
            if (inviter != u && inviter.inviteCode.equalsIgnoreCase(code)) {
                if (u.friendOf != null)
                    return new ParamRespSucces(false, "Код друга уже введён");
                u.friendOf = inviter.phone;
                u.bonus += data.setting("bonus", "friend");
                inviter.bonus += data.setting("bonus", "inviter");
                return new ParamRespSucces(true, "Начислено " + (long) data.setting("bonus", "friend") + " бонусов");
            }
        return new ParamRespSucces(false, "Промокод не найден");
    }

    // endregion

    // region addresses

    @Override
    public ParamRespAddress getSuggestAdr(ParamReqSuggestAdr req) {
        return new ParamRespAddress(data.suggest(req.getTemplate(), req.getFiltercityid(), req.getFilterulicaid(), req.getLimit()));
    }

    @Override
    public ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail req) {
        return new ParamRespAddress(data.details(req.getType(), req.getIdx()));
    }

    @Override
    public ParamRespAddress getNearestAdr(ParamReqNearestAdr req) {
        return new ParamRespAddress(data.nearest(req.getCoord(), req.getRange(), req.getLimit()));
    }

    @Override
    public ParamRespNearestMapAdr getNearestMapAdr(ParamReqNearestMapAdr req) {
        List<RespAddressInfo> near = data.nearest(req.getCoord(), 300, 1);
        ParamRespNearestMapAdr res = new ParamRespNearestMapAdr();
        res.setCoord(near.isEmpty() ? req.getCoord() : near.get(0).getCoords());
        return res;
    }

    @Override
    public ParamRespAddress getInfoAdr(ParamReqAddressInfoList req) {
        List<RespAddressInfo> res = new ArrayList<>();
        for (ParamShortAddressInfo s : req.getAddressInfoList()) {
            RespAddressInfo a = data.address(s.getType(), s.getIdx());
            if (a != null)
                res.add(a);
        }
        return new ParamRespAddress(res);
    }

    @Override
    @Deprecated
    public ParamRespAddressData getAddressBase(Integer addrver) {
        return new ParamRespAddressData();
    }

    // endregion

    // region orders

    @Override
    public ParamRespCheckOrder getCheckOrder(ParamReqOrder req) {
        return orders.check(req, auth(req.getAuthrec()));
    }

    @Override
    public ParamRespCreateOrder createOrder(ParamReqOrder req) {
        ParamRespCreateOrder res = new ParamRespCreateOrder();
        res.setRespCheckOrder(orders.create(req, auth(req.getAuthrec())));
        return res;
    }

    private Orders.Order own(ParamReqOrderAction req) {
        return orders.own(req.getRefid(), auth(req.getAuthrec()));
    }

    @Override
    public ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction req) {
        Orders.Order o = orders.byRef.get(req.getRefid());
        return o == null || o.user != auth(req.getAuthrec()) ? null : o.info;
    }

    @Override
    public ParamRespSucces doConfirm(ParamReqOrderAction req) {
        orders.confirm(own(req));
        return ok();
    }

    @Override
    public ParamRespSucces doReject(ParamReqOrderAction req) {
        orders.reject(own(req));
        return ok();
    }

    @Override
    public ParamRespSucces doCallVoditel(ParamReqOrderAction req) {
        Orders.Order o = own(req);
        if (o.car == null)
            throw refuse("Водитель ещё не назначен");
        TaxiServer.log("order " + o.info.getIdx() + ": driver " + o.car.s(4) + ", call the client at " + o.user.phone);
        return ok();
    }

    @Override
    public ParamRespSucces doCallDisp(ParamReqOrderAction req) {
        Orders.Order o = own(req);
        TaxiServer.log("order " + o.info.getIdx() + ": dispatcher, call the client at " + o.user.phone);
        return ok();
    }

    @Override
    public ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction req) {
        Orders.Order o = own(req);
        Orders.expect(o, ParamRespOrderInfo.STATE_AUTOARRIVED);
        TaxiServer.log("order " + o.info.getIdx() + ": the client saw the car arrived");
        return ok();
    }

    @Override
    public ParamRespSucces doConfirmTaxStartWait(ParamReqOrderAction req) {
        Orders.Order o = own(req);
        Orders.expect(o, ParamRespOrderInfo.STATE_AUTOARRIVED);
        TaxiServer.log("order " + o.info.getIdx() + ": the client agreed to paid waiting");
        return ok();
    }

    @Override
    public ParamRespSucces doChangeOrderOptionToAlternate(ParamReqChangeOrderOptionToAlternate req) {
        orders.takeAlternate(orders.own(req.getRefid(), auth(req.getAuthrec())), req.getOfferCost());
        return ok();
    }

    @Override
    public ParamRespSucces changeOrder(ParamReqOrderChange req) {
        Orders.Order o = orders.own(req.getRefid(), auth(req.getAuthrec()));
        String binding = req.getMapParams().getOrDefault(ParamReqOrderChange.PARAM_CARD_BINDING_ID, req.getCardBindingId());
        if (binding != null) {
            if (card(o.user, binding) == null)
                throw refuse("Карта не найдена");
            o.info.setBindingid(binding);
            o.info.setWithcardpayment(true);
        }
        if (req.getMapParams().containsKey(ParamReqOrderChange.PARAM_TIP))
            o.info.setTip(req.getMapParams().get(ParamReqOrderChange.PARAM_TIP));
        Orders.touch(o);
        return ok();
    }

    @Override
    public ParamRespSucces rateAuto(ParamReqRateAuto req) {
        Orders.Order o = orders.own(req.getRefid(), auth(req.getAuthrec()));
        Orders.expect(o, ParamRespOrderInfo.STATE_ENDSUCC, ParamRespOrderInfo.STATE_WAITFORPAYMENT, ParamRespOrderInfo.STATE_PAYMENTSUCCESS);
        if (req.getRating() < 1 || req.getRating() > 5)
            throw refuse("Оценка от 1 до 5");
        TaxiServer.log("order " + o.info.getIdx() + ": rated " + req.getRating() + ", topics " + req.getTopics() + ", " + req.getCommentTrip());
        return ok();
    }

    @Override
    public ParamRespTrackData getTrackData(ParamReqTrackData req) {
        Orders.Order o = orders.own(req.getRefId(), auth(req.getAuthrec()));
        ParamRespTrackData res = new ParamRespTrackData();
        List<Point> coords = new ArrayList<>();
        long since = req.getStarttimestamp() == null ? -1 : req.getStarttimestamp();
        for (int n = 0; n < o.track.size(); n++)
            if (o.trackTimes.get(n) > since)
                coords.add(o.track.get(n));
        res.setCoords(coords);
        res.setLastTimestamp(o.trackTimes.isEmpty() ? null : o.trackTimes.get(o.trackTimes.size() - 1));
        return res;
    }

    @Override
    public byte[] getOrderImage(String refid) {
        Orders.Order o = orders.byRef.get(refid);
        return o == null || o.car == null ? null : image;
    }

    @Override
    public byte[] getAutoImage(ParamReqAutoImage req) {
        if (data.find("car", req.getAutoid()) == null)
            throw refuse("Нет такой машины");
        return image;
    }

    // endregion

    // region history and feedback

    private List<Orders.Order> history(User u) {
        List<Orders.Order> res = new ArrayList<>();
        for (Orders.Order o : orders.byRef.values())
            if (o.user == u && !o.deleted && (o.info.isCompleted() || o.state() == ParamRespOrderInfo.STATE_PAYMENTSUCCESS
                    || o.state() == ParamRespOrderInfo.STATE_WAITFORPAYMENT))
                res.add(0, o);
        return res;
    }

    @Override
    public ParamRespOrderHistory getOrderHistory(ParamReqAuthRec a) {
        List<ParamRespOrderInfo> list = new ArrayList<>();
        for (Orders.Order o : history(auth(a)))
            list.add(o.info);
        return new ParamRespOrderHistory(list);
    }

    @Override
    public ParamRespHistory getTripHistory(ParamReqAuthRec a) {
        List<TripInfoBackwardCompatibility> list = new ArrayList<>();
        for (Orders.Order o : history(auth(a))) {
            TripInfoBackwardCompatibility t = new TripInfoBackwardCompatibility();
            TripInfo ti = o.info.getTripInfo() == null ? new TripInfo() : o.info.getTripInfo();
            t.setRefid(o.info.getRefId());
            t.setCost(ti.getCost());
            t.setDistance(ti.getDistance());
            t.setTime(ti.getTime());
            t.setBonusPaySum(ti.getBonusPaySum());
            t.setBonusAccSum(ti.getBonusAccSum());
            t.setCostWithoutBonus(ti.getCostWithoutBonus());
            t.setBalanceBonus(ti.getBalanceBonus());
            t.setCouponValue(ti.getCouponValue());
            t.setEndtime(o.info.getEndtime());
            t.setCoords(new ArrayList<>(o.track));
            t.setAddressList(o.info.getAddressList());
            t.setTripStatus(o.info.getTripStatus());
            t.setCompleted(o.info.isCompleted());
            t.setContainsFeedbackDialog(!o.messages.isEmpty());
            list.add(t);
        }
        ParamRespHistory res = new ParamRespHistory();
        res.setTripList(list);
        return res;
    }

    @Override
    public ParamRespSucces deleteHistoryOrder(ParamReqOrderAction req) {
        Orders.Order o = own(req);
        if (!history(o.user).contains(o))
            throw refuse("Заказ ещё не завершён");
        o.deleted = true;
        return ok();
    }

    @Override
    public ParamRespFeedbackData getFeedbackData(ParamReqFeedbackData req) {
        Orders.Order o = orders.own(req.getRefid(), auth(req.getAuthrec()));
        return new ParamRespFeedbackData(o.claimIdx, new ArrayList<>(o.messages));
    }

    @Override
    public ParamRespSucces sendFeedbackMessage(ParamReqFeedbackMessage req) {
        Orders.Order o = orders.own(req.getRefid(), auth(req.getAuthrec()));
        if (o.claimIdx == null)
            o.claimIdx = (long) (1000 + o.info.getIdx());
        String text = req.getTitle() == null ? req.getMessage() : req.getTitle() + ": " + req.getMessage();
        o.messages.add(new FeedbackMessage(System.currentTimeMillis(), text, false));
        o.info.setHasFeedback(true);
        TaxiServer.log("order " + o.info.getIdx() + ", claim " + o.claimIdx + ": " + text);
        return ok();
    }

    @Override
    public ParamRespSucces addFeedback(ParamReqFeedback req) {
        User u = auth(req.getAuthrec());
        TaxiServer.log("feedback from " + u.phone + " (" + req.getAccountname() + "): " + req.getComment());
        return ok();
    }

    // endregion

    // region cards (billing stand-in: declined unless a test's own call approves)

    CardBindInfo card(User u, String binding) {
        for (CardBindInfo c : u.cards)
            if (c.getBindingId().equals(binding))
                return c;
        return null;
    }

    @Override
    public ParamRespCardBinds getCardBinds(ParamReqAuthRec a) {
        ParamRespCardBinds res = new ParamRespCardBinds();
        res.setCardBindList(new ArrayList<>(auth(a).cards));
        return res;
    }

    @Override
    public ParamRespRegisterCard registerCard(ParamReqAuthRec a) {
        User u = auth(a);
        String orderId = UUID.randomUUID().toString();
        cardPages.put(orderId, u);
        ParamRespRegisterCard res = new ParamRespRegisterCard();
        res.result = ok();
        res.url = TaxiServer.baseUrl() + "card/" + orderId;
        // the app's own card form posts to <regCardUrl>/processform.do with the bank order id
        res.ext.put("regCardUrl", res.url);
        res.ext.put("orderId", orderId);
        return res;
    }

    /** The card page's form: binds the card to the page's user if the bank approves; gives the refusal otherwise. */
    String bindCard(String orderId, String pan, String mm, String yyyy, String cvc) {
        User u = cardPages.get(orderId);
        if (u == null)
            return "Страница привязки устарела";
        if (pan == null || !pan.matches("[0-9]{13,19}") || !luhn(pan) || cvc == null || !cvc.matches("[0-9]{3,4}")
                || mm == null || !mm.matches("0?[1-9]|1[0-2]") || yyyy == null || !yyyy.matches("[0-9]{4}"))
            return "Неверные данные карты";
        if (!cardsApproved)
            return "Банк отклонил привязку карты";
        CardBindInfo c = new CardBindInfo();
        c.setBindingId(UUID.randomUUID().toString());
        c.setMaskedPan(pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
        c.setExpiryDate(yyyy + (mm.length() == 1 ? "0" + mm : mm));
        u.cards.add(c);
        cardPages.remove(orderId);
        TaxiServer.log("card " + c.getMaskedPan() + " bound for " + u.phone);
        return null;
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int n = 0; n < pan.length(); n++) {
            int d = pan.charAt(pan.length() - 1 - n) - '0';
            sum += n % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** A payment from a user's bound card: paid only if the card is theirs and the bank approves. */
    boolean pay(User u, String binding, double sum) {
        boolean paid = binding != null && card(u, binding) != null && cardsApproved;
        TaxiServer.log("card payment of " + sum + " by " + u.phone + ": " + (paid ? "paid" : "declined"));
        return paid;
    }

    @Override
    public ParamRespSucces deleteBindCard(ParamReqCardBindDelete req) {
        User u = auth(req.getAuthrec());
        if (!u.cards.remove(card(u, req.getBinding())))
            throw refuse("Карта не найдена");
        return ok();
    }

    @Override
    public ParamRespPayCardBind payBindCard(ParamReqCardBindPay req) {
        Orders.Order o = orders.own(req.getRefid(), auth(req.getAuthrec()));
        ParamRespPayCardBind res = new ParamRespPayCardBind();
        boolean paid = orders.pay(o, req.getBinding(), req.getTip());
        res.success = paid ? 0 : 1;
        res.errorMessage = paid ? null : "Банк отклонил платёж";
        return res;
    }

    @Override
    public ParamRespSucces payByCash(ParamReqCardBindPay req) {
        orders.pay(orders.own(req.getRefid(), auth(req.getAuthrec())), null, req.getTip());
        return ok();
    }

    // endregion
}
