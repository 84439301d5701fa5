/*
 * Runs an accept loop on a daemon thread and one thread per connection. serve reads the request
 * head, checks Proxy-Authorization against the expected Basic value and rewrites the absolute
 * request target to a path. It then relays bytes both ways until the origin closes. m_forwarded is
 * shared by all connection threads, hence the AtomicInteger.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small HTTP forward proxy on loopback for the proxy tests: it asks for Basic proxy credentials
 * (407) and forwards each request it lets through, counting them.
 */
public class ForwardProxy implements AutoCloseable
{
  private final ServerSocket m_socket;
  private final String m_expected;
  public final AtomicInteger m_forwarded = new AtomicInteger();

  public ForwardProxy(String user, String password) throws IOException
  {
    // Port 0 picks a free port, binding to loopback keeps it local, and 50 is the accept backlog.
    m_socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    // The exact header value a client must send: Basic, then base64 of user:password in UTF-8.
    m_expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    // The loop ends only when accept throws, which closing the server socket causes.
    Thread acceptor = new Thread(() -> {
      try
      {
        while (true)
        {
          Socket client = m_socket.accept();
          // Each connection gets its own thread, so a long relay does not hold up accept.
          new Thread(() -> serve(client)).start();
        }
      }
      catch (IOException closed)
      {
      }
    });
    // A daemon thread, so a proxy left open does not keep the JVM running.
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort()
  {
    return m_socket.getLocalPort();
  }

  private void serve(Socket client)
  {
    try (Socket c = client)
    {
      InputStream in = c.getInputStream();
      String[] head = readHead(in).split("\r\n");
      String[] requestLine = head[0].split(" ");
      StringBuilder forward = new StringBuilder();
      // A client sends a proxy the absolute URL, so the origin host and port are taken from it.
      URI target = URI.create(requestLine[1]);
      // Rewritten to path and query only, as an origin server expects, always as HTTP/1.1.
      forward.append(requestLine[0]).append(' ').append(target.getRawPath())
          .append(target.getRawQuery() == null ? "" : "?" + target.getRawQuery()).append(" HTTP/1.1\r\n");
      boolean authorized = false;
      for (int i = 1; i < head.length; i++)
      {
        String name = head[i].substring(0, head[i].indexOf(':')).trim();
        if (name.equalsIgnoreCase("Proxy-Authorization"))
        {
          // The credential header is checked but never forwarded; if sent twice, the last one
          // decides.
          authorized = head[i].substring(head[i].indexOf(':') + 1).trim().equals(m_expected);
        }
        else if (!name.equalsIgnoreCase("Connection") && !name.equalsIgnoreCase("Proxy-Connection"))
        {
          // Connection headers are dropped here because a fixed Connection: close is added before
          // forwarding.
          forward.append(head[i]).append("\r\n");
        }
      }
      if (!authorized)
      {
        // A Basic challenge and Connection: close; the connection then ends, so a client sends
        // credentials on a new one.
        c.getOutputStream().write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\n"
            + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return;
      }
      // Counted only once the credentials match, which is what the tests read.
      m_forwarded.incrementAndGet();
      // Connection: close makes the origin close after one response, so the pipe below reaches end
      // of stream and serve returns.
      forward.append("Connection: close\r\n\r\n");
      try (Socket server = new Socket(target.getHost(), target.getPort()))
      {
        server.getOutputStream().write(forward.toString().getBytes(StandardCharsets.ISO_8859_1));
        // Any request body is still in in, because readHead stopped at the blank line; a daemon
        // thread copies it to the origin while this thread copies the response back.
        Thread upload = new Thread(() -> pipe(in, outputOf(server)));
        upload.setDaemon(true);
        upload.start();
        pipe(server.getInputStream(), c.getOutputStream());
      }
    }
    catch (IOException e)
    {
    }
  }

  private static OutputStream outputOf(Socket socket)
  {
    try
    {
      return socket.getOutputStream();
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static void pipe(InputStream in, OutputStream out)
  {
    try
    {
      in.transferTo(out);
      out.flush();
    }
    catch (IOException closed)
    {
    }
  }

  /**
   * Reads one byte at a time so nothing past the blank line is consumed; it stops at CR LF CR LF
   * or at end of stream.
   */
  private static String readHead(InputStream in) throws IOException
  {
    ByteArrayOutputStream head = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) != -1)
    {
      head.write(b);
      byte[] bytes = head.toByteArray();
      int n = bytes.length;
      if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n')
      {
        break;
      }
    }
    // ISO-8859-1 maps each byte to one char, and trim drops the final blank line so split yields
    // no empty trailing header.
    return head.toString(StandardCharsets.ISO_8859_1.name()).trim();
  }

  public void close() throws IOException
  {
    // Only the listening socket closes, ending the accept loop; connections already being served
    // carry on.
    m_socket.close();
  }
}
