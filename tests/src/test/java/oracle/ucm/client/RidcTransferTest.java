/*
 * Runs the upload and download tools over HTTP against the server that ridc points them at, with
 * the first argument to ridc (URLCONNECTION or ORACLE) choosing the HTTP library. The upload and
 * download helpers build a new tool for each call and run setup, run and logout in that order.
 * They return the single checkin response or the printed text. Tests chain these calls: the
 * dDocName or dID from one upload feeds later revisions, metadata lookups and downloads. A local
 * HttpServer serves a chunked body for the one case that needs it.
 */
package oracle.ucm.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.StandIn.output;
import static testsupport.StandIn.ridc;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import oracle.stellent.ridc.model.DataBinder;
import oracle.ucm.client.model.response.CheckinResponse;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The RIDC UploadTool and DownloadTool over HTTP, through both HTTP libraries.
 */
public class RidcTransferTest
{
  /**
   * Passed as the first argument of ridc to pick the HTTP library; tests mix both, sometimes
   * within one test.
   */
  static final String URLCONNECTION = "httpurlconnection";
  static final String ORACLE = "oracle";

  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  /**
   * Writes the text as UTF-8 to a new file of that name in the per-test temporary folder and
   * returns it, so its path can go straight into --primaryFile.
   */
  File file(String name, String text) throws Exception
  {
    File file = new File(m_folder.getRoot(), name);
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  static CheckinResponse upload(String[] args) throws Exception
  {
    UploadTool tool = new UploadTool();
    tool.setup(args);
    // Successful checkins are keyed by task number; logout comes before the size check, so a wrong
    // count still ends the session.
    Map<Integer, CheckinResponse> done = tool.run().getSuccessfulCheckinsKeyedByTaskNum();
    tool.logout();
    // Exactly one successful checkin is required, so the map's only value is the response handed
    // back.
    assertEquals(1, done.size());
    return done.values().iterator().next();
  }

  static String download(String[] args) throws Exception
  {
    DownloadTool tool = new DownloadTool();
    // Setup, run and logout all happen inside the block, so whatever they print is part of the
    // text callers search for the MD5 line.
    return output(() -> {
      tool.setup(args);
      tool.run();
      tool.logout();
    });
  }

  @Test
  public void uploadWithAlternateMetadataAndRevision() throws Exception
  {
    // --k0 and --v0 pair a metadata field with its value; the DOC_INFO request below reads
    // xComments back to prove the pair was stored.
    CheckinResponse first = upload(ridc(URLCONNECTION, "--quiet", "--primaryFile=" + file("one.txt", "one"),
        "--alternateFile=" + file("one.alt", "alternate"), "--k0=xComments", "--v0=custom"));
    String dDocName = first.getDDocName();
    assertEquals("one.txt", first.getDOriginalName());

    UploadTool info = new UploadTool();
    info.setup(ridc(URLCONNECTION, "--quiet"));
    // A second tool, set up without a file, only sends a raw DOC_INFO request for the first
    // revision's dID.
    DataBinder request = info.createServiceRequest("DOC_INFO");
    request.putLocal("dID", first.getDId());
    assertEquals("custom", info.sendRequest(request).getResponseAsBinder().getLocal("xComments"));

    // A new revision of an existing dDocName needs --checkout, because nothing checked the item
    // out after the first upload.
    upload(ridc(URLCONNECTION, "--quiet", "--primaryFile=" + file("two.txt", "two"), "--dDocName=" + dDocName, "--checkout"));
    // Latest picks the newest revision, and --md5lowercase makes the printed digest lower case.
    assertTrue(download(ridc(ORACLE, "--dDocName=" + dDocName, "--RevisionSelectionMethod=Latest", "--md5Only",
        "--md5lowercase")).contains("[MD5=b8a9f715dbb64fd5c56e7783c6820a61]"));
    // The dID reaches the first revision's alternate rendition even after a second revision;
    // without --md5lowercase the digest is expected in upper case.
    assertTrue(download(ridc(ORACLE, "--dID=" + first.getDId(), "--rendition=alternate", "--md5Only"))
        .contains("[MD5=" + "A13A40F51BB5A8BD2A918D20D2E1FA41" + "]"));
  }

  @Test
  public void checkoutErrorNeg22FailsWhenNotIgnored() throws Exception
  {
    String dDocName = upload(ridc(ORACLE, "--quiet", "--primaryFile=" + file("held.txt", "held"))).getDDocName();
    upload(ridc(ORACLE, "--quiet", "--primaryFile=" + file("held2.txt", "held 2"), "--dDocName=" + dDocName, "--checkout",
        "--generateAlternate"));
    UploadTool checkout = new UploadTool();
    checkout.setup(ridc(ORACLE, "--quiet"));
    // This separate tool checks the item out and keeps it, so the next --checkout upload meets the
    // -22 status for an item already checked out.
    checkout.checkout(dDocName, false);
    try
    {
      // With --ignoreCheckoutErrorNeg22=false, the -22 status must end the upload with an
      // exception.
      upload(ridc(ORACLE, "--quiet", "--primaryFile=" + file("held3.txt", "held 3"), "--dDocName=" + dDocName,
          "--checkout", "--ignoreCheckoutErrorNeg22=false"));
      fail("-22 was ignored");
    }
    catch (Exception e)
    {
      // The message doubles as the assertion text, so a failure shows what was actually thrown.
      assertTrue(e.getMessage(), e.getMessage().contains("already checked out"));
    }
  }

  @Test
  public void progressBarAndDirectoryUpload() throws Exception
  {
    // With --progressBar and no --quiet, the printed text must hold both the progress heading and
    // the bar's caret characters.
    String printed = output(() -> upload(ridc(ORACLE, "--primaryFile=" + file("bar.txt", "progress"), "--progressBar")));
    assertTrue(printed, printed.contains("upload progress %") && printed.contains("^^"));

    File directory = m_folder.newFolder("bulk");
    for (int i = 0; i < 4; i++)
    {
      Files.write(new File(directory, "b" + i + ".txt").toPath(), ("bulk " + i).getBytes("UTF-8"));
    }
    UploadTool tool = new UploadTool();
    // Four files on two threads: each must become one successful checkin and none may fail.
    tool.setup(ridc(URLCONNECTION, "--quiet", "--directory=" + directory, "--threads=2"));
    UploadTool.UploadResults results = tool.run();
    assertEquals(4, results.getSuccessfulCheckinsKeyedByTaskNum().size());
    assertTrue(results.getAllFailedCheckinsKeyedByTaskNum().isEmpty());

    UploadTool empty = new UploadTool();
    // An empty directory is not an error; run finishes with no checkins.
    empty.setup(ridc(URLCONNECTION, "--quiet", "--directory=" + m_folder.newFolder("empty")));
    assertTrue(empty.run().getSuccessfulCheckinsKeyedByTaskNum().isEmpty());
  }

  @Test
  public void downloadOfAChunkedStreamWithoutContentLength() throws Exception
  {
    // Port 0 lets the system pick a free loopback port, which is read back below to build the URL.
    HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    chunked.createContext("/cs/idcplg", exchange -> {
      exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
      // A response length of 0 makes HttpServer send the body chunked, with no Content-Length,
      // which is the case the download must handle.
      exchange.sendResponseHeaders(200, 0);
      exchange.getResponseBody().write("named".getBytes("UTF-8"));
      exchange.close();
    });
    chunked.start();
    try
    {
      // The handler answers every request under /cs/idcplg with the same body, so --dID=1 and the
      // credentials only have to pass the tool's setup.
      String url = "--url=http://127.0.0.1:" + chunked.getAddress().getPort() + "/cs/idcplg";
      assertTrue(download(new String[] { url, "--username=weblogic", "--password=welcome1", "--dID=1", "--md5Only",
          "--md5lowercase", "--verbose" }).contains("[MD5=" + "72b49a243cef20220b110e1a0ccbb93c" + "]"));
    }
    finally
    {
      // Stopping with delay 0 frees the port even when the assertion fails.
      chunked.stop(0);
    }
  }

  @Test
  public void downloadToOutputFileAndDirectoryButNotOutsideIt() throws Exception
  {
    CheckinResponse item = upload(ridc(URLCONNECTION, "--quiet", "--primaryFile=" + file("named.txt", "named")));
    File out = new File(m_folder.getRoot(), "copy.txt");
    download(ridc(URLCONNECTION, "--quiet", "--dID=" + item.getDId(), "--outputFile=" + out));
    assertEquals("named", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    File directory = m_folder.newFolder("out");
    download(ridc(ORACLE, "--quiet", "--dDocName=" + item.getDDocName(), "--outputDir=" + directory));
    assertTrue(new File(directory, "named.txt").isFile());

    // --primaryName stores an original name with a parent-directory step, which a download into
    // --outputDir must refuse.
    CheckinResponse escaping = upload(ridc(URLCONNECTION, "--quiet", "--primaryFile=" + file("plain.txt", "x"),
        "--primaryName=../escaped.txt"));
    try
    {
      // Only an IllegalStateException about the directory counts; any other exception fails the
      // test.
      download(ridc(URLCONNECTION, "--quiet", "--dID=" + escaping.getDId(), "--outputDir=" + directory));
      fail("wrote outside the directory");
    }
    catch (IllegalStateException e)
    {
      assertTrue(e.getMessage().contains("resolves outside of directory"));
    }
  }

  @Test
  public void pingCorrectsTheUrl() throws Exception
  {
    // Both the URL without its /idcplg suffix and a variant with /_dav in place of /cs must still
    // pass the ping.
    String cs = testsupport.StandIn.ridcUrl().replace("/idcplg", "");
    for (String url : new String[] { cs, cs.replace("/cs", "/_dav") })
    {
      UploadTool tool = new UploadTool();
      String printed = output(() -> {
        tool.setup(new String[] { "--url=" + url, "--username=weblogic", "--password=welcome1", "--ping" });
        tool.run();
      });
      assertTrue(url, printed.contains("Connection test successful."));
    }
  }
}
