/*
 * Stand-in for the RIDC library (BasicCredentials): a user name and password.
 */
package oracle.stellent.ridc.auth.impl;

import oracle.stellent.ridc.auth.Credentials;

public class BasicCredentials implements Credentials.BasicCredentials
{
  private final String m_userName;
  private final String m_password;

  public BasicCredentials(String userName, String password)
  {
    m_userName = userName;
    m_password = password;
  }

  public String getUserName()
  {
    return m_userName;
  }

  public String getPassword()
  {
    return m_password;
  }
}
