/*
 * Stand-in for the HTTPClient library (HTTPResponse): the status, headers and body of a response.
 */
package HTTPClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * Wraps a java.net HttpURLConnection: the status is passed in, while reason line, headers, URL and
 * body come from the connection, which close disconnects.
 */
public class HTTPResponse
{
  private final HttpURLConnection m_connection;
  private final int m_status;

  HTTPResponse(HttpURLConnection connection, int status)
  {
    m_connection = connection;
    m_status = status;
  }

  public int getStatusCode() throws IOException, ModuleException
  {
    return m_status;
  }

  public String getReasonLine() throws IOException, ModuleException
  {
    return m_connection.getResponseMessage();
  }

  public String getHeader(String name) throws IOException, ModuleException
  {
    return m_connection.getHeaderField(name);
  }

  public Enumeration<String> listHeaders() throws IOException, ModuleException
  {
    List<String> names = new java.util.ArrayList<String>();
    for (Map.Entry<String, List<String>> header : m_connection.getHeaderFields().entrySet())
    {
      if (header.getKey() != null)
      {
        names.add(header.getKey());
      }
    }
    return Collections.enumeration(names);
  }

  public URI getEffectiveURI() throws IOException, ModuleException
  {
    return new URI(m_connection.getURL());
  }

  public InputStream getInputStream() throws IOException
  {
    return (m_status >= 400) ? m_connection.getErrorStream() : m_connection.getInputStream();
  }

  public void close()
  {
    m_connection.disconnect();
  }
}
