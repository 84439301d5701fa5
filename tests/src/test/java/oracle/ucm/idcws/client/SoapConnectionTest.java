/*
 * Exercises how the SOAP UploadTool connects, using --ping: guest and stack options, a wrong
 * password, a timeout, an authenticating proxy, and a properties file with an appended log. ping
 * builds a tool, runs setup then run inside output, and returns the printed text, which tests
 * search for the success line. Tests that change the JVM-wide ProxySelector or Authenticator
 * restore them in finally.
 */
package oracle.ucm.idcws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.StandIn.output;
import static testsupport.StandIn.soap;
import static testsupport.StandIn.soapUrl;

import java.io.File;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import javax.xml.ws.WebServiceException;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.ForwardProxy;
import testsupport.StandIn;

public class SoapConnectionTest
{
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  private static String ping(String... args) throws Exception
  {
    UploadTool tool = new UploadTool();
    return output(() -> {
      tool.setup(args);
      tool.run();
    });
  }

  @Test
  public void guestAndWebLogicStackPing() throws Exception
  {
    // With --guest, setup accepts the URL alone, without the username and password otherwise
    // required.
    assertTrue(ping("--url=" + soapUrl(), "--guest", "--ping").contains("Connection test successful."));
    assertTrue(ping(soap("--stack=wl", "--ping")).contains("Connection test successful."));
  }

  @Test
  public void wrongPasswordFails() throws Exception
  {
    try
    {
      ping("--url=" + soapUrl(), "--username=" + StandIn.USER, "--password=wrong", "--ping");
      fail("a wrong password was accepted");
    }
    catch (WebServiceException e)
    {
      // The HTTP 401 status must show in the WebServiceException message.
      assertTrue(e.getMessage().contains("401"));
    }
  }

  @Test(timeout = 60000)
  public void timeoutEndsACallThatIsNeverAnswered() throws Exception
  {
    // Serves the stand-in's WSDL with its own address in it, and never answers a call.
    HttpServer silent = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // The port can be read before start because create has already bound the server.
    String address = "127.0.0.1:" + silent.getAddress().getPort();
    // The WSDL is fetched from the StandIn server with its host and port swapped for the silent
    // server's, so the client sends its calls there.
    byte[] wsdl = new String(new URL(soapUrl() + "/GenericSoapPort?WSDL").openStream().readAllBytes(), "UTF-8")
        .replace("127.0.0.1:" + StandIn.server().getPort(), address).getBytes("UTF-8");
    silent.createContext("/", exchange -> {
      // Only GET, the WSDL fetch, is answered; any other request gets no reply and its exchange is
      // left open, so the client waits until its timeout.
      if ("GET".equals(exchange.getRequestMethod()))
      {
        exchange.sendResponseHeaders(200, wsdl.length);
        exchange.getResponseBody().write(wsdl);
        exchange.close();
      }
    });
    // Exchanges run on a cached thread pool instead of the server's dispatcher thread.
    silent.setExecutor(Executors.newCachedThreadPool());
    silent.start();
    try
    {
      // --timeout=1 must end the wait with a timed out error well inside the 60000 ms limit on the
      // test.
      ping("--url=http://" + address + "/idcws", "--guest", "--timeout=1", "--ping");
      fail("a call that was never answered succeeded");
    }
    catch (WebServiceException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("timed out"));
    }
    finally
    {
      silent.stop(0);
    }
  }

  @Test
  public void requestsGoThroughTheAuthenticatingProxy() throws Exception
  {
    // Finally restores this selector and clears the default Authenticator, both JVM-wide, so the
    // proxy settings do not reach other tests.
    ProxySelector selector = ProxySelector.getDefault();
    try (ForwardProxy proxy = new ForwardProxy("puser", "ppass"))
    {
      ping(soap("--ping", "--proxyHost=127.0.0.1", "--proxyPort=" + proxy.getPort(), "--proxyUsername=puser",
          "--proxyPassword=ppass"));
      // ForwardProxy counts only authorized requests, so at least one proves the ping went through
      // it with the right credentials.
      assertTrue(proxy.m_forwarded.get() >= 1);
    }
    finally
    {
      ProxySelector.setDefault(selector);
      Authenticator.setDefault(null);
    }
  }

  @Test
  public void logFileAppendsAndPropertiesFileSuppliesOptions() throws Exception
  {
    File log = m_folder.newFile("tool.log");
    File properties = m_folder.newFile("tool.properties");
    // Every option, including LOG_FILE_APPEND, comes from the properties file; only the two file
    // paths are on the command line.
    Files.write(properties.toPath(), ("url=" + soapUrl() + "\nusername=" + StandIn.USER + "\npassword=" + StandIn.PASSWORD
        + "\nping=true\nLOG_FILE_APPEND=true\n").getBytes("UTF-8"));
    for (int i = 0; i < 2; i++)
    {
      UploadTool tool = new UploadTool();
      tool.setup(new String[] { "--propertiesFile=" + properties, "--logFile=" + log });
      tool.run();
      // closeLog ends each run's logging before the next tool opens the same file.
      tool.closeLog();
    }
    String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
    // With limit -1, split keeps trailing empty strings, so pieces minus one counts occurrences:
    // two runs appending give 2, where an overwritten file would give 1.
    assertEquals(2, text.split("Connection test successful.", -1).length - 1);
  }
}
