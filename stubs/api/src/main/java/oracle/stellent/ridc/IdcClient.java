/*
 * Stand-in for the RIDC library (IdcClient): a client of one content server, sending binders
 * through the protocol of its connection kind.
 */
package oracle.stellent.ridc;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.Protocol;
import oracle.stellent.ridc.protocol.ServiceResponse;

public class IdcClient
{
  private final IdcClientConfig m_config;
  private final Protocol m_protocol;

  public IdcClient(IdcClientConfig config, Protocol protocol)
  {
    m_config = config;
    m_protocol = protocol;
  }

  public IdcClientConfig getConfig()
  {
    return m_config;
  }

  public DataBinder createBinder()
  {
    return new DataBinder();
  }

  public ServiceResponse sendRequest(IdcContext context, DataBinder binder) throws IdcClientException
  {
    return m_protocol.sendRequest(context, binder);
  }

  /** Sends LOGOUT for the context and drops its session cookies. */
  public void logout(IdcContext context) throws IdcClientException
  {
    DataBinder binder = createBinder();
    binder.putLocal("IdcService", "LOGOUT");
    sendRequest(context, binder).close();
    context.getCookies().clear();
  }
}
