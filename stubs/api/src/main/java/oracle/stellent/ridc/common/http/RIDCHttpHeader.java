/*
 * Stand-in for the RIDC library (RIDCHttpHeader): one response header.
 */
package oracle.stellent.ridc.common.http;

public class RIDCHttpHeader
{
  private final String m_name;
  private final String m_value;

  public RIDCHttpHeader(String name, String value)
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
