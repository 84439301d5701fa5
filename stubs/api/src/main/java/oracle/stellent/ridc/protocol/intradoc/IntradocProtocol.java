/*
 * Stand-in for the RIDC library (the idc:// socket protocol). One request a connection; the user
 * is named in the request (IdcUser), no password is sent. Request: a line
 * "IDC-REQUEST <hda bytes> <file count>", the HDA text, then for each file a line
 * "FILE <binder key> <length> <content type> <url-encoded file name>" and its bytes. Answer: a
 * line "BINDER <length>" and HDA text, or "STREAM <length> <content type>" and the file.
 */
package oracle.stellent.ridc.protocol.intradoc;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.TransferFile;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;
import oracle.stellent.ridc.protocol.Protocol;
import oracle.stellent.ridc.protocol.ProtocolException;
import oracle.stellent.ridc.protocol.ServiceResponse;

public class IntradocProtocol implements Protocol
{
  private final IntradocClientConfig m_config;

  public IntradocProtocol(IntradocClientConfig config)
  {
    m_config = config;
  }

  /** Reads one line ended by a line feed, as ISO-8859-1; null at the end of the stream. */
  public static String readLine(InputStream in) throws IOException
  {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) != '\n')
    {
      if (b < 0)
      {
        return (line.size() == 0) ? null : line.toString("ISO-8859-1");
      }
      line.write(b);
    }
    return line.toString("ISO-8859-1");
  }

  /** Writes the binder as HDA text, after a header line naming its length. */
  public static void writeBinder(DataBinder binder, String header, OutputStream out) throws IOException
  {
    byte[] hda = HdaBinderSerializer.toBytes(binder);
    out.write((header.replace("%d", String.valueOf(hda.length)) + "\n").getBytes(StandardCharsets.ISO_8859_1));
    out.write(hda);
  }

  public ServiceResponse sendRequest(IdcContext context, DataBinder binder) throws IdcClientException
  {
    URI uri = URI.create(m_config.getConnectionString());
    DataBinder request = new DataBinder();
    request.getLocalData().putAll(binder.getLocalData());
    request.putLocal("IdcUser", context.getUser());
    try
    {
      Socket socket = new Socket(uri.getHost(), uri.getPort());
      socket.setSoTimeout(Math.max(0, m_config.getSocketTimeout()));
      OutputStream out = new BufferedOutputStream(socket.getOutputStream());
      writeBinder(request, "IDC-REQUEST %d " + binder.getFiles().size(), out);
      for (Map.Entry<String, TransferFile> entry : binder.getFiles().entrySet())
      {
        TransferFile file = entry.getValue();
        out.write(("FILE " + entry.getKey() + " " + file.getContentLength() + " " + file.getContentType() + " "
            + URLEncoder.encode(file.getFileName(), "UTF-8") + "\n").getBytes(StandardCharsets.ISO_8859_1));
        file.getReportingInputStream().transferTo(out);
      }
      out.flush();
      InputStream in = socket.getInputStream();
      String[] head = String.valueOf(readLine(in)).split(" ");
      Map<String, String> headers = new HashMap<String, String>();
      headers.put("Content-Length", head[1]);
      if (head[0].equals("STREAM"))
      {
        headers.put("Content-Type", head[2]);
      }
      else if (!head[0].equals("BINDER"))
      {
        socket.close();
        throw new ProtocolException("Unexpected answer from " + uri + ": " + String.join(" ", head));
      }
      return new ServiceResponse(head[0].equals("BINDER") ? ServiceResponse.ResponseType.BINDER
          : ServiceResponse.ResponseType.STREAM, in, headers, socket);
    }
    catch (IOException e)
    {
      throw new ProtocolException(e);
    }
  }
}
