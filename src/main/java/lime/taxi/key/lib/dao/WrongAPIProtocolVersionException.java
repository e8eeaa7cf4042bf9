package lime.taxi.key.lib.dao;

import org.a.e.a.com6;

/**
 * Carries only a message, with no cause.
 */
public class WrongAPIProtocolVersionException extends com6 {
  public WrongAPIProtocolVersionException(String s) {
    super(s);
  }
}
