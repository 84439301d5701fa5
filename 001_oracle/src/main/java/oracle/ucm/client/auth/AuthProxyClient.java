/*
 * Gets session cookies for a content server URL from an authentication proxy. getCookies builds
 * the proxy URL, installs an SSL socket factory from sslContext when SSL is enabled and the
 * connection is HTTPS, and requires a 200 answer. It then joins the name=value pairs of every
 * Set-Cookie header into one Cookie-style string. sslContext loads the trust store and, for client
 * authentication, the key store through load, and wraps the key manager so that a given alias is
 * presented. Failures reach the caller as IllegalStateException.
 */
package oracle.ucm.client.auth;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

import oracle.ucm.idcws.client.utils.LogUtils;

/**
 * Asks an authentication proxy for the session cookies of a content server URL: a GET of the
 * proxy URL with the content server URL as the parameter "url", whose Set-Cookie headers are the
 * cookies. Over HTTPS, the trust store (and, with client authentication, the key store entry
 * named by the alias) secure the connection.
 */
public class AuthProxyClient {

  /**
   * May be null; log then writes nothing.
   */
  private final LogUtils m_logger;

  public AuthProxyClient(LogUtils logger) {
    m_logger = logger;
  }

  /**
   * Returns the cookies as "name=value; name=value", or null when the proxy set none.
   */
  public String getCookies(String url, String authProxy, boolean sslEnabled, String trustStore,
                           String trustStorePassword, boolean clientAuth, String keyStore, String keyStorePassword,
                           String keyAlias, String keyPassword) {
    try {
      URL proxyUrl = new URL(authProxy + (authProxy.contains("?") ? "&" : "?") + "url=" + URLEncoder.encode(url, "UTF-8"));
      HttpURLConnection connection = (HttpURLConnection) proxyUrl.openConnection();
      // With SSL disabled, or for a plain HTTP proxy URL, the connection keeps its default socket
      // factory.
      if (sslEnabled && connection instanceof HttpsURLConnection) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(
          sslContext(trustStore, trustStorePassword, clientAuth, keyStore, keyStorePassword, keyAlias, keyPassword)
            .getSocketFactory());
      }
      // Sends the request; an IOException here is wrapped below as an unreachable proxy.
      int status = connection.getResponseCode();
      log("Authentication proxy " + authProxy + " answered " + status);
      if (status != HttpURLConnection.HTTP_OK) {
        // Thrown outside the IOException handler, so it reaches the caller unchanged.
        throw new IllegalStateException("Authentication proxy " + authProxy + " answered " + status + " "
          + connection.getResponseMessage());
      }
      StringBuilder cookies = new StringBuilder();
      for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
        // Header names are compared ignoring case, since servers may spell them differently; one
        // Set-Cookie value can parse into more than one cookie.
        if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
          for (String setCookie : header.getValue()) {
            for (HttpCookie cookie : HttpCookie.parse(setCookie)) {
              cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
          }
        }
      }
      connection.disconnect();
      // An empty result becomes null, so callers can tell that no cookie was set.
      return (cookies.length() == 0) ? null : cookies.toString();
    } catch (IOException e) {
      throw new IllegalStateException("Authentication proxy " + authProxy + " cannot be reached: " + e.getMessage(), e);
    }
  }

  private static KeyStore load(String path, String password) throws IOException {
    try (InputStream in = new FileInputStream(path)) {
      KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
      // A null password is passed to KeyStore.load as null rather than as an empty array.
      store.load(in, (password == null) ? null : password.toCharArray());
      return store;
    } catch (java.security.GeneralSecurityException e) {
      // Key store type and format errors are reported as IOException, so they end in the same
      // proxy-unreachable message.
      throw new IOException(e);
    }
  }

  private static SSLContext sslContext(String trustStore, String trustStorePassword, boolean clientAuth,
                                       String keyStore, String keyStorePassword, final String keyAlias,
                                       String keyPassword) throws IOException {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // With no trust store path the factory is initialised with null, which makes it use the
      // JVM's default trust material.
      tmf.init((trustStore == null) ? null : load(trustStore, trustStorePassword));
      KeyManager[] keyManagers = null;
      if (clientAuth && keyStore != null) {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The key password falls back to the key store password when none is given.
        kmf.init(load(keyStore, keyStorePassword), ((keyPassword != null) ? keyPassword : keyStorePassword).toCharArray());
        final X509KeyManager keys = (X509KeyManager) kmf.getKeyManagers()[0];
        // Present the entry named by the alias, when one is given.
        keyManagers = new KeyManager[] { new X509KeyManager() {
          public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            // A given alias is returned for every key type and issuer list; without one the
            // wrapped manager chooses.
            return (keyAlias != null) ? keyAlias : keys.chooseClientAlias(keyType, issuers, socket);
          }

          public String[] getClientAliases(String keyType, Principal[] issuers) {
            return keys.getClientAliases(keyType, issuers);
          }

          public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return keys.chooseServerAlias(keyType, issuers, socket);
          }

          public String[] getServerAliases(String keyType, Principal[] issuers) {
            return keys.getServerAliases(keyType, issuers);
          }

          public X509Certificate[] getCertificateChain(String alias) {
            return keys.getCertificateChain(alias);
          }

          public PrivateKey getPrivateKey(String alias) {
            return keys.getPrivateKey(alias);
          }
        } };
      }
      SSLContext context = SSLContext.getInstance("TLS");
      // Null key managers, when client authentication is off, leave the context with its defaults;
      // the null random source selects the default one.
      context.init(keyManagers, tmf.getTrustManagers(), null);
      return context;
    } catch (java.security.GeneralSecurityException e) {
      throw new IOException(e);
    }
  }

  private void log(String message) {
    if (m_logger != null) {
      m_logger.log(message);
    }
  }
}
