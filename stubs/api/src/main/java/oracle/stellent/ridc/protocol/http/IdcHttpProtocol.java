/*
 * Stand-in for the RIDC library (IdcHttpProtocol): sends a binder over HTTP through the
 * RIDCHttpClient that the config's HttpLibrary names (created by class name). The binder's local
 * fields and IsJava=1 go as parameters: a GET with a query string, or, when the binder has files, a
 * multipart POST with a file part per binder key; the files cannot be sent twice, so their
 * credentials go up front, while a GET answers a Basic challenge. The context's cookies go with
 * the request and the server's come back to it. An answer of type text/hda is a binder, any other
 * a stream.
 */
package oracle.stellent.ridc.protocol.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.RIDCCookie;
import oracle.stellent.ridc.common.http.RIDCHttpClient;
import oracle.stellent.ridc.common.http.RIDCHttpHeader;
import oracle.stellent.ridc.common.http.RIDCHttpMethod;
import oracle.stellent.ridc.common.http.RIDCHttpPostMethod;
import oracle.stellent.ridc.common.util.ServiceLog;
import oracle.stellent.ridc.config.ConfigurationException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.TransferFile;
import oracle.stellent.ridc.protocol.Protocol;
import oracle.stellent.ridc.protocol.ProtocolException;
import oracle.stellent.ridc.protocol.ServiceResponse;

public class IdcHttpProtocol implements Protocol
{
  private static final List<Class<? extends AuthenticationHandler>> s_handlers =
      new ArrayList<Class<? extends AuthenticationHandler>>();

  private final IdcHttpClientConfig m_config;

  public IdcHttpProtocol(IdcHttpClientConfig config)
  {
    m_config = config;
  }

  /** Registers a handler class to be created and consulted, before those already registered, for each request. */
  public static synchronized void addHandlerFirst(IdcContext.HttpAuthScheme scheme, Class<? extends AuthenticationHandler> handler)
  {
    s_handlers.remove(handler);
    s_handlers.add(0, handler);
  }

  private RIDCHttpClient createClient() throws IdcClientException
  {
    try
    {
      return (RIDCHttpClient) Class.forName(m_config.getHttpLibrary().getClientClassName())
          .getConstructor(IdcHttpClientConfig.class).newInstance(m_config);
    }
    catch (ReflectiveOperationException e)
    {
      throw (e.getCause() instanceof IdcClientException) ? (IdcClientException) e.getCause() : new ConfigurationException(e);
    }
  }

  private boolean isNonProxyHost(String host)
  {
    for (String pattern : (m_config.getNonProxyHosts() == null) ? new String[0] : m_config.getNonProxyHosts().split("\\|"))
    {
      String regex = ("\\Q" + pattern.trim().toLowerCase() + "\\E").replace("*", "\\E.*\\Q");
      if (!pattern.trim().isEmpty() && host.toLowerCase().matches(regex))
      {
        return true;
      }
    }
    return false;
  }

  public ServiceResponse sendRequest(IdcContext context, DataBinder binder) throws IdcClientException
  {
    RIDCHttpClient client = createClient();
    String url = m_config.getConnectionString();
    client.setSocketTimeout(m_config.getSocketTimeout());
    if (m_config.getProxyHost() != null && !isNonProxyHost(java.net.URI.create(url).getHost()))
    {
      client.setProxy(m_config.getProxyHost(), m_config.getProxyPort(), m_config.getProxyUsername(),
          m_config.getProxyPassword(), m_config.getProxyRealm());
    }
    for (RIDCCookie cookie : context.getCookies().values())
    {
      client.addCookie(cookie);
    }
    // A context without a user (signed in by cookies alone) sends no credentials.
    client.setCredentials("any", (context.getUser() == null) ? null : context.getCredentials());
    boolean hasFiles = !binder.getFiles().isEmpty();
    client.setAuthenticationPreemptive(hasFiles);

    RIDCHttpMethod method = hasFiles ? client.getPostMethod(url) : client.getGetMethod(url);
    method.setServiceLog(new ServiceLog(ServiceLog.toId(System.nanoTime())));
    for (Map.Entry<String, String> field : binder.getLocalData().entrySet())
    {
      method.addParameter(field.getKey(), field.getValue());
    }
    method.addParameter("IsJava", "1");
    for (Map.Entry<String, TransferFile> file : binder.getFiles().entrySet())
    {
      ((RIDCHttpPostMethod) method).addFile(file.getKey(), file.getValue());
    }
    List<Class<? extends AuthenticationHandler>> handlers;
    synchronized (IdcHttpProtocol.class)
    {
      handlers = new ArrayList<Class<? extends AuthenticationHandler>>(s_handlers);
    }
    for (Class<? extends AuthenticationHandler> handler : handlers)
    {
      try
      {
        handler.getDeclaredConstructor().newInstance().authenticate(context, method);
      }
      catch (ReflectiveOperationException e)
      {
        throw new ConfigurationException(e);
      }
    }

    int status;
    try
    {
      status = method.execute();
    }
    catch (IOException e)
    {
      method.releaseConnection();
      throw new ProtocolException(e);
    }
    for (RIDCCookie cookie : client.getCookies())
    {
      context.getCookies().put(cookie.getName(), cookie);
    }
    if (status < 200 || status >= 300)
    {
      String line = method.getStatusLine();
      method.releaseConnection();
      throw new ProtocolException("HTTP request to " + url + " failed: " + status + " " + line);
    }
    Map<String, String> headers = new LinkedHashMap<String, String>();
    for (RIDCHttpHeader header : method.getResponseHeaders())
    {
      headers.put(header.getName(), header.getValue());
    }
    String type = method.getResponseHeader("Content-Type");
    try
    {
      return new ServiceResponse((type != null && type.startsWith("text/hda")) ? ServiceResponse.ResponseType.BINDER
          : ServiceResponse.ResponseType.STREAM, method.getResponseBodyAsStream(), headers, method::releaseConnection);
    }
    catch (IOException e)
    {
      throw new ProtocolException(e);
    }
  }
}
