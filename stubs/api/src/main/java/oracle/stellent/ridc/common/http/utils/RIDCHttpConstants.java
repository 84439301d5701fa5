/*
 * Stand-in for the RIDC library (RIDCHttpConstants): the HTTP libraries and the client class of
 * each.
 */
package oracle.stellent.ridc.common.http.utils;

public class RIDCHttpConstants
{
  public enum HttpLibrary
  {
    httpurlconnection("oracle.stellent.ridc.protocol.http.httpurlconnection.impl.HttpURLConnectionClient"),
    oracle("oracle.stellent.ridc.protocol.http.oracle.impl.HttpOracleClient");

    private final String m_clientClassName;

    HttpLibrary(String clientClassName)
    {
      m_clientClassName = clientClassName;
    }

    public String getClientClassName()
    {
      return m_clientClassName;
    }
  }
}
