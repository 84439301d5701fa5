/*
 * Tests UploadTool over SOAP and holds helpers the other SOAP tests import. file writes a
 * temporary file, upload runs one checkin and returns its response, download returns the printed
 * text of a DownloadTool run, and md5 gives a lowercase hex digest. Each helper builds a fresh
 * tool and calls setup before run, passing options through soap. Tests cover new items and
 * revisions, the -22 checkout status, alternate files and metadata, threaded directory uploads,
 * and a ping whose user does not match.
 */
package oracle.ucm.idcws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.StandIn.output;
import static testsupport.StandIn.soap;
import static testsupport.StandIn.soapUrl;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import oracle.ucm.idcws.client.model.response.CheckinResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.StandIn;

public class SoapUploadTest
{
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  /**
   * Static and given the folder so classes with their own TemporaryFolder rule can share it; the
   * text is written as UTF-8.
   */
  static File file(TemporaryFolder folder, String name, String text) throws Exception
  {
    File file = new File(folder.getRoot(), name);
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  /**
   * Fails the calling test unless exactly one checkin succeeded, then returns that response; no
   * logout is made.
   */
  static CheckinResponse upload(String... options) throws Exception
  {
    UploadTool tool = new UploadTool();
    tool.setup(soap(options));
    Map<Integer, CheckinResponse> done = tool.run().getSuccessfulCheckinsKeyedByTaskNum();
    assertEquals(1, done.size());
    return done.values().iterator().next();
  }

  static String download(String... options) throws Exception
  {
    DownloadTool tool = new DownloadTool();
    return output(() -> {
      tool.setup(soap(options));
      tool.run();
    });
  }

  @Test
  public void newItemGetsServerNameAndRevisionNeedsCheckout() throws Exception
  {
    File first = file(m_folder, "first.txt", "one");
    File second = file(m_folder, "second.txt", "two");
    // One-element arrays let the lambda store results, since a lambda can only capture effectively
    // final locals.
    String[] printed = new String[1];
    CheckinResponse[] created = new CheckinResponse[1];
    printed[0] = output(() -> created[0] = upload("--primaryFile=" + first));
    String dDocName = created[0].getDDocName();
    // Without --quiet the upload prints the new dID and dDocName in this bracketed form.
    assertTrue(printed[0].contains("[dID=" + created[0].getDId() + " | dDocName=" + dDocName + "]"));
    assertEquals("first.txt", created[0].getDOriginalName());
    // 3 is the byte length of the UTF-8 text one.
    assertEquals(3, created[0].getDFileSize());

    try
    {
      // A revision by dDocName without --checkout must be refused while the item is not checked
      // out.
      upload("--quiet", "--primaryFile=" + second, "--dDocName=" + dDocName);
      fail("a revision of an item not checked out was accepted");
    }
    catch (IllegalStateException e)
    {
      assertTrue(e.getMessage().contains("not checked out"));
    }
    CheckinResponse revision = upload("--quiet", "--primaryFile=" + second, "--dDocName=" + dDocName, "--checkout");
    assertEquals(dDocName, revision.getDDocName());
    assertTrue(download("--dDocName=" + dDocName, "--md5Only", "--md5lowercase").contains("[MD5=b8a9f715dbb64fd5c56e7783c6820a61]"));
  }

  @Test
  public void checkoutOfCheckedOutItemFailsUnlessNeg22IsIgnored() throws Exception
  {
    File file = file(m_folder, "twice.txt", "twice");
    String dDocName = upload("--quiet", "--primaryFile=" + file).getDDocName();
    UploadTool checkout = new UploadTool();
    checkout.setup(soap("--quiet"));
    // A separate tool checks the item out, so the checkout made by the next upload returns -22.
    checkout.checkout(dDocName, false);
    try
    {
      // With ignoring turned off, -22 becomes an IllegalStateException.
      upload("--quiet", "--primaryFile=" + file, "--dDocName=" + dDocName, "--checkout", "--ignoreCheckoutErrorNeg22=false");
      fail("-22 was ignored");
    }
    catch (IllegalStateException e)
    {
      assertTrue(e.getMessage().contains("already checked out"));
    }
    String[] printed = new String[1];
    // Without the option the -22 status is ignored and the upload goes on, printing the note
    // checked below.
    printed[0] = output(() -> upload("--primaryFile=" + file, "--dDocName=" + dDocName, "--checkout"));
    assertTrue(printed[0].contains("ignoring checkout status code -22"));
  }

  @Test
  public void alternateFilesAndCustomMetadataAreStored() throws Exception
  {
    File primary = file(m_folder, "main.txt", "main");
    File alternate = file(m_folder, "alt.txt", "alternate text");
    String withAlternate = upload("--quiet", "--primaryFile=" + primary, "--alternateFile=" + alternate,
        "--k0=xComments", "--v0=from the test").getDId();
    // md5 returns lowercase hex, matching --md5lowercase.
    assertTrue(download("--dID=" + withAlternate, "--rendition=alternate", "--md5Only", "--md5lowercase")
        .contains("[MD5=" + md5("alternate text") + "]"));
    // --generateAlternate needs no alternate file; only the download of an alternate rendition is
    // checked.
    String generated = upload("--quiet", "--primaryFile=" + primary, "--generateAlternate").getDId();
    assertTrue(download("--dID=" + generated, "--rendition=alternate", "--md5Only").contains("Download successful."));

    SearchTool search = new SearchTool();
    String found = output(() -> {
      // --fields=xComments makes the search print the value stored with --k0 and --v0.
      search.setup(soap("--quiet", "--dID=" + withAlternate, "--fields=xComments"));
      search.run();
    });
    assertTrue(found.contains("from the test"));
  }

  /**
   * Lowercased so it compares directly with --md5lowercase output; callers upper-case it for plain
   * --md5.
   */
  static String md5(String text) throws Exception
  {
    return oracle.ucm.idcws.client.utils.ClientUtils.asHex(
        java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))).toLowerCase();
  }

  @Test
  public void directoryUploadChecksInEveryFileOnThreads() throws Exception
  {
    File directory = m_folder.newFolder("bulk");
    for (int i = 0; i < 5; i++)
    {
      Files.write(new File(directory, "bulk" + i + ".txt").toPath(), ("bulk " + i).getBytes("UTF-8"));
    }
    UploadTool tool = new UploadTool();
    // Five files on three threads: each must be one successful checkin and none may fail.
    tool.setup(soap("--quiet", "--directory=" + directory, "--threads=3"));
    UploadTool.UploadResults results = tool.run();
    assertEquals(5, results.getSuccessfulCheckinsKeyedByTaskNum().size());
    assertTrue(results.getAllFailedCheckinsKeyedByTaskNum().isEmpty());

    UploadTool empty = new UploadTool();
    // An empty directory gives a run with no checkins, not an error.
    empty.setup(soap("--quiet", "--directory=" + m_folder.newFolder("empty")));
    assertTrue(empty.run().getSuccessfulCheckinsKeyedByTaskNum().isEmpty());
  }

  @Test
  public void pingRejectsAnotherUser() throws Exception
  {
    UploadTool tool = new UploadTool();
    // --passwordRequired=false lets setup pass with a username and no password, but the server
    // then reports the anonymous user.
    tool.setup(new String[] { "--url=" + soapUrl(), "--username=" + StandIn.USER, "--passwordRequired=false", "--ping" });
    try
    {
      output(() -> tool.run());
      fail("the anonymous user passed as " + StandIn.USER);
    }
    catch (IllegalStateException e)
    {
      // The ping compares the user the server reports with the one given and throws when they
      // differ.
      assertTrue(e.getMessage(), e.getMessage().contains("unexpectedly returned user \"anonymous\""));
    }
  }
}
