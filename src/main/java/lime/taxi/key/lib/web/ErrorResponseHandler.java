package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.a.c.a.com5;
import org.a.e.a.com4;
import org.a.e.a.com6;

public class ErrorResponseHandler implements com4 {

	private final ObjectMapper mapper;

	public ErrorResponseHandler(ObjectMapper mapper) {
		this.mapper = mapper;
	}

	private org.a.e.a.aux defaultHandler = new org.a.e.a.aux();

	@Override
	public boolean do__2(com5 response) throws IOException {
		int httpCodeForTokenRefresh = 418;
		int PublicException = 420;
		if (response.try_() == httpCodeForTokenRefresh)
			return true;
		if (response.try_() == PublicException)
			return true;
		else {
			// поведение по-умолчанию
			return defaultHandler.do__2(response);
		}
	}

	@Override
	public void if__2(com5 response) throws IOException {
		// сработает только для ВЕРСИИ протокола
		if (response.try_() == 418) {
			throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.byte_());
		}

		if (response.try_() == 420) {
			try {
				PublicException publicException;
				publicException = mapper.readValue(response.do__2(), PublicException.class);
				throw new WrappedPublicException(publicException);
			} catch (JsonProcessingException e) {
				throw new com6("Can't parse json result", e);
			}
		}
		defaultHandler.if__2(response);
	}
}
