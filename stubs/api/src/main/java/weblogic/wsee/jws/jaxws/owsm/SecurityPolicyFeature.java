/*
 * Stand-in for the WebLogic security policy feature: a WebServiceFeature that names a client
 * security policy. The policy itself configures a sign-in service, which is not rebuilt; the
 * feature only carries its name.
 */
package weblogic.wsee.jws.jaxws.owsm;

import javax.xml.ws.WebServiceFeature;

public class SecurityPolicyFeature extends WebServiceFeature
{
  public static final String ID = "weblogic.wsee.jws.jaxws.owsm.SecurityPolicyFeature";

  private final String m_policyURI;

  public SecurityPolicyFeature(String policyURI)
  {
    m_policyURI = policyURI;
    this.enabled = true;
  }

  public String getID()
  {
    return ID;
  }
}
