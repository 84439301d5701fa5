/*
 * Stand-in for the RIDC library (AuthenticationHandler): a class, registered with
 * IdcHttpProtocol.addHandlerFirst, that is created for each HTTP request and may add what signs
 * the request in (headers, parameters) before it is sent.
 */
package oracle.stellent.ridc.protocol.http;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.common.http.RIDCHttpMethod;

public interface AuthenticationHandler
{
  void authenticate(IdcContext context, RIDCHttpMethod method) throws IdcClientException;
}
