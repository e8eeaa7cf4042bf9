/*
 * Client for the taxi server's version-2 HTTP API. Each RestApi method sends a request to a method
 * name appended to the current base URL, and the JSON reply is mapped through a Jackson mapper
 * with custom Date handling. Two RestTemplates differ only in timeout: 10 seconds for most calls,
 * and 2 minutes for the order image, card payment and order history. ResourceAccessException
 * failures are counted across calls, and after four in a row the client rotates to the next
 * configured base URL, wrapping around. Some methods swallow errors and return null, while others
 * let them propagate; urlIndex and failCount are plain instance fields shared by every call.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.DateDeserializer;
import lime.taxi.key.lib.utils.DateSerializer;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqChangeOrderOptionToAlternate;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedback;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackMessage;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressData;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import lombok.SneakyThrows;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class TaxiWebClient implements RestApi {
    private AppLogger log = AppLogger.getInstance();

    /**
     * Position in urlPrefixes of the prefix used by buildUrl; only switchUrlPrefix changes it.
     */
    private int urlIndex = 0;
    /**
     * Count of ResourceAccessException failures since the last reset; post clears it on success,
     * and recordFailure clears it when it reaches MAX_FAIL_COUNT.
     */
    private int failCount = 0;
    private final static int MAX_FAIL_COUNT = 4;

    private final List<URI> urlPrefixes = new ArrayList<URI>();
    private RestTemplate shortTimeoutClient;
    private RestTemplate longTimeoutClient;

    public TaxiWebClient(String[] urls) {
        // Null and empty strings are skipped; a malformed string makes URI.create throw
        // IllegalArgumentException from the constructor.
        for (String url : urls)
            if (url != null && ! "".equals(url))
                urlPrefixes.add(URI.create(url + "taxiclient/2/"));

        // Each call to createClient builds its own HTTP client, request factory and ObjectMapper,
        // so the two templates share no connection state.
        shortTimeoutClient = createClient(10000);   // 10 sec.
        longTimeoutClient = createClient(120000);   // 2min
    }

    private URI getCurrentUrl() {
        return urlPrefixes.get(urlIndex);
    }

    /**
     * The timeout is in milliseconds and is used as both the connect timeout and the read timeout.
     */
    private RestTemplate createClient(int timeout) {
        final HttpComponentsClientHttpRequestFactory connectionSettings = new TimeoutHttpRequestFactory(SslClientFactory.createHttpClient());
        connectionSettings.setConnectTimeout(timeout);
        connectionSettings.setReadTimeout(timeout);

        RestTemplate new_http_client = new RestTemplate();
        new_http_client.setRequestFactory(connectionSettings);

        final ObjectMapper mapper = createObjectMapper();
        // The error handler gets the same mapper instance as the JSON converter below, so both use
        // the custom Date module.
        new_http_client.setErrorHandler(new ErrorResponseHandler(mapper));
        // A raw List is used because the converters have different generic types;
        // setMessageConverters receives them in this order.
        List converters = new ArrayList();

        converters.add(new org.springframework.http.converter.ByteArrayHttpMessageConverter());

        final org.springframework.http.converter.json.MappingJackson2HttpMessageConverter jackson = new org.springframework.http.converter.json.MappingJackson2HttpMessageConverter();
        jackson.setObjectMapper(mapper);
        converters.add(jackson);

        // The string converter is registered after the Jackson converter. The byte array converter
        // reads the byte[] responses in getAutoImage and getOrderImage.
        final org.springframework.http.converter.StringHttpMessageConverter string_converter = new org.springframework.http.converter.StringHttpMessageConverter();
        converters.add(string_converter);

        new_http_client.setMessageConverters(converters);

        return new_http_client;
    }

    public static ObjectMapper createObjectMapper() {

        final ObjectMapper objectMapper = new ObjectMapper();
        // The module routes every java.util.Date field through DateDeserializer when reading and
        // DateSerializer when writing, in place of Jackson's default Date format.
        final SimpleModule module = new SimpleModule("CustomDateModule", new Version(1, 0, 0, null));
        module.addDeserializer(Date.class, new DateDeserializer());
        module.addSerializer(Date.class, new DateSerializer());

        objectMapper.registerModule(module);
        return objectMapper;
    }

    @Override
    public String getOrderImageUrl(String refId) {
        return String.format("%s?refid=%s", buildUrl("getorderimage"), refId);
    }

    private String buildUrl(String methodPrefix) {
        // Plain string concatenation of the URI text and the method name; no separator is added,
        // so the prefix's trailing slash is required.
        return getCurrentUrl() + methodPrefix;
    }

    @SneakyThrows
    private <RES, PE extends PublicException>
    RES postWithPublicException(String methodPrefix, Object request, Class<RES> resClass,
                                boolean nullResultAllowed, Class<PE> ex) {
        try {
            return post(methodPrefix, request, resClass, nullResultAllowed);
        }
        catch (WrappedPublicException e) {
            Throwable cause = e.getCause();
            // This check passes when the cause is an instance of ex or of a subclass of it.
            if (ex.isInstance(cause))
                throw (PE)cause;
            throw e;
        }
    }

    /**
     * Posts on the 10-second client. Only ResourceAccessException failures count toward switching the prefix, and all
     * other exceptions are logged and rethrown without counting. A success resets the counter, so
     * only consecutive failures cause a switch.
     */
    private <RES>
    RES post(String methodPrefix, Object request, Class<RES> resClass, boolean nullResultAllowed) {
        String url = buildUrl(methodPrefix);
        // The request's toString output goes into the log line, so every field it prints is logged
        // for each call.
        String reqStr = request == null ? "with no params" : "params=" + request.toString();
        log.log(true, "REST POST invoke beg url=" + url + " " + reqStr);
        RES result = null;

        try {
            result = shortTimeoutClient.postForObject(url, request, resClass);
        } catch (ResourceAccessException ex) {
            recordFailure();
            throw ex;
        } catch (Throwable ex) {
            log.log(true, "exception=" + ex);
            throw ex;
        }
        // Reached only when postForObject returned normally, including with a null result, so a
        // null reply still breaks a failure streak.
        resetFailCount();

        String resultStr = result == null ? "with no result" : "result=" + result.toString();
        log.log(true, "REST POST invoke end url=" + url + " " + resultStr);

        // The null check runs after logging, so an unexpected null is still visible in the log
        // before RestClientException is thrown.
        if (! nullResultAllowed && result == null)
            throw new RestClientException("Null result not expected");

        return result;
    }

    private void resetFailCount() {
        failCount = 0;
    }

    // After too many connection failures in a row the next URL prefix is used
    private void recordFailure() {
        log.init();

        // Example with MAX_FAIL_COUNT 4: the fourth consecutive failure switches the prefix and
        // sets the count back to 0, so the next switch needs four more. Failures from the
        // long-timeout methods count too, but their successes do not reset the count, so a streak
        // can span successful long calls.
        ++ failCount;
        if (failCount >= MAX_FAIL_COUNT) {
            resetFailCount();
            switchUrlPrefix();
        }
    }

    private void switchUrlPrefix() {
        log.init();

        // The modulo wraps the index; with three prefixes it goes 0, 1, 2, 0. With a single prefix
        // it stays 0, but the switch is still logged.
        urlIndex = (urlIndex + 1) % urlPrefixes.size();
        log.info("current UrlPrefix=" + getCurrentUrl());
    }

    /**
     * Unlike post, this method never resets failCount on success and ignores nullResultAllowed.
     * Non-ResourceAccessException exceptions pass through without being logged here.
     */
    private <RES>
    RES getWithLongTimeout(String methodPrefix, String args, Class<RES> resClass, boolean nullResultAllowed) {
        String url = buildUrl(methodPrefix);
        // args is appended without encoding; "refid=42" gives ".../getorderimage?refid=42".
        if (args != null)
            url += "?" + args;
        log.log(true, "REST long GET invoke beg url=" + url);
        // nanoTime divided by 1,000,000 gives a monotonic millisecond reading used only for the
        // logged duration.
        long start_time = System.nanoTime() / 1000000L;
        RES result;
        try {
            // nullResultAllowed is not checked in this method, so a null body is returned to the
            // caller as is.
            result = longTimeoutClient.getForObject(url, resClass);
        } catch (ResourceAccessException ex) {
            recordFailure();
            throw ex;
        }

        long spent_time = System.nanoTime() / 1000000L - start_time;
        String resultStr = result == null ? "with no result" : "result=" + result.toString();

        log.log(true, "REST long GET invoke end url=" + url + " time=" + spent_time + "ms result=" + resultStr);
        return result;
    }

    /**
     * Same flow as post but on the 2-minute client, with the elapsed time logged. It does not
     * reset failCount on success, and exceptions other than ResourceAccessException are neither
     * logged nor counted here.
     */
    private <RES>
    RES postWithLongTimeout(String methodPrefix, Object request, Class<RES> resClass, boolean nullResultAllowed) {
        String url = buildUrl(methodPrefix);
        String reqStr = request == null ? "with no params" : "params=" + request.toString();
        log.log(true, "REST long POST invoke beg url=" + url + " " + reqStr);
        long start_time = System.nanoTime() / 1000000L;
        RES result;
        try {
            result = longTimeoutClient.postForObject(url, request, resClass);
        } catch (ResourceAccessException ex) {
            recordFailure();
            throw ex;
        }

        long spent_time = System.nanoTime() / 1000000L - start_time;
        String resultStr = result == null ? "with no result" : "result=" + result.toString();

        log.log(true, "REST long POST invoke end url=" + url + " time=" + spent_time + "ms result=" + resultStr);
        // As in post, the null check runs after the end-of-call log line.
        if (! nullResultAllowed && result == null)
            throw new RestClientException("Null result not expected");
        return result;
    }

    @Override
    public ParamRespDistricts getDistricts() {
        // Sends no body; the log shows "with no params".
        return post("getdistricts", null, ParamRespDistricts.class, false);
    }

    @Override
    public ParamRespConfig getConfig(ParamReqAuthRec request) {
        return post("getconfig", request, ParamRespConfig.class, false);
    }

    @Override
    public ParamRespSucces requestPin(ParamReqRequestPin request) {

        return post("requestpin", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces registerPin(ParamReqAuthRec request) {

        return post("registerpin", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespCheckOrder getCheckOrder(ParamReqOrder request) {

        // NeedReloginError, or a subclass of it, wrapped by the error path is thrown unwrapped to
        // the caller; other public errors stay inside WrappedPublicException.
        return postWithPublicException("checkorderparams", request, ParamRespCheckOrder.class,
                false, NeedReloginError.class);
    }

    @Override
    public ParamRespCreateOrder createOrder(ParamReqOrder request) {

        return post("createorder", request, ParamRespCreateOrder.class, false);
    }

    @Override
    public ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction request) {

        // Null results are allowed, so a missing order comes back as null instead of an exception.
        return post("getorderinfo", request, ParamRespOrderInfo.class, true);
    }

    @Override
    public ParamRespSucces doConfirm(ParamReqOrderAction request) {

        // Every Exception is caught and logged. Because post rejects null results here, a null
        // return from this method always means the call failed.
        try {
            return post("doconfirm", request, ParamRespSucces.class, false);
        } catch(Exception ex) {
            log.logThrowable(false, "Error sending order confirmation!", ex);
            return null;
        }
    }

    @Override
    public ParamRespSucces doReject(ParamReqOrderAction request) {

        return post("doreject", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doCallVoditel(ParamReqOrderAction request) {

        return post("docallvoditel", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doCallDisp(ParamReqOrderAction request) {

        return post("docalldisp", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doChangeOrderOptionToAlternate(ParamReqChangeOrderOptionToAlternate request) {
        return post("dochangeorderoption", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction request) {

        try {
            // Same pattern as doConfirm: a failure is logged and turned into null, so a null
            // return means the call failed.
            return post("doconfirmautoarrived", request, ParamRespSucces.class, false);
        } catch(Exception ex) {
            log.logThrowable(false, "Error while sending autoarrived confirmation!", ex);
            return null;
        }
    }

    @Override
    public ParamRespSucces doConfirmTaxStartWait(ParamReqOrderAction request) {

        try {
            // Same swallow-and-return-null pattern; since nulls are rejected by post, a null
            // return means failure.
            return post("doconfirmtaxstartwait", request, ParamRespSucces.class, false);
        } catch(Exception ex) {
            log.logThrowable(false, "Error while sending taxstartwait confirmation!", ex);
            return null;
        }
    }

    @Override
    public byte[] getOrderImage(String refId) {
        try {
            // Uses the 2-minute GET. The true flag is ignored by getWithLongTimeout, so null can
            // mean either an empty body or a caught failure.
            return getWithLongTimeout("getorderimage", "refid=" + refId,
                    byte[].class, true);
        } catch(Exception ex) {
            log.logThrowable(false, "Error while retriving order image!", ex);
            return null;
        }
    }

    @Override
    public byte[] getAutoImage(ParamReqAutoImage request) {
        try {
            // Unlike getOrderImage, this goes through the 10-second POST, and null results are
            // rejected, so a null return here always means an exception was caught. The byte array
            // converter reads the body.
            return post("getautoimage", request, byte[].class, false);
        } catch(Exception ex) {
            log.logThrowable(false, "Error while retriving car image!", ex);
            return null;
        }
    }

    @Override
    public ParamRespSucces rateAuto(ParamReqRateAuto request) {
        try {
            // A failed rating is logged and returned as null instead of propagating.
            return post("rateauto", request, ParamRespSucces.class, false);
        } catch(Exception ex) {
            log.logThrowable(false, "Error sedning rate!", ex);
            return null;
        }
    }

    @Override
    public ParamRespSucces addFeedback(ParamReqFeedback request) {
        try {
            // A failed feedback submission is logged and returned as null instead of propagating.
            return post("addfeedback", request, ParamRespSucces.class, false);
        } catch(Exception ex) {
            log.logThrowable(false, "Error sending feedback!", ex);
            return null;
        }
    }

    @Override
    public ParamRespAddress getNearestAdr(ParamReqNearestAdr request) {

        // The address lookups from here down to getSuggestAdrDetail allow null results, so an
        // empty reply reaches the caller as null.
        return post("getnearestadr", request, ParamRespAddress.class, true);
    }

    @Override
    public ParamRespNearestMapAdr getNearestMapAdr(ParamReqNearestMapAdr request) {

        return post("getnearestmapadr", request, ParamRespNearestMapAdr.class, true);
    }

    @Override
    public ParamRespAddress getSuggestAdr(ParamReqSuggestAdr request) {

        return post("getsuggestadr", request, ParamRespAddress.class, true);
    }

    @Override
    public ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail request) {

        return post("getsuggestadrdetail", request, ParamRespAddress.class, true);
    }

    @Override
    public ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend request) {

        // Null is accepted here, so a null return does not indicate failure.
        return post("registerasfriend", request, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespCardBinds getCardBinds(ParamReqAuthRec request) {

        return post("getcardbinds", request, ParamRespCardBinds.class, false);
    }

    @Override
    public ParamRespRegisterCard registerCard(ParamReqAuthRec request) {

        return post("registercard", request, ParamRespRegisterCard.class, false);
    }

    @Override
    public ParamRespSucces deleteBindCard(ParamReqCardBindDelete request) {

        return post("deletebindcard", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespPayCardBind payBindCard(ParamReqCardBindPay request) {

        // Card payment uses the 2-minute POST; failures propagate, and a null reply raises
        // RestClientException.
        return postWithLongTimeout("paybindcard", request, ParamRespPayCardBind.class, false);
    }

    @Override
    public ParamRespSucces payByCash(ParamReqCardBindPay request) {

        // Unlike payBindCard, this uses the 10-second client and accepts a null reply.
        return post("paybycash", request, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo request) {

        return post("updateclientinfo", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespHistory getTripHistory(ParamReqAuthRec request) {

        // History and track data accept null replies, so callers must handle null.
        return post("gettriphistory", request, ParamRespHistory.class, true);
    }

    @Override
    public ParamRespTrackData getTrackData(ParamReqTrackData request) {

        return post("gettrackdata", request, ParamRespTrackData.class, true);
    }

    @Override
    public ParamRespSucces deleteHistoryOrder(ParamReqOrderAction request) {

        return post("deletehistoryorder", request, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespUserPrefs getUserPrefences(ParamReqAuthRec request) {

        return post("getuserprefences", request, ParamRespUserPrefs.class, false);
    }

    @Override
    public ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs request) {

        return post("updateuserpreferences", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces changeOrder(ParamReqOrderChange request) {

        // The method name is sent exactly as written, with its mixed case, after the prefix.
        return post("changeOrder", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespFeedbackData getFeedbackData(ParamReqFeedbackData request) {

        return post("getfeedbackdata", request, ParamRespFeedbackData.class, false);
    }

    @Override
    public ParamRespSucces sendFeedbackMessage(ParamReqFeedbackMessage request) {

        return post("sendfeedbackmessage", request, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespOrderHistory getOrderHistory(ParamReqAuthRec request) {

        // Order history uses the 2-minute POST and rejects a null reply.
        return postWithLongTimeout("getorderhistory", request, ParamRespOrderHistory.class, false);
    }

    @Override
    public ParamRespAddress getInfoAdr(ParamReqAddressInfoList request) {
        return post("getaddressesinfo", request, ParamRespAddress.class, false);
    }

    @Override
    public ParamRespAddressData getAddressBase(Integer request) {
        // Returns null without contacting the server, so nothing is logged and failCount is
        // unchanged.
        return null;
    }
}
