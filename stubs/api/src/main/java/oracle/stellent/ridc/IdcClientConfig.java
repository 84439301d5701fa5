/*
 * Stand-in for the RIDC library (IdcClientConfig): the connection string, socket timeout and
 * named properties of a client.
 */
package oracle.stellent.ridc;

import java.util.HashMap;
import java.util.Map;

public class IdcClientConfig
{
  private final String m_connectionString;
  private int m_socketTimeout = 300000;
  private final Map<String, String> m_properties = new HashMap<String, String>();

  public IdcClientConfig(String connectionString)
  {
    m_connectionString = connectionString;
  }

  public String getConnectionString()
  {
    return m_connectionString;
  }

  public int getSocketTimeout()
  {
    return m_socketTimeout;
  }

  /** In milliseconds; 0 or less means no timeout. */
  public void setSocketTimeout(int socketTimeout)
  {
    m_socketTimeout = socketTimeout;
  }

  public String getProperty(String name)
  {
    return m_properties.get(name);
  }

  public void setProperty(String name, String value)
  {
    m_properties.put(name, value);
  }
}
