/*
 * Stand-in for the JRF web-services client API (ClientConfig): the service name, WSDL location and
 * properties (among them "connection.config") a client factory is made from.
 */
package oracle.webservices;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;

public class ClientConfig
{
  private QName m_serviceQName;
  private URL m_wsdlURL;
  private Map<String, Object> m_properties;

  public void setServiceQName(QName serviceQName)
  {
    m_serviceQName = serviceQName;
  }

  public void setWsdlURL(URL wsdlURL)
  {
    m_wsdlURL = wsdlURL;
  }

  public Map<String, Object> getProperties()
  {
    return m_properties;
  }

  public void setProperties(Map<String, Object> properties)
  {
    m_properties = properties;
  }
}
