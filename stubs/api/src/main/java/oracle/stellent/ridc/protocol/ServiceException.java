/*
 * Stand-in for the RIDC library (ServiceException): a service the server answered with a negative
 * StatusCode; carries that code.
 */
package oracle.stellent.ridc.protocol;

import oracle.stellent.ridc.IdcClientException;

public class ServiceException extends IdcClientException
{
  private final int m_statusCode;

  public ServiceException(String message, int statusCode)
  {
    super(message);
    m_statusCode = statusCode;
  }

  public int getStatusCode()
  {
    return m_statusCode;
  }
}
