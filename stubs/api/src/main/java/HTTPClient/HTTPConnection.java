/*
 * Stand-in for the HTTPClient library (HTTPConnection): requests to one server, made with
 * java.net's HttpURLConnection. Its modules are classes: a CookieModule (or subclass) keeps the
 * cookies of the context, a RedirectionModule makes it follow redirects. Credentials registered in
 * AuthorizationInfo for the context are sent up front for their paths, or in answer to a Basic
 * challenge of their realm; those of the proxy host and port are sent to the proxy.
 */
package HTTPClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HTTPConnection
{
  private final URL m_base;
  private final List<Class<?>> m_modules = new ArrayList<Class<?>>();
  private Object m_context = new Object();
  private String m_proxyHost;
  private int m_proxyPort;
  private int m_timeout;
  private int m_connectionTimeout;

  public HTTPConnection(URL url) throws ProtocolNotSuppException
  {
    if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https"))
    {
      throw new ProtocolNotSuppException("Unsupported protocol " + url.getProtocol());
    }
    m_base = url;
    // Only the cookie module is in the list at first, so this stub follows no redirect until
    // RedirectionModule is added, unlike HTTPClient, whose default modules include redirection and
    // authorization handling.
    m_modules.add(CookieModule.class);
  }

  public String getHost()
  {
    return m_base.getHost();
  }

  public int getPort()
  {
    return (m_base.getPort() < 0) ? m_base.getDefaultPort() : m_base.getPort();
  }

  public void setContext(Object context)
  {
    m_context = context;
  }

  public Object getContext()
  {
    return m_context;
  }

  public synchronized void addModule(Class<?> module, int position)
  {
    if (!m_modules.contains(module))
    {
      m_modules.add(Math.min(Math.max(position, 0), m_modules.size()), module);
    }
  }

  public synchronized void removeModule(Class<?> module)
  {
    m_modules.remove(module);
  }

  /**
   * An empty body in this stub, which never prompts anyone; HTTPClient uses this flag to decide
   * whether a user may be prompted for credentials.
   */
  public void setAllowUserInteraction(boolean allow)
  {
  }

  /**
   * Does nothing in this stub, unlike HTTPClient, where stop aborts the requests in progress on
   * the connection and closes its sockets.
   */
  public void stop()
  {
  }

  public void setCurrentProxy(String host, int port)
  {
    m_proxyHost = host;
    m_proxyPort = port;
  }

  public void setTimeout(int timeout)
  {
    m_timeout = timeout;
  }

  public void setConnectionTimeout(int timeout)
  {
    m_connectionTimeout = timeout;
  }

  public HTTPResponse Get(String file, NVPair[] formData, NVPair[] headers) throws IOException, ModuleException
  {
    StringBuilder query = new StringBuilder();
    for (NVPair pair : formData)
    {
      query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
          .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
    }
    return send("GET", (query.length() == 0) ? file : file + (file.contains("?") ? "&" : "?") + query, headers, null, 0);
  }

  /** Sends the body, of the given length, read from the stream as it goes out. */
  public HTTPResponse Post(String file, InputStream body, long length, NVPair[] headers) throws IOException, ModuleException
  {
    return send("POST", file, headers, body, length);
  }

  private synchronized CookieModule cookieModule() throws ModuleException
  {
    for (Class<?> module : m_modules)
    {
      if (CookieModule.class.isAssignableFrom(module))
      {
        try
        {
          return (CookieModule) module.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
          throw new ModuleException("Cannot create " + module.getName() + ": " + e);
        }
      }
    }
    return null;
  }

  private HTTPResponse send(String method, String file, NVPair[] headers, InputStream body, long length)
      throws IOException, ModuleException
  {
    URL url = new URL(m_base, file);
    String path = url.getPath();
    String authorization = AuthorizationInfo.findBasic(getHost(), getPort(), null, path, m_context);
    while (true)
    {
      Proxy proxy = (m_proxyHost == null) ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(m_proxyHost, m_proxyPort));
      HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
      connection.setRequestMethod(method);
      connection.setInstanceFollowRedirects(m_modules.contains(RedirectionModule.class));
      connection.setReadTimeout(Math.max(0, m_timeout));
      connection.setConnectTimeout(Math.max(0, m_connectionTimeout));
      // Set before the caller's headers, so that an Authorization header of the caller's is kept.
      if (authorization != null)
      {
        connection.setRequestProperty("Authorization", authorization);
      }
      for (NVPair header : headers)
      {
        connection.setRequestProperty(header.getName(), header.getValue());
      }
      CookieModule cookies = cookieModule();
      String cookieHeader = (cookies == null) ? null : cookies.requestCookies(getHost(), path, m_context);
      if (cookieHeader != null)
      {
        connection.setRequestProperty("Cookie", cookieHeader);
      }
      String proxyAuthorization = (m_proxyHost == null) ? null : AuthorizationInfo.findBasic(m_proxyHost, m_proxyPort, null, null, m_context);
      if (proxyAuthorization != null)
      {
        connection.setRequestProperty("Proxy-Authorization", proxyAuthorization);
      }
      if (body != null)
      {
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(length);
        try (OutputStream out = connection.getOutputStream())
        {
          body.transferTo(out);
        }
      }
      int status = connection.getResponseCode();
      for (java.util.Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
      {
        for (String setCookie : ("Set-Cookie".equalsIgnoreCase(header.getKey()) && cookies != null) ? header.getValue() : new ArrayList<String>())
        {
          cookies.responseCookie(setCookie, getHost(), m_context);
        }
      }
      String challenge = connection.getHeaderField("WWW-Authenticate");
      // This stub answers only a Basic challenge, and only for a request without a body;
      // HTTPClient also answers Digest challenges.
      if (status == 401 && body == null && authorization == null && challenge != null && challenge.startsWith("Basic "))
      {
        HttpHeaderElement realm = Util.getElement(parse(challenge.substring(6)), "realm");
        authorization = AuthorizationInfo.findBasic(getHost(), getPort(), (realm == null) ? "" : realm.getValue(), null, m_context);
        if (authorization != null)
        {
          connection.disconnect();
          continue;
        }
      }
      return new HTTPResponse(connection, status);
    }
  }

  private static java.util.Vector<HttpHeaderElement> parse(String header) throws ModuleException
  {
    try
    {
      return Util.parseHeader(header, true);
    }
    catch (ParseException e)
    {
      throw new ModuleException(e.getMessage());
    }
  }
}
