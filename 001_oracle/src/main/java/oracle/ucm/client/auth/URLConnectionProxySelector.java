/*
 * Replaces the default proxy choice with one fixed HTTP proxy. Hosts that match the non-proxy
 * patterns are instead handed to the previous selector or, without one, go direct. The patterns
 * are compiled once in the constructor. select and connectFailed log through the optional logger,
 * and connectFailed passes failures on to the previous selector.
 */
package oracle.ucm.client.auth;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import oracle.ucm.idcws.client.utils.LogUtils;

/**
 * Selects the given HTTP proxy for every host except those matching the pipe-separated non-proxy
 * host patterns (where * stands for any text, e.g. localhost|*.internal.acme.com); for those the
 * previous selector decides.
 */
public class URLConnectionProxySelector extends ProxySelector {

  private final ProxySelector m_previous;
  private final Proxy m_proxy;
  private final List<Pattern> m_nonProxyHosts = new ArrayList<Pattern>();
  private final LogUtils m_logger;

  public URLConnectionProxySelector(ProxySelector previous, String proxyHost, int proxyPort, String nonProxyHosts,
                                    LogUtils logger) {
    m_previous = previous;
    m_proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
    m_logger = logger;
    if (nonProxyHosts != null) {
      for (String host : nonProxyHosts.split("\\|")) {
        // Blank entries, such as those from "a||b" or a trailing pipe, are skipped.
        if (host.trim().length() > 0) {
          // Text between stars is quoted literally and each star becomes ".*"; for example
          // "*.example.com" becomes "\Q\E.*\Q.example.com\E", which matches "a.example.com" in any
          // case but not "example.com".
          String regex = ("\\Q" + host.trim() + "\\E").replace("*", "\\E.*\\Q");
          m_nonProxyHosts.add(Pattern.compile(regex, Pattern.CASE_INSENSITIVE));
        }
      }
    }
  }

  @Override
  public List<Proxy> select(URI uri) {
    // A URI without a host is matched as the empty string, which only a pattern such as "*"
    // matches.
    String host = (uri.getHost() == null) ? "" : uri.getHost();
    for (Pattern pattern : m_nonProxyHosts) {
      if (pattern.matcher(host).matches()) {
        List<Proxy> proxies = (m_previous == null) ? Collections.singletonList(Proxy.NO_PROXY) : m_previous.select(uri);
        log("Non-proxy host " + host + ": " + proxies);
        return proxies;
      }
    }
    log("Proxy " + m_proxy + " selected for " + uri);
    return Collections.singletonList(m_proxy);
  }

  @Override
  public void connectFailed(URI uri, SocketAddress address, IOException e) {
    log("Connection to " + uri + " through " + address + " failed: " + e);
    if (m_previous != null) {
      m_previous.connectFailed(uri, address, e);
    }
  }

  private void log(String message) {
    if (m_logger != null) {
      m_logger.log(message);
    }
  }
}
