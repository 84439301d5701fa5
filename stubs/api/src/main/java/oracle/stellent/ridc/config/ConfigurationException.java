/*
 * Stand-in for the RIDC library (ConfigurationException): a client that cannot be configured.
 */
package oracle.stellent.ridc.config;

import oracle.stellent.ridc.IdcClientException;

public class ConfigurationException extends IdcClientException
{
  public ConfigurationException(Throwable cause)
  {
    super(cause);
  }
}
