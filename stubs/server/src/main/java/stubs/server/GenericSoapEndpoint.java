/*
 * Part of the content server stand-in: the SOAP endpoint, the project's own GenericSoapPortType
 * with MTOM. Turns a Generic request into a Binder for ContentStore and the answer back.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.annotation.Resource;
import javax.jws.WebService;
import javax.mail.util.ByteArrayDataSource;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.MTOM;

import oracle.ucm.idcws.generic.GenericSoapPortType;
import oracle.ucm.idcws.generic.obj.Field;
import oracle.ucm.idcws.generic.obj.File;
import oracle.ucm.idcws.generic.obj.Generic;
import oracle.ucm.idcws.generic.obj.ResultSet;
import oracle.ucm.idcws.generic.obj.Row;
import oracle.ucm.idcws.generic.obj.Service;

/**
 * Builds a Binder from the SOAP Generic's IdcService, fields and MTOM files, and takes the user
 * from the HTTP Authorization header, or the anonymous user when there is none. It then runs the
 * store's execute and turns the response back into a Generic that carries the request's webKey.
 */
@MTOM
@WebService(serviceName = "GenericSoapService", portName = "GenericSoapPort", targetNamespace = "urn:GenericSoap",
    endpointInterface = "oracle.ucm.idcws.generic.GenericSoapPortType")
public class GenericSoapEndpoint implements GenericSoapPortType
{
  @Resource
  private WebServiceContext m_context;

  private final ContentServer m_server;

  public GenericSoapEndpoint(ContentServer server)
  {
    m_server = server;
  }

  public Generic genericSoapOperation(Generic request)
  {
    Binder binder = new Binder();
    Service service = request.getService();
    binder.put("IdcService", service.getIdcService());
    if (service.getDocument() != null)
    {
      for (Field field : service.getDocument().getField())
      {
        binder.put(field.getName(), field.getValue());
      }
      for (File file : service.getDocument().getFile())
      {
        binder.m_files.put(file.getName(), new Binder.FileData(file.getHref(), file.getContents().getContentType(), read(file.getContents())));
      }
    }
    @SuppressWarnings("unchecked")
    Map<String, List<String>> headers = (Map<String, List<String>>) m_context.getMessageContext().get(MessageContext.HTTP_REQUEST_HEADERS);
    List<String> authorization = headers.get("Authorization");
    String user = m_server.authenticate((authorization == null) ? null : authorization.get(0));
    return toGeneric(m_server.getStore().execute(user, binder), request.getWebKey());
  }

  private static byte[] read(DataHandler contents)
  {
    try (InputStream in = contents.getInputStream())
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toByteArray();
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static Generic toGeneric(Binder binder, String webKey)
  {
    Service.Document document = new Service.Document();
    addFields(document.getField(), binder.m_local);
    for (Map.Entry<String, List<Map<String, String>>> set : binder.m_resultSets.entrySet())
    {
      ResultSet resultSet = new ResultSet();
      resultSet.setName(set.getKey());
      for (Map<String, String> values : set.getValue())
      {
        Row row = new Row();
        addFields(row.getField(), values);
        resultSet.getRow().add(row);
      }
      document.getResultSet().add(resultSet);
    }
    for (Map.Entry<String, Binder.FileData> entry : binder.m_files.entrySet())
    {
      File file = new File();
      file.setName(entry.getKey());
      file.setHref(entry.getValue().m_name);
      file.setContents(new DataHandler(new ByteArrayDataSource(entry.getValue().m_bytes, entry.getValue().m_contentType)));
      document.getFile().add(file);
    }
    Service service = new Service();
    service.setIdcService(binder.m_local.get("IdcService"));
    service.setDocument(document);
    Generic generic = new Generic();
    generic.setWebKey(webKey);
    generic.setService(service);
    return generic;
  }

  private static void addFields(List<Field> fields, Map<String, String> values)
  {
    for (Map.Entry<String, String> value : values.entrySet())
    {
      Field field = new Field();
      field.setName(value.getKey());
      field.setValue(value.getValue());
      fields.add(field);
    }
  }
}
