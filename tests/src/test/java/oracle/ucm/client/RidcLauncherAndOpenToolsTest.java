/*
 * Tests the jar's command-line launcher and the ODI open tools. The first test checks the
 * launcher's version listing, its usage text and dispatch to SearchTool. The second uploads a file
 * through the ContentUpload open tool and takes the dDocName from its output. It then downloads
 * that item with ContentDownload and finds it with ContentSearch over the SOAP URL.
 */
package oracle.ucm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.output;
import static testsupport.StandIn.ridcUrl;

import java.io.File;
import java.nio.file.Files;

import oracle.odi.sdk.opentools.OpenToolRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;

public class RidcLauncherAndOpenToolsTest
{
  /**
   * Gives each test a fresh folder that JUnit deletes afterwards.
   */
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  @Test
  public void launcherPrintsRevisionsUsageAndDispatchesToTheSoapTools() throws Exception
  {
    String version = output(() -> JarEntryClass.main(new String[] { "-version" }));
    assertTrue(version, version.contains("UploadTool [r122355]") && version.contains("SearchTool [r128389]"));
    // Called with no arguments, the launcher must print usage text that starts with the jar name.
    assertTrue(output(() -> JarEntryClass.main(new String[0])).startsWith("Usage: java -jar oracle.ucm.fa_client_11.1.1.jar"));
    String search = output(() -> JarEntryClass.main(new String[] { "SearchTool", "--help" }));
    assertTrue(search.contains("--SortField      Sort query results"));
  }

  @Test
  public void openToolsUploadDownloadAndSearch() throws Exception
  {
    File primary = new File(m_folder.getRoot(), "ridc-odi.txt");
    Files.write(primary.toPath(), "ridc open tool".getBytes("UTF-8"));
    String login = "-USERNAME=" + StandIn.USER;
    String password = "-PASSWORD=" + StandIn.PASSWORD;
    String uploaded = output(() -> OpenToolRunner.run(new String[] { "oracle.ucm.client.odi.ContentUpload", "-URL=" + ridcUrl(),
        login, password, "-PRIMARY=" + primary, "-HTTPLIBRARY=oracle", "-DDOCTITLE=ridc open tool" }));
    // Keeps only the word after "dDocName=" that ends at a closing bracket; for example
    // "...[dDocName=ABC123]..." gives "ABC123". When nothing matches, replaceAll returns the whole
    // output unchanged, and the download below then fails.
    String dDocName = uploaded.replaceAll("(?s).*dDocName=(\\w+)\\].*", "$1");
    File out = new File(m_folder.getRoot(), "back.txt");
    output(() -> OpenToolRunner.run(new String[] { "oracle.ucm.client.odi.ContentDownload", "-URL=" + ridcUrl(), login, password,
        "-DDOCNAME=" + dDocName, "-OUTPUTFILE=" + out }));
    assertEquals("ridc open tool", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    String found = output(() -> OpenToolRunner.run(new String[] { "oracle.ucm.client.odi.ContentSearch",
        "-URL=" + StandIn.soapUrl(), login, password, "-QUERYTEXT=dDocName <matches> `" + dDocName + "`" }));
    assertTrue(found, found.contains("ridc open tool"));
  }
}
