/*
 * Stand-in for the HTTPClient library (HttpHeaderElement): one name=value element of a header.
 */
package HTTPClient;

public class HttpHeaderElement
{
  private final String m_name;
  private final String m_value;

  public HttpHeaderElement(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }
}
