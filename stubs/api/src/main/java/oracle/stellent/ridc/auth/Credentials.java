/*
 * Stand-in for the RIDC library (Credentials): who a request signs in as.
 */
package oracle.stellent.ridc.auth;

public interface Credentials
{
  String getUserName();

  /** Credentials with a password, sent as HTTP Basic. */
  interface BasicCredentials extends Credentials
  {
    String getPassword();
  }
}
