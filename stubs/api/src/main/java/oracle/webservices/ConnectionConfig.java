/*
 * Stand-in for the JRF web-services client API (ConnectionConfig): the proxy settings of the
 * connections a JRF client opens.
 */
package oracle.webservices;

import java.net.InetSocketAddress;
import java.util.List;

public interface ConnectionConfig
{
  InetSocketAddress getProxyAddress();

  void setProxyAddress(InetSocketAddress proxyAddress);

  List<String> getDontProxyForList();

  void setDontProxyForList(List<String> hosts);

  String getProxyUsername();

  void setProxyUsername(String username);

  String getProxyPass();

  void setProxyPass(String password);

  void setProxyRealm(String realm);

  void setProxyPreemptiveBasicAuth(String preemptive);

  void setProxyAuthType(String authType);
}
