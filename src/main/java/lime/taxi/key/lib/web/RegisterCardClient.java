package lime.taxi.key.lib.web;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.utils.AppLogger;

import org.a.c.a.lpt1;
import org.a.c.com8;
import org.a.d.com3;
import org.a.e.a.com7;

public class RegisterCardClient {

	private AppLogger logger = AppLogger.getInstance();
	private com7 restClient;

	public RegisterCardClient() {

		if (Build.VERSION.SDK_INT >= 16) {
			restClient = createRestClient(10000);
		}
	}

	public static void updateSecurityProvider(Context context) {

		try {
			javax.net.ssl.SSLContext.getInstance("TLSv1.2");
		} catch (NoSuchAlgorithmException e) {
			com.google.a.a.a.a.a.aux.if__2(e);
		}

		try {
			com.google.android.gms.d.aux.do__2(context.getApplicationContext());
		} catch (com.google.android.gms.common.com1 googlePlayServicesRepairableException) {
			com.google.a.a.a.a.a.aux.if__2(googlePlayServicesRepairableException);
		} catch (com.google.android.gms.common.prn googlePlayServicesNotAvailableException) {
			com.google.a.a.a.a.a.aux.if__2(googlePlayServicesNotAvailableException);
		}
	}

	private com7 createRestClient(int timeoutMs) {
		lpt1 httpRequestFactory;
		httpRequestFactory = new lpt1(SslClientFactory.createTls12HttpClient());
		httpRequestFactory.if__2(timeoutMs);
		httpRequestFactory.do__4(timeoutMs);
		com7 restTemplate = new com7();
		restTemplate.do__2(httpRequestFactory);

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
			org.a.c.nul headers = new org.a.c.nul();
			headers.do__8(org.a.c.com7.int_);
			com3 multiValueMap = new org.a.d.com2<String, String>();
			multiValueMap.do__2("MDORDER", orderId);
			multiValueMap.do__2("$PAN", pan);
			multiValueMap.do__2("$CVC", cvc);
			multiValueMap.do__2("YYYY", yyyy);
			multiValueMap.do__2("MM", mm);
			multiValueMap.do__2("TEXT", "Card Holder");
			multiValueMap.do__2("language", "ru");

			org.a.c.con<com3> requestEntity =
					new org.a.c.con<com3>(multiValueMap, headers);

			com8<String> responseEntity = restClient.if__3(regCardUrlF, requestEntity, String.class);

			logger.log(true, "REST SBRF POST invoke s" + responseEntity);

			RegisterCardSBRFResp rcresp = new ObjectMapper().readValue(responseEntity.if__2(), RegisterCardSBRFResp.class);

			if (rcresp.acsUrl != null && !"".equals(rcresp.acsUrl)) {
				rcresp.regCardInfo = new RegisterCard3dsInfo();
				rcresp.regCardInfo.url = rcresp.acsUrl;
				rcresp.regCardInfo.params.put("MD", orderId);
				rcresp.regCardInfo.params.put("PaReq", rcresp.paReq);
				rcresp.regCardInfo.params.put("TermUrl", rcresp.termUrl);
			}

			return rcresp;
		} catch (org.a.e.a.com3 ce) {
			throw ce;
		} catch (Exception e) {
			logger.log(true, "exception=" + e);
			throw e;
		}
	}
}
