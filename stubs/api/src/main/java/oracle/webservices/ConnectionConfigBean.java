/*
 * Stand-in for the JRF web-services client API (ConnectionConfigBean): holds the proxy settings of
 * a ConnectionConfig.
 */
package oracle.webservices;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each proxy setting in a plain field; the realm, preemptive-auth and auth-type values are
 * stored, but nothing here reads them.
 */
public class ConnectionConfigBean implements ConnectionConfig
{
  private InetSocketAddress m_proxyAddress;
  private List<String> m_dontProxyFor = new ArrayList<String>();
  private String m_proxyUsername;
  private String m_proxyPass;
  private String m_proxyRealm;
  private String m_proxyPreemptiveBasicAuth;
  private String m_proxyAuthType;

  public InetSocketAddress getProxyAddress()
  {
    return m_proxyAddress;
  }

  public void setProxyAddress(InetSocketAddress proxyAddress)
  {
    m_proxyAddress = proxyAddress;
  }

  public List<String> getDontProxyForList()
  {
    return m_dontProxyFor;
  }

  public void setDontProxyForList(List<String> hosts)
  {
    m_dontProxyFor = hosts;
  }

  public String getProxyUsername()
  {
    return m_proxyUsername;
  }

  public void setProxyUsername(String username)
  {
    m_proxyUsername = username;
  }

  public String getProxyPass()
  {
    return m_proxyPass;
  }

  public void setProxyPass(String password)
  {
    m_proxyPass = password;
  }

  public void setProxyRealm(String realm)
  {
    m_proxyRealm = realm;
  }

  public void setProxyPreemptiveBasicAuth(String preemptive)
  {
    m_proxyPreemptiveBasicAuth = preemptive;
  }

  public void setProxyAuthType(String authType)
  {
    m_proxyAuthType = authType;
  }
}
