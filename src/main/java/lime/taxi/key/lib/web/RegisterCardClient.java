/*
 * Posts bank card details as a URL-encoded form to a card registration endpoint and parses the
 * JSON reply into RegisterCardSBRFResp. The constructor builds a RestTemplate over a TLS 1.2 HTTP
 * client with 10-second connect and read timeouts. Each registerCard call first runs
 * updateSecurityProvider so that Google Play services can update the platform security provider
 * before the request is sent. When the reply contains an ACS URL, the method also builds a
 * RegisterCard3dsInfo holding that URL and the MD, PaReq and TermUrl parameters for a 3-D Secure
 * step.
 */
package lime.taxi.key.lib.web;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.utils.AppLogger;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class RegisterCardClient {

	private AppLogger logger = AppLogger.getInstance();
	private RestTemplate restClient;

	public RegisterCardClient() {

		// On API levels below 16, restClient is never assigned and stays null.
		if (Build.VERSION.SDK_INT >= 16) {
			restClient = createRestClient(10000);
		}
	}

	public static void updateSecurityProvider(Context context) {

		try {
			// The returned context is discarded, so this only probes whether TLSv1.2 is available
			// and prints a stack trace if it is not.
			javax.net.ssl.SSLContext.getInstance("TLSv1.2");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		try {
			// Google Play services failures are printed and swallowed, so registration continues
			// with whatever provider is already installed.
			com.google.android.gms.security.ProviderInstaller.installIfNeeded(context.getApplicationContext());
		} catch (com.google.android.gms.common.GooglePlayServicesRepairableException googlePlayServicesRepairableException) {
			googlePlayServicesRepairableException.printStackTrace();
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException googlePlayServicesNotAvailableException) {
			googlePlayServicesNotAvailableException.printStackTrace();
		}
	}

	private RestTemplate createRestClient(int timeoutMs) {
		HttpComponentsClientHttpRequestFactory httpRequestFactory;
		httpRequestFactory = new TimeoutHttpRequestFactory(SslClientFactory.createTls12HttpClient());
		httpRequestFactory.setConnectTimeout(timeoutMs);
		httpRequestFactory.setReadTimeout(timeoutMs);
		// The true argument asks for the default message converters, which write the form map body
		// and read the String reply.
		RestTemplate restTemplate = new RestTemplate(true);
		restTemplate.setRequestFactory(httpRequestFactory);

		return restTemplate;
	}

	public RegisterCardSBRFResp registerCard(String regCardUrl, String orderId,
											 String pan, String mm, String yyyy, String cvc) throws IOException {

		//Initialize security provider if needed
		updateSecurityProvider(ClientApplication.getInstance());

		// card number and CVC are masked, this string is only logged
		String formData = "MDORDER=" + orderId + "&$PAN=***&$CVC=***"
				+ "&YYYY=" + yyyy + "&MM=" + mm
				+ "&TEXT=Card Holder&language=ru";

		String regCardUrlF = regCardUrl + "/processform.do";

		logger.log(true, "REST SBRF POST invoke beg url=" + regCardUrlF + " with " + formData);

		try {
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
			// The real PAN and CVC go only into this map, never into formData or the log lines.
			MultiValueMap multiValueMap = new LinkedMultiValueMap<String, String>();
			multiValueMap.add("MDORDER", orderId);
			multiValueMap.add("$PAN", pan);
			multiValueMap.add("$CVC", cvc);
			multiValueMap.add("YYYY", yyyy);
			multiValueMap.add("MM", mm);
			multiValueMap.add("TEXT", "Card Holder");
			multiValueMap.add("language", "ru");

			HttpEntity<MultiValueMap> requestEntity =
					new HttpEntity<MultiValueMap>(multiValueMap, headers);

			ResponseEntity<String> responseEntity = restClient.postForEntity(regCardUrlF, requestEntity, String.class);

			logger.log(true, "REST SBRF POST invoke s" + responseEntity);

			// The body is parsed with a new ObjectMapper that has default settings, not the mapper
			// used elsewhere.
			RegisterCardSBRFResp rcresp = new ObjectMapper().readValue(responseEntity.getBody(), RegisterCardSBRFResp.class);

			// regCardInfo is built only when acsUrl is non-null and non-empty; otherwise it stays
			// as parsed from the reply.
			if (rcresp.acsUrl != null && !"".equals(rcresp.acsUrl)) {
				rcresp.regCardInfo = new RegisterCard3dsInfo();
				rcresp.regCardInfo.url = rcresp.acsUrl;
				// MD is set to the caller's order id, not to a value from the reply.
				rcresp.regCardInfo.params.put("MD", orderId);
				rcresp.regCardInfo.params.put("PaReq", rcresp.paReq);
				rcresp.regCardInfo.params.put("TermUrl", rcresp.termUrl);
			}

			return rcresp;
		} catch (ResourceAccessException ce) {
			// Connection and timeout failures are rethrown without logging, while every other
			// exception is logged before it is rethrown.
			throw ce;
		} catch (Exception e) {
			logger.log(true, "exception=" + e);
			throw e;
		}
	}
}
