/*
 * Stand-in for the RIDC library (IdcClientManager): creates the client of a connection URL:
 * http(s)://... for the HTTP protocol, idc://host:port for the socket protocol and
 * http(s)://host:port/idcnativews for the JAX-WS protocol.
 */
package oracle.stellent.ridc;

import oracle.stellent.ridc.protocol.http.IdcHttpClientConfig;
import oracle.stellent.ridc.protocol.http.IdcHttpProtocol;
import oracle.stellent.ridc.protocol.intradoc.IntradocClientConfig;
import oracle.stellent.ridc.protocol.intradoc.IntradocProtocol;
import oracle.stellent.ridc.protocol.jaxws.JaxWSClientConfig;
import oracle.stellent.ridc.protocol.jaxws.JaxWSProtocol;

public class IdcClientManager
{
  public IdcClient createClient(String url) throws IdcClientException
  {
    String lower = url.toLowerCase();
    if (lower.startsWith("idc://"))
    {
      IntradocClientConfig config = new IntradocClientConfig(url);
      return new IdcClient(config, new IntradocProtocol(config));
    }
    if ((lower.startsWith("http://") || lower.startsWith("https://")) && lower.replaceAll("/+$", "").endsWith("/idcnativews"))
    {
      JaxWSClientConfig config = new JaxWSClientConfig(url);
      return new IdcClient(config, new JaxWSProtocol(config));
    }
    if (lower.startsWith("http://") || lower.startsWith("https://"))
    {
      IdcHttpClientConfig config = new IdcHttpClientConfig(url);
      return new IdcClient(config, new IdcHttpProtocol(config));
    }
    throw new IdcClientException("Unsupported connection URL: " + url);
  }
}
