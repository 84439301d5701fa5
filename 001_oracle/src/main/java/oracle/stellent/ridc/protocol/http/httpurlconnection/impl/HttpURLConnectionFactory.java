package oracle.stellent.ridc.protocol.http.httpurlconnection.impl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Opens the connections of a {@link HttpURLConnectionClient}. A class named by the config property
 * httpurlconnection.httpURLConnectionFactory must have a public no-argument constructor.
 */
public interface HttpURLConnectionFactory {

  /**
   * Sets the proxy of the connections opened from now on.
   */
  void setProxy(Proxy proxy);

  /**
   * Opens a connection to the URL.
   */
  HttpURLConnection openConnection(URL url) throws IOException;
}
