package oracle.ucm.idcws.client.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.DataSource;

import oracle.ucm.idcws.client.model.content.TransferFile;
import oracle.ucm.idcws.generic.GenericSoapPortType;
import oracle.ucm.idcws.generic.obj.Field;
import oracle.ucm.idcws.generic.obj.File;
import oracle.ucm.idcws.generic.obj.Generic;
import oracle.ucm.idcws.generic.obj.ResultSet;
import oracle.ucm.idcws.generic.obj.Row;
import oracle.ucm.idcws.generic.obj.Service;

/**
 * Static methods to build Generic service requests and to read Generic service responses.
 */
public class GenericUtils
{
  /**
   * Adds a local data field to the request document.
   *
   * @param request The request to add to
   * @param name The field name
   * @param value The field value
   */
  public static void addRequestProperty(Generic request, String name, String value)
  {
    Field field = new Field();
    field.setName(name);
    field.setValue(value);
    request.getService().getDocument().getField().add(field);
  }

  /**
   * Attaches the file as the primaryFile of the request.
   */
  public static void addPrimaryRequestFile(Generic request, TransferFile file)
  {
    addRequestFile(request, "primaryFile", file);
  }

  /**
   * Attaches the file as the alternateFile of the request.
   */
  public static void addAlternateRequestFile(Generic request, TransferFile file)
  {
    addRequestFile(request, "alternateFile", file);
  }

  /**
   * Attaches the file under the given name; its href is the file name and its contents are read
   * from the file's stream as the request is sent.
   */
  private static void addRequestFile(Generic request, final String name, final TransferFile file)
  {
    File requestFile = new File();
    requestFile.setName(name);
    requestFile.setHref(file.getFileName());
    requestFile.setContents(new DataHandler(new DataSource()
    {
      public InputStream getInputStream() throws IOException
      {
        return file.getInputStream();
      }

      public OutputStream getOutputStream() throws IOException
      {
        throw new IOException(name + " is read-only");
      }

      public String getContentType()
      {
        return file.getContentType();
      }

      public String getName()
      {
        return file.getFileName();
      }
    }));
    request.getService().getDocument().getFile().add(requestFile);
  }

  /**
   * Sends the request through the client and returns the response.
   */
  public static Generic sendGenericRequest(GenericSoapPortType client, Generic request)
  {
    return client.genericSoapOperation(request);
  }

  /**
   * Returns the local data of the response document as name to value; empty when there is none.
   */
  public static Map<String, String> getResponseLocalData(Generic response)
  {
    Service.Document document = getDocument(response);
    return (document == null) ? new HashMap<String, String>() : toMap(document.getField());
  }

  /**
   * Returns the StatusCode of the response, 0 when it carries none.
   */
  public static int getResponseCode(Generic response)
  {
    return ClientUtils.getIntValue(getResponseLocalData(response).get("StatusCode"), 0);
  }

  /**
   * Throws an IllegalStateException with the server's StatusMessage when the response carries a
   * non-zero StatusCode.
   */
  public static void throwOnResponseError(Generic response)
  {
    int statusCode = getResponseCode(response);

    if (statusCode != 0)
    {
      String message = getResponseLocalData(response).get("StatusMessage");
      throw new IllegalStateException((message != null) ? message : ("StatusCode " + statusCode));
    }
  }

  /**
   * Returns the named result set of the response, or null when it has none of that name.
   */
  public static ResultSet getResultSet(Generic response, String name)
  {
    Service.Document document = getDocument(response);

    if (document != null)
    {
      for (ResultSet rs : document.getResultSet())
      {
        if (name.equals(rs.getName()))
        {
          return rs;
        }
      }
    }
    return null;
  }

  /**
   * Returns each row of the result set as name to value, in row order; empty for a null set.
   */
  public static List<Map<String, String>> getDataObjects(ResultSet resultSet)
  {
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    if (resultSet != null)
    {
      for (Row row : resultSet.getRow())
      {
        rows.add(toMap(row.getField()));
      }
    }
    return rows;
  }

  /**
   * Returns the row at the index of the named result set as name to value; empty when the set or
   * row is missing.
   */
  public static Map<String, String> getDataObject(Generic response, String name, int index)
  {
    List<Map<String, String>> rows = getDataObjects(getResultSet(response, name));
    return (index < rows.size()) ? rows.get(index) : new HashMap<String, String>();
  }

  /**
   * Returns the first file of the response document, or null when there is none.
   */
  public static File getResponseFile0(Generic response)
  {
    Service.Document document = getDocument(response);
    return (document == null || document.getFile().isEmpty()) ? null : document.getFile().get(0);
  }

  private static Service.Document getDocument(Generic response)
  {
    return (response == null || response.getService() == null) ? null : response.getService().getDocument();
  }

  private static Map<String, String> toMap(List<Field> fields)
  {
    Map<String, String> map = new HashMap<String, String>();

    for (Field field : fields)
    {
      map.put(field.getName(), field.getValue());
    }
    return map;
  }

  public static Object idcVersionInfo(Object arg)
  {
    return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
  }
}
