/*
 * Checks the jar launcher and the open tools that wrap the SOAP client. JarEntryClass.main is run
 * with -version and with a tool name plus --help, and its printed text is matched. runTool puts
 * the tool class, server URL and credentials in front of the given parameters and passes the array
 * to OpenToolRunner.run. The upload, search and download test carries the dDocName parsed from the
 * upload output into the later calls.
 */
package oracle.ucm.idcws.client;

import static oracle.ucm.idcws.client.SoapUploadTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.StandIn.output;
import static testsupport.StandIn.soapUrl;

import java.io.File;
import java.nio.file.Files;

import oracle.odi.sdk.opentools.OpenToolExecutionException;
import oracle.odi.sdk.opentools.OpenToolRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;

public class LauncherAndOpenToolsTest
{
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  @Test
  public void launcherPrintsRevisionsAndDispatches() throws Exception
  {
    String version = output(() -> JarEntryClass.main(new String[] { "-version" }));
    assertTrue(version.contains("DownloadTool [r122373]") && version.contains(" StorageTool [r128389]"));
    String help = output(() -> JarEntryClass.main(new String[] { "uploadtool", "--help" }));
    assertTrue(help.contains("--primaryFile    Fully-qualified path of local primary file to upload"));
  }

  private static void runTool(String tool, String... parameters) throws Exception
  {
    // Four slots come first: the qualified tool class and the URL, USERNAME and PASSWORD options;
    // runTool("ContentUpload", "-PRIMARY=f") builds a five-element array.
    String[] args = new String[parameters.length + 4];
    args[0] = "oracle.ucm.idcws.client.odi." + tool;
    args[1] = "-URL=" + soapUrl();
    args[2] = "-USERNAME=" + StandIn.USER;
    args[3] = "-PASSWORD=" + StandIn.PASSWORD;
    System.arraycopy(parameters, 0, args, 4, parameters.length);
    OpenToolRunner.run(args);
  }

  @Test
  public void openToolsUploadSearchAndDownload() throws Exception
  {
    File primary = file(m_folder, "odi.txt", "open tool");
    String uploaded = output(() -> runTool("ContentUpload", "-PRIMARY=" + primary, "-DDOCTITLE=open tool item"));
    // The regex keeps the word characters between dDocName= and ]; (?s) lets .* span line breaks,
    // and with no match replaceAll returns the whole output unchanged.
    String dDocName = uploaded.replaceAll("(?s).*dDocName=(\\w+)\\].*", "$1");
    // The name is quoted in backticks inside the query, and only dDocTitle is requested as an
    // output field.
    String found = output(() -> runTool("ContentSearch", "-QUERYTEXT=dDocName <matches> `" + dDocName + "`",
        "-OUTPUTFIELDS=dDocTitle"));
    assertTrue(found, found.contains("open tool item") && found.contains("1 of approximately 1 items"));
    File out = new File(m_folder.getRoot(), "back.txt");
    output(() -> runTool("ContentDownload", "-DDOCNAME=" + dDocName, "-OUTPUTFILE=" + out));
    assertEquals("open tool", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
  }

  @Test
  public void openToolNonProxyHostBypassesTheProxy() throws Exception
  {
    // The default ProxySelector is saved and restored in finally, so a selector set from the proxy
    // options cannot reach later tests.
    java.net.ProxySelector selector = java.net.ProxySelector.getDefault();
    try (java.net.ServerSocket closed = new java.net.ServerSocket(0))
    {
      // The port comes from a socket that is then closed, so nothing listens there; the upload can
      // only succeed if -NONPROXYHOST=127.* sends the loopback call directly.
      int deadPort = closed.getLocalPort();
      closed.close();
      File primary = file(m_folder, "direct.txt", "direct");
      String uploaded = output(() -> runTool("ContentUpload", "-PRIMARY=" + primary, "-PROXYHOST=127.0.0.1",
          "-PROXYPORT=" + deadPort, "-NONPROXYHOST=127.*"));
      assertTrue(uploaded, uploaded.contains("Upload successful."));
    }
    finally
    {
      java.net.ProxySelector.setDefault(selector);
    }
  }

  @Test
  public void missingMandatoryParameterFails() throws Exception
  {
    try
    {
      // Only the class name and -DID are given, so the mandatory URL check fails before any
      // request and its exact message is compared.
      OpenToolRunner.run(new String[] { "oracle.ucm.idcws.client.odi.ContentDownload", "-DID=1" });
      fail("ran without a URL");
    }
    catch (OpenToolExecutionException e)
    {
      assertEquals("ContentDownload property \"URL\" is mandatory.", e.getMessage());
    }
  }
}
