/*
 * Builds Apache and OkHttp HTTP clients from TLS contexts. createSslContext reads one X.509
 * certificate from the app's raw resources into an in-memory key store and uses that store for
 * trust. createHttpClient and createOkHttpClient both call it, so a failure there makes them
 * return null. createTls12HttpClient instead uses the platform's default trust and key managers,
 * limited to TLSv1.2, and throws rather than returning null.
 */
package lime.taxi.key.lib.web;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.saturn.R;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;

public class SslClientFactory {

	public static HttpClient createHttpClient() {
		try {
			return HttpClientBuilder.create().
					setSslcontext(createSslContext())
					.setHostnameVerifier(SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER).
					build();
		} catch (Exception e) {
			// Any failure, including a null context from createSslContext, yields null, so callers
			// must check the result.
			return null;
		}
	}

	public static SSLContext createSslContext() {
		try {
			InputStream caIn = ClientApplication.getInstance().getResources().openRawResource(R.raw.servercert);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate caCert = (X509Certificate) cf.generateCertificate(caIn);
			// The certificate's subject name is used as its alias in the key store.
			String cert_name = caCert.getSubjectX500Principal().getName();

			final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream creates an empty store, and a store must be loaded before
			// entries can be set.
			keyStore.load(null, null);

			keyStore.setCertificateEntry(cert_name, caCert);

			/*
			 * SSL context with keystore
			 */

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			TrustManager[] tm = tmf.getTrustManagers();

			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// The store holds only the certificate entry and no private key, so no password is
			// supplied.
			kmf.init(keyStore, /* keystore password */null);
			KeyManager[] km = kmf.getKeyManagers();

			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(km, tm, null);

			return sslContext;
		} catch (Exception e) {
			return null;
		}
	}

	public static OkHttpClient createOkHttpClient() {
		try {
			return new OkHttpClient.Builder()
					.protocols(Collections.singletonList(Protocol.HTTP_1_1))
					.sslSocketFactory(createSslContext().getSocketFactory())
					.cache(new Cache(ClientApplication.getInstance().getCacheDir(), 2000 * 1000))
					.hostnameVerifier(SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER)
					.build();
		} catch (Exception e) {
			return null;
		}
	}

	public static HttpClient createTls12HttpClient() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			// Passing null managers makes init fall back to the default trust and key managers,
			// and a new SecureRandom seeds the context.
			sslContext.init(null, null, new SecureRandom());
			SSLConnectionSocketFactory sf =
					new SSLConnectionSocketFactory(sslContext, new String[]{"TLSv1.2"},
							null, SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			return HttpClientBuilder.create()
					.setSSLSocketFactory(sf)
					.build();
		} catch (Exception e) {
			// Failures surface as an unchecked exception that carries only the original message.
			throw new RuntimeException(e.getMessage());
		}
	}
}
