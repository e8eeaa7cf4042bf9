/*
 * Wraps a PublicException as the cause of a RestClientException with an empty message.
 */
package lime.taxi.key.lib.dao;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.springframework.web.client.RestClientException;

public class WrappedPublicException extends RestClientException {
  public WrappedPublicException(PublicException cause) {
    super("", cause);
  }
}
