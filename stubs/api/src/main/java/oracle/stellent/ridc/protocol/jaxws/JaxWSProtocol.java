/*
 * Stand-in for the RIDC library (the JAX-WS protocol, over SAAJ): the binder goes to the
 * /idcnativews URL as a SOAP message whose body element {urn:idcnativews}hda holds the HDA text
 * (local data plus IdcUser, the user named in the request), with each file as an attachment whose
 * Content-Id is its binder key and whose Content-Disposition names the file. Credentials go as HTTP
 * Basic when the context has a password. The answer is a SOAP message of the same form: with an
 * attachment it is a STREAM response of that file, else a BINDER response of the HDA text. The
 * config's stack, policy and JPS file are not applied: they configure sign-in services that are
 * not rebuilt.
 */
package oracle.stellent.ridc.protocol.jaxws;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.auth.Credentials;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.TransferFile;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;
import oracle.stellent.ridc.protocol.Protocol;
import oracle.stellent.ridc.protocol.ProtocolException;
import oracle.stellent.ridc.protocol.ServiceResponse;

public class JaxWSProtocol implements Protocol
{
  public static final QName HDA = new QName("urn:idcnativews", "hda");

  private final JaxWSClientConfig m_config;

  public JaxWSProtocol(JaxWSClientConfig config)
  {
    m_config = config;
  }

  /** A SOAP message whose body holds the binder's local data and result sets as HDA text. */
  public static SOAPMessage createMessage(DataBinder binder) throws SOAPException, IOException
  {
    SOAPMessage message = MessageFactory.newInstance().createMessage();
    message.getSOAPBody().addBodyElement(HDA).addTextNode(new String(HdaBinderSerializer.toBytes(binder), StandardCharsets.UTF_8));
    return message;
  }

  /** The HDA text in the body of the message. */
  private static String hdaText(SOAPMessage message) throws SOAPException
  {
    Iterator<?> elements = message.getSOAPBody().getChildElements(HDA);
    if (!elements.hasNext())
    {
      throw new SOAPException("No " + HDA + " element in the message body");
    }
    return ((javax.xml.soap.SOAPElement) elements.next()).getValue();
  }

  /** The binder in the body of the message. */
  public static DataBinder readBinder(SOAPMessage message) throws SOAPException, IOException
  {
    return HdaBinderSerializer.read(new StringReader(hdaText(message)));
  }

  public ServiceResponse sendRequest(IdcContext context, DataBinder binder) throws IdcClientException
  {
    DataBinder request = new DataBinder();
    request.getLocalData().putAll(binder.getLocalData());
    request.putLocal("IdcUser", context.getUser());
    try
    {
      SOAPMessage message = createMessage(request);
      for (Map.Entry<String, TransferFile> entry : binder.getFiles().entrySet())
      {
        TransferFile file = entry.getValue();
        AttachmentPart part = message.createAttachmentPart();
        part.setRawContent(file.getReportingInputStream(), file.getContentType());
        part.setContentId(entry.getKey());
        part.setMimeHeader("Content-Disposition", "attachment; name=\"" + entry.getKey() + "\"; filename=\""
            + file.getFileName().replace("\"", "%22") + "\"");
        message.addAttachmentPart(part);
      }
      Credentials credentials = context.getCredentials();
      if (credentials instanceof Credentials.BasicCredentials && ((Credentials.BasicCredentials) credentials).getPassword() != null)
      {
        String pair = credentials.getUserName() + ":" + ((Credentials.BasicCredentials) credentials).getPassword();
        message.getMimeHeaders().setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
      }
      message.saveChanges();
      // Posted here rather than through a SOAPConnection, so that the socket timeout applies.
      HttpURLConnection connection = (HttpURLConnection) new URL(m_config.getConnectionString()).openConnection();
      connection.setConnectTimeout(Math.max(0, m_config.getSocketTimeout()));
      connection.setReadTimeout(Math.max(0, m_config.getSocketTimeout()));
      connection.setDoOutput(true);
      for (Iterator<?> header = message.getMimeHeaders().getAllHeaders(); header.hasNext();)
      {
        MimeHeader mimeHeader = (MimeHeader) header.next();
        connection.setRequestProperty(mimeHeader.getName(), mimeHeader.getValue());
      }
      try (OutputStream out = connection.getOutputStream())
      {
        message.writeTo(out);
      }
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
      {
        throw new ProtocolException("Bad response: " + connection.getResponseCode() + " " + connection.getResponseMessage());
      }
      MimeHeaders answerHeaders = new MimeHeaders();
      answerHeaders.addHeader("Content-Type", connection.getContentType());
      SOAPMessage answer = MessageFactory.newInstance().createMessage(answerHeaders, connection.getInputStream());
      Map<String, String> headers = new HashMap<String, String>();
      Iterator<?> attachments = answer.getAttachments();
      if (attachments.hasNext())
      {
        AttachmentPart file = (AttachmentPart) attachments.next();
        byte[] bytes = file.getRawContentBytes();
        headers.put("Content-Length", String.valueOf(bytes.length));
        headers.put("Content-Type", file.getContentType());
        return new ServiceResponse(ServiceResponse.ResponseType.STREAM, new ByteArrayInputStream(bytes), headers, () -> { });
      }
      byte[] hda = hdaText(answer).getBytes(StandardCharsets.UTF_8);
      return new ServiceResponse(ServiceResponse.ResponseType.BINDER, new ByteArrayInputStream(hda), headers, () -> { });
    }
    catch (SOAPException | IOException e)
    {
      throw new ProtocolException(e);
    }
  }
}
