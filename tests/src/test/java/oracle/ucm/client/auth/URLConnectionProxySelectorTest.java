package oracle.ucm.client.auth;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Proxy selection by the non-proxy host patterns.
 */
public class URLConnectionProxySelectorTest
{
  private static final Proxy PREVIOUS = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("previous", 1));

  @Test
  public void nonProxyPatternsGoToThePreviousSelector()
  {
    ProxySelector previous = new ProxySelector()
    {
      public List<Proxy> select(URI uri)
      {
        return Collections.singletonList(PREVIOUS);
      }

      public void connectFailed(URI uri, SocketAddress address, IOException e)
      {
      }
    };
    URLConnectionProxySelector selector = new URLConnectionProxySelector(previous, "127.0.0.1", 3128, "localhost| *.internal.acme.com ||", null);
    assertEquals(PREVIOUS, selector.select(URI.create("http://LOCALHOST:8080/cs")).get(0));
    assertEquals(PREVIOUS, selector.select(URI.create("https://docs.internal.acme.com/cs")).get(0));
    assertEquals(3128, ((InetSocketAddress) selector.select(URI.create("http://internal.acme.com.evil/cs")).get(0).address()).getPort());
    assertEquals(Proxy.NO_PROXY, new URLConnectionProxySelector(null, "127.0.0.1", 3128, "localhost", null)
        .select(URI.create("http://localhost/cs")).get(0));
  }
}
