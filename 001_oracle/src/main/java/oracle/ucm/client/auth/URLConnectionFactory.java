package oracle.ucm.client.auth;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import oracle.stellent.ridc.protocol.http.httpurlconnection.impl.HttpURLConnectionFactory;

/**
 * Opens the connections of the httpurlconnection library through the default proxy selector, so
 * that a {@link URLConnectionProxySelector} decides the proxy of each one.
 */
public class URLConnectionFactory implements HttpURLConnectionFactory {

  /**
   * Ignored: the default proxy selector chooses the proxy.
   */
  public void setProxy(Proxy proxy) {
  }

  public HttpURLConnection openConnection(URL url) throws IOException {
    return (HttpURLConnection) url.openConnection();
  }
}
