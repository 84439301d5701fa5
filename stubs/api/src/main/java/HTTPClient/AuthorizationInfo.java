/*
 * Stand-in for the HTTPClient library (AuthorizationInfo): credentials registered per connection
 * context for a host, port, scheme and realm. A connection answers a challenge of that scheme and
 * realm with them, and sends them up front for the paths added with addPath. Only Basic is
 * answered here; Digest entries are kept but never sent.
 */
package HTTPClient;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class AuthorizationInfo
{
  private static final Map<Object, List<AuthorizationInfo>> s_infos = new WeakHashMap<Object, List<AuthorizationInfo>>();

  private final String m_host;
  private final int m_port;
  private final String m_scheme;
  private final String m_realm;
  private final String m_cookie;
  private final List<String> m_paths = new ArrayList<String>();

  private AuthorizationInfo(String host, int port, String scheme, String realm, String cookie)
  {
    m_host = host;
    m_port = port;
    m_scheme = scheme;
    m_realm = realm;
    m_cookie = cookie;
  }

  public static synchronized AuthorizationInfo addAuthorization(String host, int port, String scheme, String realm,
      String cookie, NVPair[] params, Object extra, Object context)
  {
    AuthorizationInfo info = new AuthorizationInfo(host, port, scheme, realm, cookie);
    s_infos.computeIfAbsent(context, c -> new ArrayList<AuthorizationInfo>()).add(0, info);
    return info;
  }

  public static AuthorizationInfo addBasicAuthorization(String host, int port, String realm, String user,
      String password, Object context)
  {
    return addAuthorization(host, port, "Basic", realm, Codecs.base64Encode(user + ":" + password), null, null, context);
  }

  public static AuthorizationInfo addDigestAuthorization(String host, int port, String realm, String user,
      String password, Object context)
  {
    return addAuthorization(host, port, "Digest", realm, null, null, null, context);
  }

  public static synchronized void removeAuthorization(AuthorizationInfo info, Object context)
  {
    List<AuthorizationInfo> infos = s_infos.get(context);
    if (infos != null)
    {
      infos.remove(info);
    }
  }

  public synchronized void addPath(String path)
  {
    m_paths.add(path);
  }

  /**
   * The Basic credentials for the host and port: with a realm, those registered for it; without
   * one, those to send up front for the path (any path when path is null).
   */
  static synchronized String findBasic(String host, int port, String realm, String path, Object context)
  {
    for (AuthorizationInfo info : s_infos.getOrDefault(context, new ArrayList<AuthorizationInfo>()))
    {
      if (info.m_scheme.equals("Basic") && info.m_host.equalsIgnoreCase(host) && info.m_port == port)
      {
        if ((realm != null) ? realm.equals(info.m_realm) : (path == null || info.m_paths.stream().anyMatch(path::startsWith)))
        {
          return "Basic " + info.m_cookie;
        }
      }
    }
    return null;
  }
}
