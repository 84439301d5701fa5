/*
 * Stand-in for the HTTPClient library (URI): the address a response came from.
 */
package HTTPClient;

import java.net.URL;

public class URI
{
  private final URL m_url;

  public URI(URL url)
  {
    m_url = url;
  }

  public String getHost()
  {
    return m_url.getHost();
  }

  public int getPort()
  {
    return (m_url.getPort() < 0) ? m_url.getDefaultPort() : m_url.getPort();
  }

  public String getPath()
  {
    return m_url.getPath();
  }

  public String toString()
  {
    return m_url.toString();
  }
}
