/*
 * Stand-in for the RIDC library (IdcContext): the user a request runs as, the credentials and the
 * session cookies kept between requests.
 */
package oracle.stellent.ridc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.stellent.ridc.auth.Credentials;
import oracle.stellent.ridc.auth.impl.BasicCredentials;
import oracle.stellent.ridc.auth.impl.UserNameOnlyCredentials;

public class IdcContext
{
  /** The HTTP authentication schemes a handler can be registered for. */
  public enum HttpAuthScheme
  {
    BASIC, CUSTOM
  }

  private final Credentials m_credentials;
  private final Map<String, RIDCCookie> m_cookies = new ConcurrentHashMap<String, RIDCCookie>();

  public IdcContext(String user)
  {
    m_credentials = new UserNameOnlyCredentials(user);
  }

  public IdcContext(String user, String password)
  {
    m_credentials = new BasicCredentials(user, password);
  }

  public String getUser()
  {
    return m_credentials.getUserName();
  }

  public Credentials getCredentials()
  {
    return m_credentials;
  }

  public Map<String, RIDCCookie> getCookies()
  {
    return m_cookies;
  }

  public void setCookies(Map<String, RIDCCookie> cookies)
  {
    m_cookies.putAll(cookies);
  }
}
