package lime.taxi.key.lib.dao;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.a.e.a.com6;

/**
 * Wraps a PublicException as the cause, with an empty message.
 */
public class WrappedPublicException extends com6 {
  public WrappedPublicException(PublicException cause) {
    super("", cause);
  }
}
