/*
 * Stand-in for the taxi web API server (the maker's server and its dispatcher, which can't be had
 * here). It serves lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI the way TaxiWebClient calls it:
 * POST <server url>taxiclient/2/<method> with a JSON body (Jackson, dates as "yyyy-MM-dd HH:mm:ss",
 * like the client's DateSerializer and DateDeserializer), the answer as JSON, a refusal as HTTP 420
 * with the PublicException, another protocol version as HTTP 418. It also serves the bank's card
 * page (billing stand-in), the info pages the config points at, the list of cities served by
 * other apps (fakedistricts) and takes the app's zipped log uploads (uploadlog?filename=). Data: taxi-server-data.txt and
 * taxi-server-car.png beside this file. Orders move on only by the operator's console commands
 * (type "help") or a test's call of command(...) or of the Orders methods.
 *
 * Start: TaxiServer [port [folder with the data file]]; tests: TaxiServer.start(port), stop().
 */
package lime.taxi.stub.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.taxiclient.webAPIv2.FakeDistrict;
import lime.taxi.taxiclient.webAPIv2.FakeDistrictList;
import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

public class TaxiServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DIR = "stubs/lime/taxi/stub/server";

    static final ObjectMapper MAPPER = new ObjectMapper()
            .setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** The method names in the URLs and the interface methods they call. */
    private static final String[] METHODS = {
            "getdistricts", "getDistricts", "getconfig", "getConfig", "requestpin", "requestPin",
            "registerpin", "registerPin", "checkorderparams", "getCheckOrder", "createorder", "createOrder",
            "getorderinfo", "getCurrentOrderInfo", "doconfirm", "doConfirm", "doreject", "doReject",
            "docallvoditel", "doCallVoditel", "docalldisp", "doCallDisp",
            "dochangeorderoption", "doChangeOrderOptionToAlternate", "doconfirmautoarrived", "doConfirmAutoArrived",
            "doconfirmtaxstartwait", "doConfirmTaxStartWait", "getorderimage", "getOrderImage",
            "getautoimage", "getAutoImage", "rateauto", "rateAuto", "addfeedback", "addFeedback",
            "getnearestadr", "getNearestAdr", "getnearestmapadr", "getNearestMapAdr",
            "getsuggestadr", "getSuggestAdr", "getsuggestadrdetail", "getSuggestAdrDetail",
            "registerasfriend", "registerAsFriend", "getcardbinds", "getCardBinds", "registercard", "registerCard",
            "deletebindcard", "deleteBindCard", "paybindcard", "payBindCard", "paybycash", "payByCash",
            "updateclientinfo", "updateClientInfo", "gettriphistory", "getTripHistory",
            "gettrackdata", "getTrackData", "deletehistoryorder", "deleteHistoryOrder",
            "getuserprefences", "getUserPrefences", "updateuserpreferences", "updateUserPreferences",
            "changeOrder", "changeOrder", "getfeedbackdata", "getFeedbackData",
            "sendfeedbackmessage", "sendFeedbackMessage", "getorderhistory", "getOrderHistory",
            "getaddressesinfo", "getInfoAdr", "getaddressbase", "getAddressBase"};

    private static TaxiServer running;
    private static int port;
    private static final List<String> LOG = new ArrayList<>();
    private static final Map<String, byte[]> LOGS = new HashMap<>();

    private final Map<String, Method> methods = new HashMap<>();
    /** The protocol version served (console command "version"); calls under another version get 418. */
    private volatile String version = "2";
    private final HttpServer http;
    private final TaxiData data;
    public final TaxiApi api;

    private TaxiServer(int port, Path dir) throws Exception {
        data = new TaxiData(dir.resolve("taxi-server-data.txt"));
        api = new TaxiApi(data, dir.resolve("taxi-server-car.png"));
        for (int n = 0; n < METHODS.length; n += 2)
            for (Method m : ITaxiClientAPI.class.getMethods())
                if (m.getName().equals(METHODS[n + 1]))
                    methods.put(METHODS[n], m);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static synchronized TaxiServer start(int port) throws Exception {
        return start(port, Paths.get(DEFAULT_DIR));
    }

    public static synchronized TaxiServer start(int port, Path dir) throws Exception {
        stop();
        TaxiServer.port = port;
        running = new TaxiServer(port, dir);
        log("taxi web API stand-in on " + baseUrl());
        return running;
    }

    public static synchronized void stop() {
        if (running != null)
            running.http.stop(0);
        running = null;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    static void log(String line) {
        System.out.println("[taxi-server] " + line);
        synchronized (LOG) {
            LOG.add(line);
        }
    }

    /** The lines the server has logged (the PINs it made among them). */
    public static List<String> log() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** The app's log files uploaded (LogUploader), zipped, by their file names. */
    public static Map<String, byte[]> uploadedLogs() {
        synchronized (LOGS) {
            return new HashMap<>(LOGS);
        }
    }

    /** Billing stand-in: card binding and card payments are declined unless a test sets this. */
    public void setCardsApproved(boolean approved) {
        api.cardsApproved = approved;
    }

    public Orders orders() {
        return api.orders;
    }

    // region HTTP

    private void handle(HttpExchange ex) {
        try {
            String[] path = ex.getRequestURI().getPath().substring(1).split("/");
            byte[] body = read(ex.getRequestBody());
            if (path[0].equals("taxiclient") && path.length == 3) {
                if (!path[1].equals(version)) {
                    send(ex, 418, "text/plain", ("API version " + version + " only").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                api(ex, path[2], body);
            } else if (path[0].equals("uploadlog") && ex.getRequestMethod().equals("POST")) {
                String name = query(ex.getRequestURI().getRawQuery()).get("filename");
                boolean zip = name != null && body.length > 4 && body[0] == 'P' && body[1] == 'K';
                if (zip)
                    synchronized (LOGS) {
                        LOGS.put(name, body);
                    }
                log("log upload " + name + ", " + body.length + " bytes" + (zip ? "" : ": not a zip, refused"));
                send(ex, zip ? 200 : 400, "text/plain", new byte[0]);
            } else if (path[0].equals("fakedistricts")) {
                send(ex, 200, "application/json;charset=UTF-8", MAPPER.writeValueAsBytes(fakeDistricts()));
            } else if (path[0].equals("card") && path.length >= 2) {
                cardPage(ex, path, body);
            } else {
                byte[] page = Pages.info(data, path[0]);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The cities served by other apps (the district list's links): the "fake" records. */
    private FakeDistrictList fakeDistricts() {
        List<FakeDistrict> list = new ArrayList<>();
        for (TaxiData.Rec r : data.list("fake")) {
            FakeDistrict d = new FakeDistrict();
            d.setName(r.s(0));
            d.setUrl(r.s(1).startsWith("http") ? r.s(1) : baseUrl() + r.s(1));
            list.add(d);
        }
        FakeDistrictList res = new FakeDistrictList();
        res.setDistrictList(list);
        return res;
    }

    private void api(HttpExchange ex, String name, byte[] body) throws Exception {
        Method m = methods.get(name);
        if (m == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        Object arg = null;
        if (name.equals("getorderimage"))
            arg = query(ex.getRequestURI().getRawQuery()).get("refid");
        else if (m.getParameterCount() == 1 && body.length > 0)
            arg = MAPPER.readValue(body, m.getParameterTypes()[0]);
        Object result;
        try {
            synchronized (api) {
                result = m.getParameterCount() == 0 ? m.invoke(api) : m.invoke(api, arg);
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof PublicException) {
                log(name + " refused: " + e.getCause().getMessage());
                send(ex, 420, "application/json", MAPPER.writeValueAsBytes(e.getCause()));
                return;
            }
            throw e;
        }
        if (result instanceof byte[])
            send(ex, 200, "image/png", (byte[]) result);
        else
            send(ex, 200, "application/json;charset=UTF-8", result == null ? new byte[0] : MAPPER.writeValueAsBytes(result));
    }

    /** The bank's card page: GET shows the form; its POST, or the app's own form post (processform.do), binds the card. */
    private void cardPage(HttpExchange ex, String[] path, byte[] body) throws Exception {
        String orderId = path[1];
        if (path.length == 3 && path[2].contains("_blank")) {
            send(ex, 200, "text/html; charset=utf-8", Pages.done(path[2]));
            return;
        }
        if (ex.getRequestMethod().equals("GET")) {
            send(ex, 200, "text/html; charset=utf-8", Pages.cardForm(orderId));
            return;
        }
        Map<String, String> form = form(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String refusal;
        synchronized (api) {
            refusal = api.bindCard(orderId, form.get("$PAN"), form.get("MM"), form.get("YYYY"), form.get("$CVC"));
        }
        if (path.length == 3 && path[2].equals("processform.do")) {
            Map<String, Object> resp = new HashMap<>();
            resp.put("errorCode", refusal == null ? 0 : 2);
            if (refusal != null)
                resp.put("error", refusal);
            resp.put("info", refusal == null ? "Карта привязана." : refusal + ".");
            send(ex, 200, "application/json;charset=UTF-8", MAPPER.writeValueAsBytes(resp));
        } else {
            ex.getResponseHeaders().add("Location", baseUrl() + "card/" + orderId + (refusal == null ? "/bound_blank" : "/declined_blank_error"));
            send(ex, 302, "text/plain", new byte[0]);
        }
    }

    private static Map<String, String> form(String contentType, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        if (contentType == null || !contentType.startsWith("multipart/form-data"))
            return query(text);
        Map<String, String> res = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(boundary)) {
            int name = part.indexOf("name=\""), split = part.indexOf("\r\n\r\n");
            if (name >= 0 && split > name)
                res.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        part.substring(split + 4).replaceAll("\r\n$", ""));
        }
        return res;
    }

    private static Map<String, String> query(String q) {
        Map<String, String> res = new HashMap<>();
        if (q != null)
            for (String kv : q.split("&"))
                if (kv.contains("="))
                    try {
                        res.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"),
                                URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
        return res;
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0)
                ex.getResponseBody().write(body);
        } catch (java.io.IOException e) {
            log("answer not sent: " + e);
        } finally {
            ex.close();
        }
    }

    // endregion

    // region console

    static final String HELP = "commands ([order]: #number or the refid's beginning; left out: the one open order):\n"
            + "  list | found [order] [car] | arriving [order] | drive [order] | arrived [order] | trip [order]\n"
            + "  finish [order] [cost] | charge [order] | alter [order] <option> | cancel [order]\n"
            + "  reply <order> <text> | confirm <phone> (the user's new e-mail is confirmed)\n"
            + "  version <n> (serve protocol version n: the app's calls get 418) | help | quit";

    /** Runs one console command, as the operator types it; gives back what it prints. */
    public String command(String line) {
        List<String> args = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        String cmd = args.remove(0);
        synchronized (api) {
            try {
                if (cmd.equals("list"))
                    return list();
                if (cmd.equals("help") || cmd.isEmpty())
                    return HELP;
                if (cmd.equals("confirm") && args.size() == 1) {
                    TaxiApi.User u = api.users.get(args.get(0));
                    if (u == null)
                        return "no user " + args.get(0);
                    u.emailUnconfirmed = false;
                    return "e-mail " + u.email + " of " + u.phone + " confirmed";
                }
                if (cmd.equals("version") && args.size() == 1) {
                    version = args.get(0);
                    return "serving protocol version " + version + "; calls under any other get 418";
                }
                String key = null;
                if (!args.isEmpty() && (args.get(0).startsWith("#") || args.get(0).length() >= 4 && !args.get(0).matches("[0-9.]+")))
                    key = args.remove(0).replaceFirst("^#", "");
                Orders.Order o = orders().find(key);
                String arg = args.isEmpty() ? null : String.join(" ", args);
                switch (cmd) {
                    case "found": orders().found(o, arg == null ? 0 : Integer.parseInt(arg)); break;
                    case "arriving": orders().arriving(o); break;
                    case "drive": orders().drive(o); break;
                    case "arrived": orders().arrived(o); break;
                    case "trip": orders().trip(o); break;
                    case "finish": orders().finish(o, arg == null ? -1 : Double.parseDouble(arg)); break;
                    case "charge": orders().charge(o); break;
                    case "alter": orders().offerAlternate(o, Integer.parseInt(arg)); break;
                    case "cancel": orders().cancel(o); break;
                    case "reply": orders().reply(o, arg); break;
                    default: return "unknown command; " + HELP;
                }
                return describe(o);
            } catch (NumberFormatException | NullPointerException e) {
                return "bad arguments; " + HELP;
            } catch (Exception e) {
                if (e instanceof PublicException)
                    return "refused: " + e.getMessage();
                throw e;
            }
        }
    }

    private String list() {
        StringBuilder sb = new StringBuilder();
        for (Orders.Order o : orders().byRef.values())
            sb.append(describe(o)).append('\n');
        return sb.length() == 0 ? "no orders" : sb.toString().trim();
    }

    private static String describe(Orders.Order o) {
        return "#" + o.info.getIdx() + " " + o.info.getRefId() + " state " + o.state()
                + (o.info.isStatePaymentAutomatic() ? " (waiting for the card payment)" : "")
                + " " + o.user.phone + ": " + o.info.getFromAddress() + " -> " + o.info.getToAddress()
                + (o.car == null ? "" : ", car " + o.car.s(1) + " " + o.car.s(3) + " waiting " + o.info.getAutoinfo().getWaiting() + " min")
                + (o.info.getTripInfo() == null ? "" : ", cost " + (long) o.info.getTripInfo().getCost());
    }

    public static void main(String[] args) throws Exception {
        TaxiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                Paths.get(args.length > 1 ? args[1] : DEFAULT_DIR));
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); )
            System.out.println(server.command(line));
        stop();
    }

    // endregion
}
