/*
 * Stand-in for the RIDC library (JaxWSClientConfig): the config of a JAX-WS client; its stack,
 * security policy and JPS config file configure sign-in services that are not rebuilt, and are
 * only kept here.
 */
package oracle.stellent.ridc.protocol.jaxws;

import oracle.stellent.ridc.IdcClientConfig;

public class JaxWSClientConfig extends IdcClientConfig
{
  public enum JAXWSSTACK
  {
    JRF, WLS
  }

  private JAXWSSTACK m_jaxWSStack = JAXWSSTACK.JRF;
  private String m_clientSecurityPolicy;
  private String m_jpsConfigFile;

  public JaxWSClientConfig(String connectionString)
  {
    super(connectionString);
  }

  public void setJaxWSStack(JAXWSSTACK jaxWSStack)
  {
    m_jaxWSStack = jaxWSStack;
  }

  public void setClientSecurityPolicy(String clientSecurityPolicy)
  {
    m_clientSecurityPolicy = clientSecurityPolicy;
  }

  public void setJpsConfigFile(String jpsConfigFile)
  {
    m_jpsConfigFile = jpsConfigFile;
  }
}
