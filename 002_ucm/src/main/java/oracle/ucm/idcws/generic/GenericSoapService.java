/*
 * Builds JAX-WS client proxies for the GenericSoapPortType contract and binds the service and
 * default port to fixed qualified names in the urn:GenericSoap namespace. Callers construct the
 * service, optionally with a WSDL location and a service name, then call getGenericSoapPort to get
 * a proxy.
 */
package oracle.ucm.idcws.generic;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceFeature;

public class GenericSoapService extends Service {

  public static final QName m_serviceQName;
  public static final QName m_portQName;
    
  public GenericSoapService() {
    // Passes no WSDL location and uses the fixed default service name.
    super((URL) null, m_serviceQName);
  }

  public GenericSoapService(URL wsdlLocation) {
    super(wsdlLocation, m_serviceQName);
  }

  public GenericSoapService(URL wsdlLocation, QName serviceName) {
    super(wsdlLocation, serviceName);
  }

  @WebEndpoint(name = "GenericSoapPort")
  public GenericSoapPortType getGenericSoapPort(WebServiceFeature... features) {
    return super.getPort(m_portQName, GenericSoapPortType.class, features);
  }

  @WebEndpoint(name = "GenericSoapPort")
  public GenericSoapPortType getGenericSoapPort(QName portQName, WebServiceFeature... features) {
    return super.getPort(portQName, GenericSoapPortType.class, features);
  }

  /**
   * Runs at class load, before any constructor, so the static names are set when the constructors
   * and getGenericSoapPort read them.
   */
  static
  {
    m_serviceQName = new QName("urn:GenericSoap", "GenericSoapService");
    m_portQName = new QName("urn:GenericSoap", "GenericSoapPort");
  }

  public static Object idcVersionInfo(Object context)
  {
      return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
  }

}
