/*
 * Decides which REST responses a Spring RestTemplate treats as errors and turns two custom
 * statuses into typed exceptions. Statuses 418 and 420 count as errors on top of whatever
 * DefaultResponseErrorHandler flags. handleError maps 418 to WrongAPIProtocolVersionException, and
 * maps 420 to a WrappedPublicException that carries the server's PublicException, parsed from the
 * body with the injected mapper. All other statuses go to the default handler.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;

public class ErrorResponseHandler implements ResponseErrorHandler {

	private final ObjectMapper mapper;

	public ErrorResponseHandler(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	private DefaultResponseErrorHandler defaultHandler = new DefaultResponseErrorHandler();

	@Override
	public boolean hasError(ClientHttpResponse response) throws IOException {
		int httpCodeForTokenRefresh = 418;
		// This local shares its name with the PublicException type, but inside hasError it is only
		// the int 420.
		int PublicException = 420;
		if (response.getRawStatusCode() == httpCodeForTokenRefresh)
			return true;
		if (response.getRawStatusCode() == PublicException)
			return true;
		else {
			// поведение по-умолчанию
			return defaultHandler.hasError(response);
		}
	}

	@Override
	public void handleError(ClientHttpResponse response) throws IOException {
		// сработает только для ВЕРСИИ протокола
		if (response.getRawStatusCode() == 418) {
			throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.getStatusText());
		}

		if (response.getRawStatusCode() == 420) {
			try {
				PublicException publicException;
				// Only JsonProcessingException is caught, so an IOException from reading the body
				// stream propagates unchanged.
				publicException = mapper.readValue(response.getBody(), PublicException.class);
				throw new WrappedPublicException(publicException);
			} catch (JsonProcessingException e) {
				throw new RestClientException("Can't parse json result", e);
			}
		}
		// Reached only for statuses other than 418 and 420.
		defaultHandler.handleError(response);
	}
}
