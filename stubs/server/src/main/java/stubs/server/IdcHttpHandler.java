/*
 * Part of the content server stand-in: RIDC over HTTP at /cs/idcplg. A GET carries the binder's
 * local fields as its query string; a multipart/form-data POST carries them as fields and the files
 * as parts named by their binder key. Credentials come as HTTP Basic (a 401 with a Basic challenge
 * answers a request with none) or as the session cookie set on success. The answer is HDA text
 * (text/hda), or the file that GET_FILE returns, with its Content-Length. Also serves /authproxy,
 * the auth-proxy endpoint: it hands out a session cookie of the first configured user.
 */
package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;

public class IdcHttpHandler implements HttpHandler
{
  private static final String SESSION_COOKIE = "IdcSession";

  private final ContentServer m_server;
  private final Map<String, String> m_sessions = new ConcurrentHashMap<String, String>();

  public IdcHttpHandler(ContentServer server)
  {
    m_server = server;
  }

  public void handle(HttpExchange exchange) throws IOException
  {
    try
    {
      if (exchange.getRequestURI().getPath().startsWith("/authproxy"))
      {
        newSession(exchange, m_server.getFirstUser());
        send(exchange, 200, "text/plain", "Session issued.".getBytes(StandardCharsets.UTF_8));
        return;
      }
      String authorization = exchange.getRequestHeaders().getFirst("Authorization");
      String user = (authorization == null) ? m_sessions.get(sessionOf(exchange)) : m_server.authenticate(authorization);
      if (user == null)
      {
        // The body is read first, so that a client still sending it gets the answer.
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"content server\"");
        send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
        return;
      }
      if (authorization != null)
      {
        newSession(exchange, user);
      }
      Binder request = readRequest(exchange);
      Binder response = m_server.getStore().execute(user, request);
      if ("LOGOUT".equals(request.get("IdcService")))
      {
        m_sessions.remove(sessionOf(exchange));
      }
      sendResponse(exchange, response);
    }
    catch (RuntimeException e)
    {
      send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  private String sessionOf(HttpExchange exchange)
  {
    String cookies = exchange.getRequestHeaders().getFirst("Cookie");
    for (String cookie : (cookies == null) ? new String[0] : cookies.split(";"))
    {
      String[] pair = cookie.trim().split("=", 2);
      if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && m_sessions.containsKey(pair[1]))
      {
        return pair[1];
      }
    }
    return "";
  }

  private void newSession(HttpExchange exchange, String user)
  {
    String session = UUID.randomUUID().toString();
    m_sessions.put(session, user);
    exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
  }

  private static Binder readRequest(HttpExchange exchange) throws IOException
  {
    Binder binder = new Binder();
    String query = exchange.getRequestURI().getRawQuery();
    for (String pair : (query == null) ? new String[0] : query.split("&"))
    {
      String[] nameValue = pair.split("=", 2);
      binder.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
    }
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    if ("POST".equals(exchange.getRequestMethod()) && type != null && type.startsWith("multipart/form-data"))
    {
      Multipart.parse(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9), binder);
    }
    return binder;
  }

  /** The local data and result sets of the binder as a RIDC DataBinder. */
  static DataBinder toDataBinder(Binder binder)
  {
    DataBinder dataBinder = new DataBinder();
    for (Map.Entry<String, String> field : binder.m_local.entrySet())
    {
      dataBinder.putLocal(field.getKey(), field.getValue());
    }
    for (Map.Entry<String, java.util.List<Map<String, String>>> set : binder.m_resultSets.entrySet())
    {
      DataResultSet rs = new DataResultSet();
      for (Map<String, String> values : set.getValue())
      {
        DataObject row = new DataObject();
        row.putAll(values);
        rs.addRow(row);
      }
      dataBinder.addResultSet(set.getKey(), rs);
    }
    return dataBinder;
  }

  private static void sendResponse(HttpExchange exchange, Binder response) throws IOException
  {
    if (!response.m_files.isEmpty())
    {
      Binder.FileData file = response.m_files.values().iterator().next();
      exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.m_name + "\"");
      send(exchange, 200, file.m_contentType, file.m_bytes);
    }
    else
    {
      send(exchange, 200, "text/hda; charset=UTF-8", HdaBinderSerializer.toBytes(toDataBinder(response)));
    }
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
  {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(body);
    }
  }
}
