/*
 * Sends a multipart/form-data POST for a HttpURLConnectionClient, reusing the connection setup and
 * response handling of the GET method it extends. execute has multipart build the body as a list
 * of streams and compute its exact byte length up front. It then opens the connection, adds proxy
 * credentials from the default authenticator when the client has none, streams the body in
 * fixed-length mode and lets receive take the status and cookies. multipart is public and static,
 * and HttpOraclePostMethod builds its body with it too.
 */
package oracle.stellent.ridc.protocol.http.httpurlconnection.impl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import oracle.stellent.ridc.common.http.RIDCHttpPostMethod;
import oracle.stellent.ridc.model.TransferFile;
import oracle.stellent.ridc.protocol.ProtocolException;

/**
 * A multipart/form-data POST of a {@link HttpURLConnectionClient}: the parameters, then a part per
 * file named by its binder key. The body is streamed once, so credentials are only sent up front.
 */
public class HttpURLConnectionPostMethod extends HttpURLConnectionGetMethod implements RIDCHttpPostMethod {

  /**
   * Keyed by binder key; adding a file under an existing key replaces it, while the map keeps that
   * key's first position.
   */
  final Map<String, TransferFile> files = new LinkedHashMap<String, TransferFile>();

  HttpURLConnectionPostMethod(String url, HttpURLConnectionClient client) {
    super(url, client);
  }

  @Override
  public void addFile(String name, TransferFile file) {
    files.put(name, file);
  }

  @Override
  public int execute() throws ProtocolException, IOException {
    // A random boundary makes it unlikely that the text of a parameter or file contains it.
    String boundary = "----" + UUID.randomUUID();
    List<InputStream> parts = new ArrayList<InputStream>();
    long length = multipart(boundary, parameters, files, parts);
    // The plain url is used because the parameters travel in the body, not in the query string.
    HttpURLConnection c = open(url, client.preemptiveAuthentication);
    String proxyAuthorization = (client.proxyAuthorization == null) ? proxyAuthorization(new URL(url)) : null;
    if (proxyAuthorization != null) {
      c.setRequestProperty("Proxy-Authorization", proxyAuthorization);
    }
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    // Fixed-length streaming sends the body without buffering it in memory, but the bytes written
    // must equal the declared length, so the content length each TransferFile reports has to match
    // what its stream yields.
    c.setFixedLengthStreamingMode(length);
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    try (OutputStream out = c.getOutputStream();
         InputStream body = new SequenceInputStream(Collections.enumeration(parts))) {
      // The sequence stream reads the parts one after another in list order; try-with-resources
      // closes both the sequence, which closes its parts, and the output stream.
      body.transferTo(out);
    }
    return receive(c);
  }

  /**
   * A streamed body cannot be sent again after a 407, so the credentials that the default
   * authenticator holds for the proxy the default selector picks go up front; null if none.
   */
  static String proxyAuthorization(URL target) throws IOException {
    ProxySelector selector = ProxySelector.getDefault();
    try {
      // A missing default selector gives an empty list and so a null result. Only HTTP proxies
      // with a socket address are considered, and the first one ends the search whether or not
      // credentials come back.
      for (Proxy proxy : (selector == null) ? Collections.<Proxy>emptyList() : selector.select(target.toURI())) {
        if (proxy.type() == Proxy.Type.HTTP && proxy.address() instanceof InetSocketAddress) {
          InetSocketAddress address = (InetSocketAddress) proxy.address();
          // The realm is empty and the scheme "basic", so the installed default authenticator
          // answers with whatever it holds for that proxy host and port.
          PasswordAuthentication credentials = Authenticator.requestPasswordAuthentication(address.getHostString(),
              address.getAddress(), address.getPort(), target.getProtocol(), "", "basic", target,
              Authenticator.RequestorType.PROXY);
          return (credentials == null) ? null
              : BasicAuth.authorization(credentials.getUserName(), new String(credentials.getPassword()));
        }
      }
    } catch (URISyntaxException e) {
      throw new IOException(e);
    }
    return null;
  }

  /**
   * Adds the parts of a multipart/form-data body to the list and returns its length. The bytes of
   * each file are reported to its transfer listener as they are read.
   */
  public static long multipart(String boundary, List<String[]> parameters, Map<String, TransferFile> files,
                               List<InputStream> parts) throws IOException {
    long length = 0;
    StringBuilder text = new StringBuilder();
    for (String[] parameter : parameters) {
      // Each parameter becomes a text part; the text is collected and turned into bytes only
      // together with the next file's header or the closing boundary.
      text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(parameter[0])
          .append("\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
          .append(parameter[1] == null ? "" : parameter[1]).append("\r\n");
    }
    for (Map.Entry<String, TransferFile> entry : files.entrySet()) {
      TransferFile file = entry.getValue();
      text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey())
          .append("\"; filename=\"").append(file.getFileName().replace("\"", "%22")).append("\"\r\nContent-Type: ")
          .append(file.getContentType()).append("\r\n\r\n");
      byte[] head = text.toString().getBytes(StandardCharsets.UTF_8);
      parts.add(new ByteArrayInputStream(head));
      // Lengths are counted in UTF-8 bytes, not characters. Example: a 120-byte head followed by a
      // 500-byte file adds 620.
      length += head.length + file.getContentLength();
      parts.add(file.getReportingInputStream());
      // The next chunk starts with CRLF, which ends the file part just added.
      text = new StringBuilder("\r\n");
    }
    // With no files the tail also holds all the parameter parts; with no parameters and no files
    // the whole body is "--" + boundary + "--\r\n".
    text.append("--").append(boundary).append("--\r\n");
    byte[] tail = text.toString().getBytes(StandardCharsets.UTF_8);
    parts.add(new ByteArrayInputStream(tail));
    return length + tail.length;
  }
}
