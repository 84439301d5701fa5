/*
 * Stand-in for the JRF web-services client API (WsMetaFactory): hands out the client factory of a
 * stack; the one stack here hands on to jaxws-rt.
 */
package oracle.webservices;

public class WsMetaFactory
{
  private final ImplType m_implType;

  private WsMetaFactory(ImplType implType)
  {
    m_implType = implType;
  }

  public static WsMetaFactory newInstance(ImplType implType)
  {
    return new WsMetaFactory(implType);
  }

  public ClientFactory createClientFactory(ClientConfig config)
  {
    return new ClientFactory(config);
  }
}
