/*
 * Implements the RIDC HTTP client contract over the JDK's HttpURLConnection. The constructor picks
 * a connection factory, either a class named in the configuration or a default one that opens
 * connections through a settable proxy. The setters record timeout, credentials, the preemptive
 * flag, cookies and a proxy Basic header in package-visible fields. The GET and POST method
 * objects are given this client and can read that state. resetState restores the timeout,
 * credentials, preemptive flag and cookies, but leaves the proxy settings alone.
 */
package oracle.stellent.ridc.protocol.http.httpurlconnection.impl;

import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.RIDCCookie;
import oracle.stellent.ridc.auth.Credentials;
import oracle.stellent.ridc.common.http.RIDCHttpClient;
import oracle.stellent.ridc.config.ConfigurationException;
import oracle.stellent.ridc.protocol.http.IdcHttpClientConfig;

/**
 * A RIDC client that uses built-in JDK Http layer.
 * 
 */
public class HttpURLConnectionClient implements RIDCHttpClient {

  final IdcHttpClientConfig config;
  final HttpURLConnectionFactory urlConnectionFactory;

  /**
   * -1 marks "no timeout set"; resetState puts it back to -1.
   */
  int socketTimeout = -1;

  boolean preemptiveAuthentication = false;
  Credentials idcCredentials = null;
  CookieStore cookieStore = new InMemoryCookieStore();
  // the pre-encoded authorization header for the proxy
  // TODO: support more complex proxy authorization schemes
  String proxyAuthorization;

  public HttpURLConnectionClient(IdcHttpClientConfig config) throws IdcClientException {
    this.config = config;

    // The named class must be loadable and instantiable with a no-argument constructor, and it
    // must implement HttpURLConnectionFactory. Any failure, including a failed cast, is wrapped in
    // a ConfigurationException.
    final String urlConnectionFactoryClassName = config
        .getProperty("httpurlconnection.httpURLConnectionFactory"); //$NON-NLS-1$
    if (urlConnectionFactoryClassName != null) {
      final Class<?> urlConnectionFactoryClass;
      try {
        urlConnectionFactoryClass = Class.forName(urlConnectionFactoryClassName);
        this.urlConnectionFactory = (HttpURLConnectionFactory) urlConnectionFactoryClass
            .newInstance();
      } catch (Exception e) {
        throw new ConfigurationException(e);
      }
    } else {
      // The default factory starts with Proxy.NO_PROXY, so it opens direct connections until
      // setProxy replaces the proxy.
      this.urlConnectionFactory = new HttpURLConnectionFactory() {
        private Proxy proxy = Proxy.NO_PROXY;

        @Override
        public void setProxy(Proxy proxy) {
          this.proxy = proxy;
        }

        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
          return (HttpURLConnection) url.openConnection(proxy);
        }
      };
    }
  }

  /* (non-Javadoc)
   * @see oracle.stellent.ridc.common.http.RIDCHttpClient#addCookie(oracle.stellent.ridc.RIDCCookie)
   */
  @Override
  public void addCookie(RIDCCookie cookie) {
    HttpCookie httpCookie = new HttpCookie(cookie.getName(), cookie.getValue());
    // Version 0 selects the original Netscape cookie format.
    httpCookie.setVersion(0);
    httpCookie.setComment(cookie.getComment());
    httpCookie.setDomain(cookie.getDomain());
    httpCookie.setMaxAge(cookie.getMaxAge());
    httpCookie.setPath(cookie.getPath());
    httpCookie.setSecure(cookie.isSecure());

    // TODO: where is the URI?
    cookieStore.add(null, httpCookie);
  }

  @Override
  public void clear() {
    // TODO: what to clear?
  }

  private RIDCCookie toRIDCCookie(HttpCookie cookie) {
    RIDCCookie ridcCookie = new RIDCCookie(cookie.getName(), cookie.getValue());
    ridcCookie.setComment(cookie.getComment());
    ridcCookie.setDomain(cookie.getDomain());
    // HttpCookie keeps max-age as a long. The cast keeps only the low 32 bits, so values outside
    // the int range wrap.
    ridcCookie.setMaxAge((int) cookie.getMaxAge());
    ridcCookie.setPath(cookie.getPath());
    ridcCookie.setSecure(cookie.getSecure());

    return ridcCookie;
  }

  @Override
  public List<RIDCCookie> getCookies() {
    List<RIDCCookie> cookies = new ArrayList<RIDCCookie>();
    for (HttpCookie cookie : cookieStore.getCookies()) {
      cookies.add(toRIDCCookie(cookie));
    }
    return cookies;
  }

  @Override
  public void resetState() {
    socketTimeout = -1;
    idcCredentials = null;
    preemptiveAuthentication = false;
    // The proxy, the factory and proxyAuthorization are not reset here.
    cookieStore.removeAll();
  }

  @Override
  public void setAuthenticationPreemptive(boolean b) {
    preemptiveAuthentication = b;
  }

  @Override
  public void setCredentials(final String scope, final Credentials idcCredentials) {
    // TODO: what about host?
    // TODO: support other types of credentials
    // TODO: what about a proper challenge/response procotol ...
    this.idcCredentials = idcCredentials;
  }

  boolean hasBasicCredentials() {
    // Only BasicCredentials count here. Any other credential type is still stored by
    // setCredentials, but this check reports false for it.
    return idcCredentials != null && idcCredentials instanceof Credentials.BasicCredentials;
  }

  @Override
  public void setProxy(String proxyHost, int proxyPort, String proxyUsername, String proxyPassword,
      String proxyRealm) {
    // The factory receives an HTTP proxy at host:port. proxyRealm is not read.
    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
    this.urlConnectionFactory.setProxy(proxy);

    // The header is built only when a user name is given. If it is null, any earlier
    // proxyAuthorization value stays in place.
    if (proxyUsername != null) {
      proxyAuthorization = BasicAuth.authorization(proxyUsername, proxyPassword);
    }
  }

  @Override
  public void setSocketTimeout(int socketTimeout) {
    this.socketTimeout = socketTimeout;
  }

  @Override
  public HttpURLConnectionGetMethod getGetMethod(final String url) {
    // Each method object gets this client, so it sees the client's current credentials, cookies,
    // timeout and proxy header.
    return new HttpURLConnectionGetMethod(url, this);
  }

  @Override
  public HttpURLConnectionPostMethod getPostMethod(String url) {
    return new HttpURLConnectionPostMethod(url, this);
  }

  @Override
  public Object getDelegateObject() {
    // This client exposes no underlying library object, so it returns null.
    return null;
  }
}
