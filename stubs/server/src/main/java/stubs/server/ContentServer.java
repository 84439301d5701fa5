/*
 * The content server stand-in: a small working replacement for the content server the clients
 * talk to, serving the services of ContentStore on the loopback address only. Transports: SOAP at
 * /idcws/GenericSoapPort (WSDL at ?WSDL, MTOM), RIDC over HTTP at /cs/idcplg (and at
 * /_dav/cs/idcplg) with the auth-proxy endpoint /authproxy, RIDC over a socket (idc://) on its
 * own port, and RIDC's JAX-WS kind at /idcnativews.
 *
 * Usage: java -jar content-server-stand-in.jar --port=N --idcPort=N --user=name:password
 *            [--user=...] [--folder=/Path ...] [--storageRule=Name ...]
 * Port 0 (the default) takes a free port; the ports are printed at start.
 */
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.ws.Endpoint;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ContentServer
{
  public static final String ANONYMOUS = "anonymous";

  private final Map<String, String> m_users = new LinkedHashMap<String, String>();
  private final ContentStore m_store;
  private final HttpServer m_http;
  private final IdcSocketServer m_idc;

  public ContentServer(String[] args) throws IOException
  {
    int port = 0;
    int idcPort = 0;
    List<String> folders = new ArrayList<String>();
    List<String> storageRules = new ArrayList<String>();
    for (String arg : args)
    {
      String value = arg.substring(arg.indexOf('=') + 1);
      if (arg.startsWith("--port="))
      {
        port = Integer.parseInt(value);
      }
      else if (arg.startsWith("--idcPort="))
      {
        idcPort = Integer.parseInt(value);
      }
      else if (arg.startsWith("--user=") && value.indexOf(':') > 0)
      {
        m_users.put(value.substring(0, value.indexOf(':')), value.substring(value.indexOf(':') + 1));
      }
      else if (arg.startsWith("--folder="))
      {
        folders.add(value);
      }
      else if (arg.startsWith("--storageRule="))
      {
        storageRules.add(value);
      }
      else
      {
        throw new IllegalArgumentException("Unknown option " + arg
            + "; usage: --port=N --idcPort=N --user=name:password [--folder=/Path] [--storageRule=Name]");
      }
    }
    if (storageRules.isEmpty())
    {
      storageRules.add("DefaultStorageRule");
    }
    m_store = new ContentStore(folders, storageRules);
    m_http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
    m_http.setExecutor(Executors.newCachedThreadPool());
    HttpContext soap = m_http.createContext("/idcws/GenericSoapPort");
    soap.getFilters().add(new BasicAuthFilter());
    Endpoint.create(new GenericSoapEndpoint(this)).publish(soap);
    IdcHttpHandler ridc = new IdcHttpHandler(this);
    m_http.createContext("/cs/idcplg", ridc);
    m_http.createContext("/_dav/cs/idcplg", ridc);
    m_http.createContext("/authproxy", ridc);
    m_http.createContext("/idcnativews", new NativeWsHandler(this));
    m_http.start();
    m_idc = new IdcSocketServer(this, idcPort);
  }

  public static void main(String[] args) throws IOException
  {
    ContentServer server = new ContentServer(args);
    System.out.println("Content server stand-in listening on 127.0.0.1:" + server.getPort());
    System.out.println("  SOAP: http://127.0.0.1:" + server.getPort() + "/idcws");
    System.out.println("  RIDC: http://127.0.0.1:" + server.getPort() + "/cs/idcplg");
    System.out.println("  RIDC: idc://127.0.0.1:" + server.getIdcPort());
    System.out.println("  RIDC JAX-WS: http://127.0.0.1:" + server.getPort() + "/idcnativews");
    System.out.println("  auth proxy: http://127.0.0.1:" + server.getPort() + "/authproxy");
  }

  public int getPort()
  {
    return m_http.getAddress().getPort();
  }

  public int getIdcPort()
  {
    return m_idc.getPort();
  }

  public void stop() throws IOException
  {
    m_http.stop(0);
    m_idc.close();
  }

  public boolean isUser(String user)
  {
    return m_users.containsKey(user);
  }

  /** The user whose sessions the auth-proxy endpoint hands out. */
  public String getFirstUser()
  {
    return m_users.keySet().iterator().next();
  }

  public ContentStore getStore()
  {
    return m_store;
  }

  /**
   * Returns the user an HTTP Authorization header signs in: the anonymous user when there is none,
   * null when its Basic credentials are wrong.
   */
  public String authenticate(String authorization)
  {
    if (authorization == null)
    {
      return ANONYMOUS;
    }
    if (!authorization.regionMatches(true, 0, "Basic ", 0, 6))
    {
      return null;
    }
    String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
    int colon = credentials.indexOf(':');
    String user = (colon < 0) ? credentials : credentials.substring(0, colon);
    String password = m_users.get(user);
    return (password != null && colon >= 0 && password.equals(credentials.substring(colon + 1))) ? user : null;
  }

  /** Answers 401 with a Basic challenge when the request's credentials are wrong. */
  private class BasicAuthFilter extends Filter
  {
    public void doFilter(HttpExchange exchange, Chain chain) throws IOException
    {
      if (authenticate(exchange.getRequestHeaders().getFirst("Authorization")) == null)
      {
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"content server\"");
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
        return;
      }
      chain.doFilter(exchange);
    }

    public String description()
    {
      return "HTTP Basic credentials";
    }
  }
}
