/*
 * Stand-in for the RIDC library (IntradocClientConfig): the config of an idc://host:port client.
 */
package oracle.stellent.ridc.protocol.intradoc;

import oracle.stellent.ridc.IdcClientConfig;

public class IntradocClientConfig extends IdcClientConfig
{
  public IntradocClientConfig(String connectionString)
  {
    super(connectionString);
  }
}
