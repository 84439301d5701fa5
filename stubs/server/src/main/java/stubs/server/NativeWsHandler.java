/*
 * Part of the content server stand-in: RIDC's JAX-WS kind at /idcnativews, in the SOAP form of the
 * RIDC stand-in's JaxWSProtocol (HDA text in the body, files as attachments). Credentials come as
 * HTTP Basic (wrong ones are answered 401); without them, the user named in the request (IdcUser)
 * must be a configured user, as over idc://.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.jaxws.JaxWSProtocol;

public class NativeWsHandler implements HttpHandler
{
  private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

  private final ContentServer m_server;

  public NativeWsHandler(ContentServer server)
  {
    m_server = server;
  }

  public void handle(HttpExchange exchange) throws IOException
  {
    try
    {
      MimeHeaders mimeHeaders = new MimeHeaders();
      for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet())
      {
        for (String value : header.getValue())
        {
          mimeHeaders.addHeader(header.getKey(), value);
        }
      }
      SOAPMessage message = MessageFactory.newInstance().createMessage(mimeHeaders, exchange.getRequestBody());
      Binder request = new Binder();
      request.m_local.putAll(JaxWSProtocol.readBinder(message).getLocalData());
      Iterator<?> attachments = message.getAttachments();
      while (attachments.hasNext())
      {
        AttachmentPart part = (AttachmentPart) attachments.next();
        String[] disposition = part.getMimeHeader("Content-Disposition");
        Matcher filename = FILENAME.matcher((disposition == null) ? "" : disposition[0]);
        request.m_files.put(part.getContentId().replaceAll("[<>]", ""), new Binder.FileData(
            filename.find() ? filename.group(1).replace("%22", "\"") : "file", part.getContentType(), part.getRawContentBytes()));
      }
      String authorization = exchange.getRequestHeaders().getFirst("Authorization");
      String user = (authorization != null) ? m_server.authenticate(authorization) : request.get("IdcUser");
      if (user == null || (authorization == null && !m_server.isUser(user)))
      {
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"content server\"");
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
        return;
      }
      Binder response = m_server.getStore().execute(user, request);
      SOAPMessage answer = JaxWSProtocol.createMessage(IdcHttpHandler.toDataBinder(response));
      for (Binder.FileData file : response.m_files.values())
      {
        AttachmentPart part = answer.createAttachmentPart();
        part.setRawContentBytes(file.m_bytes, 0, file.m_bytes.length, file.m_contentType);
        part.setContentId("file");
        answer.addAttachmentPart(part);
      }
      answer.saveChanges();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      answer.writeTo(body);
      exchange.getResponseHeaders().set("Content-Type", String.join(", ", answer.getMimeHeaders().getHeader("Content-Type")));
      exchange.sendResponseHeaders(200, body.size());
      try (OutputStream out = exchange.getResponseBody())
      {
        body.writeTo(out);
      }
    }
    catch (SOAPException | RuntimeException e)
    {
      byte[] text = String.valueOf(e).getBytes("UTF-8");
      exchange.sendResponseHeaders(400, text.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(text);
      }
    }
  }
}
