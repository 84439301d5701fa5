/*
 * Stand-in for the RIDC library (ServiceResponse): the server's answer, either a binder (HDA text)
 * or a stream (a file), with the response headers.
 */
package oracle.stellent.ridc.protocol;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;

public class ServiceResponse
{
  public enum ResponseType
  {
    BINDER, STREAM
  }

  private final ResponseType m_type;
  private final InputStream m_stream;
  private final Map<String, String> m_headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
  private final Closeable m_connection;
  private DataBinder m_binder;

  public ServiceResponse(ResponseType type, InputStream stream, Map<String, String> headers, Closeable connection)
  {
    m_type = type;
    m_stream = stream;
    m_headers.putAll(headers);
    m_connection = connection;
  }

  public ResponseType getResponseType()
  {
    return m_type;
  }

  public InputStream getResponseStream()
  {
    return m_stream;
  }

  public String getHeader(String name)
  {
    return m_headers.get(name);
  }

  /** The response binder; a negative StatusCode in it is thrown as a ServiceException. */
  public DataBinder getResponseAsBinder() throws oracle.stellent.ridc.IdcClientException
  {
    return getResponseAsBinder(true);
  }

  public DataBinder getResponseAsBinder(boolean throwOnError) throws oracle.stellent.ridc.IdcClientException
  {
    if (m_binder == null)
    {
      try
      {
        m_binder = HdaBinderSerializer.read(new InputStreamReader(m_stream, StandardCharsets.UTF_8));
      }
      catch (IOException e)
      {
        throw new ProtocolException(e);
      }
      finally
      {
        close();
      }
    }
    String statusCode = m_binder.getLocal("StatusCode");
    if (throwOnError && statusCode != null && Integer.parseInt(statusCode.trim()) < 0)
    {
      throw new ServiceException(m_binder.getLocal("StatusMessage"), Integer.parseInt(statusCode.trim()));
    }
    return m_binder;
  }

  public void close()
  {
    try
    {
      m_stream.close();
      m_connection.close();
    }
    catch (IOException ignore)
    {
    }
  }
}
