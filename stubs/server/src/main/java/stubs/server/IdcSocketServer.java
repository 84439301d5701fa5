/*
 * Part of the content server stand-in: RIDC over a socket (idc://host:port), one request a
 * connection, in the framing of the RIDC stand-in's IntradocProtocol. The user is the one named in
 * the request (IdcUser) and must be a configured user; no password is asked.
 */
package stubs.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.serialize.HdaBinderSerializer;
import oracle.stellent.ridc.protocol.intradoc.IntradocProtocol;

public class IdcSocketServer
{
  private final ContentServer m_server;
  private final ServerSocket m_socket;

  public IdcSocketServer(ContentServer server, int port) throws IOException
  {
    m_server = server;
    m_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(() -> {
      while (!m_socket.isClosed())
      {
        try
        {
          Socket client = m_socket.accept();
          new Thread(() -> serve(client)).start();
        }
        catch (IOException closed)
        {
        }
      }
    }, "idc-acceptor");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort()
  {
    return m_socket.getLocalPort();
  }

  public void close() throws IOException
  {
    m_socket.close();
  }

  private void serve(Socket client)
  {
    try (Socket socket = client)
    {
      InputStream in = new BufferedInputStream(socket.getInputStream());
      String[] head = String.valueOf(IntradocProtocol.readLine(in)).split(" ");
      if (head.length < 3 || !head[0].equals("IDC-REQUEST"))
      {
        return;
      }
      DataBinder dataBinder = HdaBinderSerializer.read(new InputStreamReader(
          new ByteArrayInputStream(in.readNBytes(Integer.parseInt(head[1]))), StandardCharsets.UTF_8));
      Binder request = new Binder();
      for (Map.Entry<String, String> field : dataBinder.getLocalData().entrySet())
      {
        request.put(field.getKey(), field.getValue());
      }
      for (int i = Integer.parseInt(head[2]); i > 0; i--)
      {
        String[] file = String.valueOf(IntradocProtocol.readLine(in)).split(" ");
        request.m_files.put(file[1], new Binder.FileData(URLDecoder.decode(file[4], "UTF-8"), file[3],
            in.readNBytes(Integer.parseInt(file[2]))));
      }
      String user = request.get("IdcUser");
      Binder response;
      if (user == null || !m_server.isUser(user))
      {
        response = new Binder();
        response.put("IdcService", request.get("IdcService"));
        response.put("StatusCode", "-20");
        response.put("StatusMessage", "User '" + user + "' is not known.");
      }
      else
      {
        response = m_server.getStore().execute(user, request);
      }
      OutputStream out = new BufferedOutputStream(socket.getOutputStream());
      if (response.m_files.isEmpty())
      {
        IntradocProtocol.writeBinder(IdcHttpHandler.toDataBinder(response), "BINDER %d", out);
      }
      else
      {
        Binder.FileData file = response.m_files.values().iterator().next();
        out.write(("STREAM " + file.m_bytes.length + " " + file.m_contentType + "\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(file.m_bytes);
      }
      out.flush();
    }
    catch (IOException | RuntimeException e)
    {
      System.err.println("idc request failed: " + e);
    }
  }
}
