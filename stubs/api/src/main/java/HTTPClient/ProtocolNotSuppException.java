/*
 * Stand-in for the HTTPClient library (ProtocolNotSuppException): a URL whose protocol is not supported.
 */
package HTTPClient;

public class ProtocolNotSuppException extends java.io.IOException
{
  public ProtocolNotSuppException(String message)
  {
    super(message);
  }
}
