/*
 * Stand-in for the RIDC library (IdcHttpClientConfig): the HTTP library, proxy and security realm
 * of an HTTP client.
 */
package oracle.stellent.ridc.protocol.http;

import oracle.stellent.ridc.IdcClientConfig;
import oracle.stellent.ridc.common.http.utils.RIDCHttpConstants;

public class IdcHttpClientConfig extends IdcClientConfig
{
  private RIDCHttpConstants.HttpLibrary m_httpLibrary = RIDCHttpConstants.HttpLibrary.httpurlconnection;
  private boolean m_useSystemProxy = true;
  private String m_proxyHost;
  private int m_proxyPort;
  private String m_nonProxyHosts;
  private String m_proxyUsername;
  private String m_proxyPassword;
  private String m_proxyRealm;
  private String m_securityRealm;

  public IdcHttpClientConfig(String connectionString)
  {
    super(connectionString);
  }

  public RIDCHttpConstants.HttpLibrary getHttpLibrary()
  {
    return m_httpLibrary;
  }

  public void setHttpLibrary(RIDCHttpConstants.HttpLibrary httpLibrary)
  {
    m_httpLibrary = httpLibrary;
  }

  /**
   * This flag is stored, but nothing in this stub reads it and no getter returns it, whereas the
   * library's HTTP client uses it to decide whether the JVM's proxy settings apply.
   */
  public void setUseSystemProxy(boolean useSystemProxy)
  {
    m_useSystemProxy = useSystemProxy;
  }

  public String getProxyHost()
  {
    return m_proxyHost;
  }

  public void setProxyHost(String proxyHost)
  {
    m_proxyHost = proxyHost;
  }

  public int getProxyPort()
  {
    return m_proxyPort;
  }

  public void setProxyPort(int proxyPort)
  {
    m_proxyPort = proxyPort;
  }

  public String getNonProxyHosts()
  {
    return m_nonProxyHosts;
  }

  public void setNonProxyHosts(String nonProxyHosts)
  {
    m_nonProxyHosts = nonProxyHosts;
  }

  public String getProxyUsername()
  {
    return m_proxyUsername;
  }

  public void setProxyUsername(String proxyUsername)
  {
    m_proxyUsername = proxyUsername;
  }

  public String getProxyPassword()
  {
    return m_proxyPassword;
  }

  public void setProxyPassword(String proxyPassword)
  {
    m_proxyPassword = proxyPassword;
  }

  public String getProxyRealm()
  {
    return m_proxyRealm;
  }

  public void setProxyRealm(String proxyRealm)
  {
    m_proxyRealm = proxyRealm;
  }

  public String getSecurityRealm()
  {
    return m_securityRealm;
  }
}
