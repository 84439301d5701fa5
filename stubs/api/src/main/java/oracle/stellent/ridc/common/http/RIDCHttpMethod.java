/*
 * Stand-in for the RIDC library (RIDCHttpMethod): one HTTP request of an HTTP library and its
 * response.
 */
package oracle.stellent.ridc.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import oracle.stellent.ridc.common.util.ServiceLog;
import oracle.stellent.ridc.protocol.ProtocolException;

public interface RIDCHttpMethod
{
  void addParameter(String name, String value);

  void setRequestHeader(String name, String value);

  void setServiceLog(ServiceLog serviceLog);

  /** Sends the request; returns the HTTP status. */
  int execute() throws ProtocolException, IOException;

  int getStatusCode() throws ProtocolException;

  String getStatusLine() throws ProtocolException;

  String getResponseHeader(String name) throws ProtocolException;

  List<RIDCHttpHeader> getResponseHeaders() throws ProtocolException;

  InputStream getResponseBodyAsStream() throws ProtocolException, IOException;

  URI getURI() throws URISyntaxException;

  void releaseConnection();
}
