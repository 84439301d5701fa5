package oracle.ucm.client;

import static oracle.ucm.client.RidcTransferTest.ORACLE;
import static oracle.ucm.client.RidcTransferTest.URLCONNECTION;
import static oracle.ucm.client.RidcTransferTest.download;
import static oracle.ucm.client.RidcTransferTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.StandIn.output;
import static testsupport.StandIn.ridc;
import static testsupport.StandIn.ridcUrl;

import java.io.File;
import java.net.Authenticator;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.auth.impl.BasicCredentials;
import oracle.stellent.ridc.common.http.RIDCHttpMethod;
import oracle.stellent.ridc.protocol.http.AuthenticationHandler;
import oracle.stellent.ridc.protocol.http.IdcHttpClientConfig;
import oracle.stellent.ridc.protocol.http.oracle.impl.HttpOracleClient;
import oracle.stellent.ridc.protocol.http.oracle.impl.HttpOracleGetMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.ForwardProxy;
import testsupport.StandIn;

/**
 * The RIDC client's connection options.
 */
public class RidcConnectionTest
{
  /**
   * JUnit gives each test a new empty folder and deletes it afterwards, so file names can repeat
   * across tests.
   */
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  /** Signs the user "handled" in as the stand-in's user. */
  public static class ViaHandler implements AuthenticationHandler
  {
    public void authenticate(IdcContext context, RIDCHttpMethod method)
    {
      if ("handled".equals(context.getUser()))
      {
        method.setRequestHeader("Authorization", "Basic "
            + Base64.getEncoder().encodeToString((StandIn.USER + ":" + StandIn.PASSWORD).getBytes(StandardCharsets.UTF_8)));
      }
    }
  }

  /**
   * Writes the text as UTF-8 under the temporary folder, replacing any file with that name, and
   * returns that file.
   */
  private File file(String name, String text) throws Exception
  {
    File file = new File(m_folder.getRoot(), name);
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  /**
   * If setup and run throw nothing, fail() raises an AssertionError. That is an Error, not an
   * Exception, so the catch below does not swallow it and the test fails with the arguments shown.
   */
  private static void expectFailure(String expected, String... args)
  {
    try
    {
      UploadTool tool = new UploadTool();
      output(() -> {
        tool.setup(args);
        tool.run();
      });
      fail("accepted " + String.join(" ", args));
    }
    catch (Exception e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains(expected));
    }
  }

  @Test
  public void wrongPasswordAndUnknownLibraryFail() throws Exception
  {
    for (String library : new String[] { URLCONNECTION, ORACLE })
    {
      expectFailure("401", "--url=" + ridcUrl(), "--username=weblogic", "--password=wrong", "--httpLibrary=" + library, "--ping");
    }
    // Expects the message that Enum.valueOf gives for a name that is not a constant.
    expectFailure("No enum constant", ridc("nosuchlibrary", "--ping"));
  }

  @Test
  public void oracleClientKeepsTheSessionCookieAfterResetState() throws Exception
  {
    HttpOracleClient client = new HttpOracleClient(new IdcHttpClientConfig(ridcUrl()));
    client.resetState();
    client.setCredentials("any", new BasicCredentials(StandIn.USER, StandIn.PASSWORD));
    HttpOracleGetMethod ping = client.getGetMethod(ridcUrl());
    ping.addParameter("IdcService", "PING_SERVER");
    assertEquals(200, ping.execute());
    ping.releaseConnection();
    assertFalse(client.getCookies().isEmpty());
  }

  @Test
  public void socketConnectionNamesTheUser() throws Exception
  {
    // No password is passed, because the socket server trusts the IdcUser named in the request
    // once it is a configured user.
    String url = "--url=idc://127.0.0.1:" + StandIn.server().getIdcPort();
    String dID = upload(new String[] { url, "--username=weblogic", "--quiet", "--primaryFile=" + file("idc.txt", "idc") }).getDId();
    assertTrue(download(new String[] { url, "--username=weblogic", "--dID=" + dID, "--md5Only" }).contains("Download successful."));
  }

