/*
 * A RestClientException subtype that carries only the given message.
 */
package lime.taxi.key.lib.dao;

import org.springframework.web.client.RestClientException;

public class WrongAPIProtocolVersionException extends RestClientException {
  public WrongAPIProtocolVersionException(String s) {
    super(s);
  }
}
