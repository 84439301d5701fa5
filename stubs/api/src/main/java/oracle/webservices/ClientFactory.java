/*
 * Stand-in for the JRF web-services client API (ClientFactory): creates the given JAX-WS service
 * class from the WSDL URL and service name (jaxws-rt does the web-service work), and applies the
 * proxy settings of the "connection.config" property to the connections made to that service's
 * host and port: the proxy address (unless the host is in the non-proxy list) and the proxy user
 * and password. The connect and read timeouts that a client puts on a port's request context
 * (oracle.webservices.httpConnTimeout and httpReadTimeout) are handed on to jaxws-rt.
 */
package oracle.webservices;

import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.LogicalHandler;
import javax.xml.ws.handler.LogicalMessageContext;
import javax.xml.ws.handler.MessageContext;

public class ClientFactory
{
  private final ClientConfig m_config;

  ClientFactory(ClientConfig config)
  {
    m_config = config;
  }

  public Object create(URL wsdlUrl, QName serviceQName, Class<?> serviceClass)
  {
    Object config = (m_config.getProperties() == null) ? null : m_config.getProperties().get("connection.config");
    if (config instanceof ConnectionConfig && ((ConnectionConfig) config).getProxyAddress() != null)
    {
      applyProxy(wsdlUrl, (ConnectionConfig) config);
    }
    try
    {
      Service service = (Service) serviceClass.getConstructor(URL.class, QName.class).newInstance(wsdlUrl, serviceQName);
      service.setHandlerResolver(portInfo -> Collections.<Handler>singletonList(new TimeoutHandler()));
      return service;
    }
    catch (ReflectiveOperationException e)
    {
      Throwable cause = (e.getCause() == null) ? e : e.getCause();
      throw new IllegalStateException("Cannot create " + serviceClass.getName() + ": " + cause.getMessage(), cause);
    }
  }

  /** Hands the JRF timeouts on a request context on to jaxws-rt; a negative one means none. */
  private static class TimeoutHandler implements LogicalHandler<LogicalMessageContext>
  {
    public boolean handleMessage(LogicalMessageContext context)
    {
      copy(context, "oracle.webservices.httpConnTimeout", "com.sun.xml.ws.connect.timeout");
      copy(context, "oracle.webservices.httpReadTimeout", "com.sun.xml.ws.request.timeout");
      return true;
    }

    private static void copy(LogicalMessageContext context, String from, String to)
    {
      if (context.get(from) instanceof Integer)
      {
        context.put(to, Math.max(0, (Integer) context.get(from)));
      }
    }

    public boolean handleFault(LogicalMessageContext context)
    {
      return true;
    }

    public void close(MessageContext context)
    {
    }
  }

  private static void applyProxy(final URL serviceUrl, final ConnectionConfig config)
  {
    final ProxySelector previous = ProxySelector.getDefault();
    final Proxy proxy = new Proxy(Proxy.Type.HTTP, config.getProxyAddress());
    ProxySelector.setDefault(new ProxySelector()
    {
      public List<Proxy> select(URI uri)
      {
        if (serviceUrl.getHost().equalsIgnoreCase(uri.getHost()) && serviceUrl.getPort() == uri.getPort()
            && !isNonProxyHost(uri.getHost(), config.getDontProxyForList()))
        {
          return Collections.singletonList(proxy);
        }
        return (previous == null) ? Collections.singletonList(Proxy.NO_PROXY) : previous.select(uri);
      }

      public void connectFailed(URI uri, SocketAddress address, IOException e)
      {
      }
    });
    if (config.getProxyUsername() != null && config.getProxyPass() != null)
    {
      Authenticator.setDefault(new Authenticator()
      {
        protected PasswordAuthentication getPasswordAuthentication()
        {
          if (getRequestorType() != RequestorType.PROXY)
          {
            return null;
          }
          return new PasswordAuthentication(config.getProxyUsername(), config.getProxyPass().toCharArray());
        }
      });
    }
  }

  private static boolean isNonProxyHost(String host, List<String> patterns)
  {
    for (String pattern : (patterns == null) ? Collections.<String>emptyList() : patterns)
    {
      String regex = ("\\Q" + pattern.toLowerCase() + "\\E").replace("*", "\\E.*\\Q");
      if (host.toLowerCase().matches(regex))
      {
        return true;
      }
    }
    return false;
  }
}