  @Test
  public void jaxwsConnectionChecksInAndDownloads() throws Exception
  {
    // The download passes no password. The JAX-WS handler then falls back to IdcUser and only
    // checks that the user is configured.
    String url = "--url=http://127.0.0.1:" + StandIn.server().getPort() + "/idcnativews";
    String dID = upload(new String[] { url, "--username=weblogic", "--password=welcome1", "--quiet",
        "--primaryFile=" + file("native.txt", "native"), "--jaxwsPolicy=oracle/wss_http_token_client_policy" }).getDId();
    File out = new File(m_folder.getRoot(), "native-copy.txt");
    download(new String[] { url, "--username=weblogic", "--dID=" + dID, "--outputFile=" + out, "--quiet" });
    assertEquals("native", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
  }

  @Test
  public void authProxyCookiesAndAuthHandlerSignIn() throws Exception
  {
    String authProxy = "--authProxy=http://127.0.0.1:" + StandIn.server().getPort() + "/authproxy";
    String dID = upload(new String[] { "--url=" + ridcUrl(), authProxy, "--quiet", "--primaryFile=" + file("p.txt", "proxy") }).getDId();
    assertTrue(download(new String[] { "--url=" + ridcUrl(), authProxy, "--dID=" + dID, "--md5Only", "--httpLibrary=oracle" })
        .contains("Download successful."));
    // The wrong password alone would be answered 401, so this only succeeds if ViaHandler's header
    // replaces the one the tool builds.
    assertTrue(download(new String[] { "--url=" + ridcUrl(), "--username=handled", "--password=wrong", "--dID=" + dID,
        "--md5Only", "--authHandler=" + ViaHandler.class.getName() }).contains("Download successful."));
  }

  @Test
  public void requestsGoThroughTheProxyUnlessTheHostIsExcluded() throws Exception
  {
    ProxySelector selector = ProxySelector.getDefault();
    try (ForwardProxy proxy = new ForwardProxy("puser", "ppass"))
    {
      String[] options = { "--quiet", "--proxyHost=127.0.0.1", "--proxyPort=" + proxy.getPort(), "--proxyUsername=puser",
          "--proxyPassword=ppass" };
      for (String library : new String[] { URLCONNECTION, ORACLE })
      {
        // The count is taken again for each library, so each library's upload must add at least
        // one forwarded request on its own.
        int before = proxy.m_forwarded.get();
        String[] args = concat(ridc(library, options), "--primaryFile=" + file("via.txt", "via proxy"));
        upload(args);
        assertTrue(library, proxy.m_forwarded.get() > before);
      }
      // Each setup wraps the default selector, as one run of the tool does once.
      ProxySelector.setDefault(selector);
      // The host list 127.* matches the server's address, so this upload must go direct and leave
      // the proxy count unchanged.
      int before = proxy.m_forwarded.get();
      upload(concat(ridc(URLCONNECTION, options), "--nonProxyHosts=localhost|127.*", "--primaryFile=" + file("direct.txt", "direct")));
      assertEquals(before, proxy.m_forwarded.get());
    }
    finally
    {
      // Runs even after a failure, restoring the selector and clearing any global Authenticator
      // the runs may have set, so later tests are not affected.
      ProxySelector.setDefault(selector);
      Authenticator.setDefault(null);
    }
  }

  private static String[] concat(String[] args, String... more)
  {
    // Example: {a, b} and {c} give {a, b, c}.
    String[] all = java.util.Arrays.copyOf(args, args.length + more.length);
    System.arraycopy(more, 0, all, args.length, more.length);
    return all;
  }

  @Test
  public void passwordFileTimeoutLoggingAndLogFile() throws Exception
  {
    // The file holds the password followed by a newline, so the tool must tolerate that trailing
    // line break.
    File passwordFile = file("password.txt", StandIn.PASSWORD + "\n");
    File log = new File(m_folder.getRoot(), "ridc.log");
    String printed = output(() -> {
      UploadTool tool = new UploadTool();
      tool.setup(new String[] { "--url=" + ridcUrl(), "--username=weblogic", "--passwordFile=" + passwordFile, "--socketTimeout=5",
          "--httpLibrary=oracle", "--RIDCLogging", "--logFile=" + log, "--ping" });
      tool.run();
      // Closing the log inside the captured block means the log file is written out before it is
      // read below.
      tool.closeLog();
    });
    assertTrue(printed.contains("[TRACE]") && printed.contains("GET response status: 200"));
    assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("Connection test successful."));
  }
}
