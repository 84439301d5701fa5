/*
 * Stand-in for the RIDC library (RIDCCookie): a cookie as the HTTP clients exchange it.
 */
package oracle.stellent.ridc;

/**
 * Holds a cookie's name and value, fixed at construction, plus settable domain, path, max age (-1
 * until set), secure flag and comment.
 */
public class RIDCCookie
{
  private String m_domain;
  private final String m_name;
  private final String m_value;
  private String m_path;
  private int m_maxAge = -1;
  private boolean m_secure;
  private String m_comment;

  public RIDCCookie(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public RIDCCookie(String domain, String name, String value, String path, int maxAge, boolean secure)
  {
    this(name, value);
    m_domain = domain;
    m_path = path;
    m_maxAge = maxAge;
    m_secure = secure;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValue()
  {
    return m_value;
  }

  public String getDomain()
  {
    return m_domain;
  }

  public void setDomain(String domain)
  {
    m_domain = domain;
  }

  public String getPath()
  {
    return m_path;
  }

  public void setPath(String path)
  {
    m_path = path;
  }

  public int getMaxAge()
  {
    return m_maxAge;
  }

  public void setMaxAge(int maxAge)
  {
    m_maxAge = maxAge;
  }

  public boolean isSecure()
  {
    return m_secure;
  }

  public void setSecure(boolean secure)
  {
    m_secure = secure;
  }

  public String getComment()
  {
    return m_comment;
  }

  public void setComment(String comment)
  {
    m_comment = comment;
  }

  public String toString()
  {
    return m_name + "=" + m_value;
  }
}
