package lime.taxi.key.lib.service;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.web.TaxiWebClient;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressData;

/**
 * The address-base update that LimeUpdateAddressReceiver runs on its own thread: asks the taxi
 * server for the address base of the version this client stores. The answer's data is sealed with
 * ParamRespAddressData.CRYPTO_KEY and TaxiWebClient.getAddressBase makes no request, so nothing is
 * loaded and the work copy of the address database stays as it is.
 */
public class aux {

	private AppLogger logger = AppLogger.getInstance();

	public void do_() {
		Settings settings = SessionController.getInstance().getSettings();
		TaxiWebClient client = new TaxiWebClient(new String[]{settings.getServerURL1(), settings.getServerURL2()});
		ParamRespAddressData resp = client.getAddressBase(Settings.ADDRESS_DB_VERSION);
		// A null answer or one without data leaves nothing to load, so the method stops here and
		// the stored address base stays untouched.
		if (resp == null || resp.getData() == null) {
			logger.log(true, "update address base: no address base from the server");
			return;
		}
		// This only logs; the answer's data is never read or stored.
		logger.log(true, "update address base: " + resp + " not loaded, its data is sealed");
	}
}
