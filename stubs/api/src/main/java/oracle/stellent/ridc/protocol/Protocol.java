/*
 * Stand-in for the RIDC library: what a connection kind (HTTP, idc:// socket, JAX-WS) does for
 * IdcClient, sending one binder and giving back the server's response.
 */
package oracle.stellent.ridc.protocol;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;

public interface Protocol
{
  ServiceResponse sendRequest(IdcContext context, DataBinder binder) throws IdcClientException;
}
