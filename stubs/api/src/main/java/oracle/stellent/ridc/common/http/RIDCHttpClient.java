/*
 * Stand-in for the RIDC library (RIDCHttpClient): what an HTTP library gives IdcHttpProtocol.
 */
package oracle.stellent.ridc.common.http;

import java.util.List;

import oracle.stellent.ridc.RIDCCookie;
import oracle.stellent.ridc.auth.Credentials;

/**
 * Declares cookie, credential, proxy, timeout and request-method calls an HTTP client provides.
 */
public interface RIDCHttpClient
{
  void addCookie(RIDCCookie cookie);

  void clear();

  List<RIDCCookie> getCookies();

  void resetState();

  void setAuthenticationPreemptive(boolean preemptive);

  void setCredentials(String scope, Credentials credentials);

  void setProxy(String proxyHost, int proxyPort, String proxyUsername, String proxyPassword, String proxyRealm);

  void setSocketTimeout(int socketTimeout);

  RIDCHttpGetMethod getGetMethod(String url);

  RIDCHttpPostMethod getPostMethod(String url);

  Object getDelegateObject();
}
