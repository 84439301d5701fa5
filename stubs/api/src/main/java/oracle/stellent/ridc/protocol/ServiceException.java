/*
 * Stand-in for the RIDC library (ServiceException): a service the server answered with a negative
 * StatusCode; carries that code and the response binder.
 */
package oracle.stellent.ridc.protocol;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;

public class ServiceException extends IdcClientException
{
  private final int m_statusCode;
  private final DataBinder m_binder;

  public ServiceException(String message, int statusCode, DataBinder binder)
  {
    super(message);
    m_statusCode = statusCode;
    m_binder = binder;
  }

  public int getStatusCode()
  {
    return m_statusCode;
  }

  public DataBinder getBinder()
  {
    return m_binder;
  }
}
