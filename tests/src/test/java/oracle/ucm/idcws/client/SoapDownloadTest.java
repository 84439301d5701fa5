/*
 * Checks in an item and a second revision with the SoapUploadTest helpers, then downloads the
 * first revision by dID into a named file and the latest web rendition by dDocName into a
 * directory, comparing contents and the printed MD5.
 */
package oracle.ucm.idcws.client;

import static oracle.ucm.idcws.client.SoapUploadTest.download;
import static oracle.ucm.idcws.client.SoapUploadTest.file;
import static oracle.ucm.idcws.client.SoapUploadTest.md5;
import static oracle.ucm.idcws.client.SoapUploadTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.ucm.idcws.client.model.response.CheckinResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoapDownloadTest
{
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  private String read(File file) throws Exception
  {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  @Test
  public void downloadsByIdOrNameToFileOrDirectory() throws Exception
  {
    CheckinResponse first = upload("--quiet", "--primaryFile=" + file(m_folder, "report.txt", "revision one"));
    String dDocName = first.getDDocName();
    upload("--quiet", "--primaryFile=" + file(m_folder, "report2.txt", "revision two"), "--dDocName=" + dDocName, "--checkout");

    File byId = new File(m_folder.getRoot(), "by-id.txt");
    // The dID pins the first revision, so its text comes back although a newer one exists.
    download("--quiet", "--dID=" + first.getDId(), "--outputFile=" + byId);
    assertEquals("revision one", read(byId));

    File directory = m_folder.newFolder("out");
    String printed = download("--dDocName=" + dDocName, "--RevisionSelectionMethod=Latest", "--rendition=web",
        "--outputDir=" + directory, "--md5");
    // The file in --outputDir takes the latest revision's original name, report2.txt.
    assertEquals("revision two", read(new File(directory, "report2.txt")));
    // --md5 without --md5lowercase prints upper case, so the helper's lowercase digest is
    // upper-cased.
    assertTrue(printed.contains("[MD5=" + md5("revision two").toUpperCase() + "]"));
  }
}
