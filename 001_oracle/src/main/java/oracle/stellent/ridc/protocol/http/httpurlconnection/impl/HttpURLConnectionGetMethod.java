/*
 * Builds and sends one GET request for a HttpURLConnectionClient and reads back its response.
 * execute encodes the parameters into the query string. open creates a connection carrying the
 * request headers, the client's cookies, its proxy authorization and, when asked, Basic
 * credentials. receive records the status and adds any Set-Cookie values to the client's cookie
 * store, so later requests of the same client send them. getStatusCode returns the status kept by
 * receive, and the other response getters read the connection it kept, so they are meant to be
 * called after execute.
 */
package oracle.stellent.ridc.protocol.http.httpurlconnection.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.stellent.ridc.common.http.RIDCHttpGetMethod;
import oracle.stellent.ridc.common.http.RIDCHttpHeader;
import oracle.stellent.ridc.common.util.ServiceLog;
import oracle.stellent.ridc.protocol.ProtocolException;

/**
 * A GET request of a {@link HttpURLConnectionClient}, its parameters sent as the query string.
 * The client's cookies and proxy authorization go with it, and its Basic credentials either up
 * front (preemptive) or once the server answers 401 with a Basic challenge.
 */
public class HttpURLConnectionGetMethod implements RIDCHttpGetMethod {

  final String url;
  final HttpURLConnectionClient client;
  /**
   * Kept as name/value pairs in insertion order, so a name added twice is sent twice.
   */
  final List<String[]> parameters = new ArrayList<String[]>();
  /**
   * A map, so setting the same header again replaces the earlier value; insertion order is the
   * order in which the headers are set on the connection.
   */
  final Map<String, String> requestHeaders = new LinkedHashMap<String, String>();
  /**
   * Set only by receive; null until execute has run.
   */
  HttpURLConnection connection;
  /**
   * Set only by receive; 0 until execute has run.
   */
  int statusCode;

  HttpURLConnectionGetMethod(String url, HttpURLConnectionClient client) {
    this.url = url;
    this.client = client;
  }

  @Override
  public void addParameter(String name, String value) {
    parameters.add(new String[] { name, value });
  }

  @Override
  public void setRequestHeader(String name, String value) {
    requestHeaders.put(name, value);
  }

  @Override
  public void setServiceLog(ServiceLog serviceLog) {
    // Nothing of this library logs by service.
  }

  /**
   * Returns the parameters as an application/x-www-form-urlencoded string.
   */
  String encodedParameters() throws IOException {
    StringBuilder query = new StringBuilder();
    for (String[] parameter : parameters) {
      // Each name and value is encoded with URLEncoder in UTF-8 and pairs are joined with '&'; a
      // null value becomes empty. For example ("a", "x y") and ("b", null) give "a=x+y&b=".
      query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(parameter[0], "UTF-8")).append('=')
          .append(URLEncoder.encode(parameter[1] == null ? "" : parameter[1], "UTF-8"));
    }
    return query.toString();
  }

  /**
   * Opens the connection to the URL with the headers, cookies and credentials of this request.
   */
  HttpURLConnection open(String target, boolean sendCredentials) throws IOException {
    HttpURLConnection c = client.urlConnectionFactory.openConnection(new URL(target));
    // A timeout of zero or less leaves the connection's own defaults in place; a positive one is
    // used in milliseconds for both connecting and reading.
    if (client.socketTimeout > 0) {
      c.setConnectTimeout(client.socketTimeout);
      c.setReadTimeout(client.socketTimeout);
    }
    c.setInstanceFollowRedirects(true);
    for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
      c.setRequestProperty(header.getKey(), header.getValue());
    }
    StringBuilder cookies = new StringBuilder();
    // All live cookies of the client go into one Cookie header as "name=value" pairs joined by ";
    // ", with no domain or path matching.
    for (HttpCookie cookie : client.cookieStore.getCookies()) {
      cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
    }
    if (cookies.length() > 0) {
      c.setRequestProperty("Cookie", cookies.toString());
    }
    if (client.proxyAuthorization != null) {
      c.setRequestProperty("Proxy-Authorization", client.proxyAuthorization);
    }
    // An Authorization header set by the caller wins over the client's Basic credentials.
    if (sendCredentials && client.hasBasicCredentials() && !requestHeaders.containsKey("Authorization")) {
      c.setRequestProperty("Authorization", BasicAuth.authorization((oracle.stellent.ridc.auth.Credentials.BasicCredentials) client.idcCredentials));
    }
    return c;
  }

  /**
   * Takes the response status and keeps the cookies the server set.
   */
  int receive(HttpURLConnection c) throws IOException {
    connection = c;
    // getResponseCode sends the request if it has not gone yet, so the status and headers read
    // below belong to this response.
    statusCode = c.getResponseCode();
    for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
      if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
        for (String setCookie : header.getValue()) {
          for (HttpCookie cookie : HttpCookie.parse(setCookie)) {
            // The URI argument is null; the store ignores it and replaces any cookie equal to the
            // new one.
            client.cookieStore.add(null, cookie);
          }
        }
      }
    }
    return statusCode;
  }

  @Override
  public int execute() throws ProtocolException, IOException {
    String query = encodedParameters();
    String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    int status = receive(open(target, client.preemptiveAuthentication));
    String challenge = connection.getHeaderField("WWW-Authenticate");
    // Answer a Basic challenge once with the client's credentials.
    if (status == 401 && !client.preemptiveAuthentication && client.hasBasicCredentials()
        && challenge != null && challenge.startsWith("Basic ")) {
      // The first connection is dropped before the retry opens a new one with credentials forced
      // on; the retry happens at most once and its status is returned even if it is another 401.
      connection.disconnect();
      status = receive(open(target, true));
    }
    return status;
  }

  @Override
  public int getStatusCode() {
    return statusCode;
  }

  @Override
  public String getStatusLine() throws ProtocolException {
    try {
      return connection.getResponseMessage();
    } catch (IOException e) {
      throw new ProtocolException(e);
    }
  }

  @Override
  public String getResponseHeader(String name) {
    return connection.getHeaderField(name);
  }

  @Override
  public List<RIDCHttpHeader> getResponseHeaders() {
    List<RIDCHttpHeader> headers = new ArrayList<RIDCHttpHeader>();
    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
      // The status line comes back under a null key; it is left out so every entry is a real
      // header.
      if (header.getKey() != null) {
        for (String value : header.getValue()) {
          headers.add(new RIDCHttpHeader(header.getKey(), value));
        }
      }
    }
    return headers;
  }

  @Override
  public InputStream getResponseBodyAsStream() throws IOException {
    // Statuses of 400 and above have their body in the error stream, because getInputStream throws
    // for them; the error stream can be null when the server sent no body.
    return (statusCode >= 400) ? connection.getErrorStream() : connection.getInputStream();
  }

  @Override
  public URI getURI() throws URISyntaxException {
    return connection.getURL().toURI();
  }

  @Override
  public void releaseConnection() {
    if (connection != null) {
      connection.disconnect();
    }
  }
}
