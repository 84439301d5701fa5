/*
 * Stand-in for the RIDC library (UserNameOnlyCredentials): a user name without a password.
 */
package oracle.stellent.ridc.auth.impl;

import oracle.stellent.ridc.auth.Credentials;

public class UserNameOnlyCredentials implements Credentials
{
  private final String m_userName;

  public UserNameOnlyCredentials(String userName)
  {
    m_userName = userName;
  }

  public String getUserName()
  {
    return m_userName;
  }
}
