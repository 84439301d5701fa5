/*
 * Declares the client SOAP contract for one document-style operation. Its request and response are
 * both a Generic object, and each is sent bare as the whole message body rather than wrapped in an
 * operation element.
 */
package oracle.ucm.idcws.generic;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import oracle.ucm.idcws.generic.obj.Generic;

@WebService(name = "GenericSoapPortType", targetNamespace = "urn:GenericSoap")
@SOAPBinding(style=SOAPBinding.Style.DOCUMENT,parameterStyle=SOAPBinding.ParameterStyle.BARE)
public interface GenericSoapPortType {
  final static String IDC_VERSION_INFO = "releaseInfo=dev" + "," + "releaseRevision=$Rev: 114142 $";
  /**
   * The response element is GenericResponse and the request element is GenericRequest, both in the
   * schema namespace rather than the urn:GenericSoap service namespace.
   */
  @WebResult(name = "GenericResponse", targetNamespace = "http://www.oracle.com/UCM", partName = "GenericResponse")
  @WebMethod(operationName = "GenericSoapOperation", action = "urn:GenericSoap/GenericSoapOperation")
  public Generic genericSoapOperation(@WebParam(name = "GenericRequest", targetNamespace = "http://www.oracle.com/UCM", partName = "GenericRequest") Generic request);
}
