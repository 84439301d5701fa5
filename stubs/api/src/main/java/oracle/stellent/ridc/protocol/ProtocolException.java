/*
 * Stand-in for the RIDC library (ProtocolException): a failure on the wire.
 */
package oracle.stellent.ridc.protocol;

import oracle.stellent.ridc.IdcClientException;

public class ProtocolException extends IdcClientException
{
  public ProtocolException(String message)
  {
    super(message);
  }

  public ProtocolException(Throwable cause)
  {
    super(cause);
  }
}
