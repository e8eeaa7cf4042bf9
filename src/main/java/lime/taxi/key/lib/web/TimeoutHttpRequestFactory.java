package lime.taxi.key.lib.web;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

/**
 * Request factory for the clients SslClientFactory builds. Spring for Android 1.0.1 sets timeouts
 * through HttpClient.getParams(), which a client made by HttpClientBuilder refuses, so here the
 * connect and read timeouts go into the RequestConfig of each request.
 */
public class TimeoutHttpRequestFactory extends HttpComponentsClientHttpRequestFactory {

	/**
	 * The builder keeps the latest timeouts. Each request gets a fresh RequestConfig built from
	 * it, so a setter call only affects requests created after it.
	 */
	private final RequestConfig.Builder config = RequestConfig.custom();

	public TimeoutHttpRequestFactory(HttpClient httpClient) {
		super(httpClient);
	}

	@Override
	public void setConnectTimeout(int timeout) {
		config.setConnectTimeout(timeout);
	}

	@Override
	public void setReadTimeout(int timeout) {
		config.setSocketTimeout(timeout);
	}

	/**
	 * This assumes every request the parent factory creates is an HttpRequestBase. Any other
	 * request type makes the cast throw ClassCastException.
	 */
	@Override
	protected void postProcessHttpRequest(HttpUriRequest request) {
		((HttpRequestBase) request).setConfig(config.build());
	}
}
