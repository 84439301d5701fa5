/*
 * setupError runs setup on a fresh UploadTool and returns its IllegalStateException message, which
 * tests match for each missing or blank option; --version and --help instead return true.
 */
package oracle.ucm.idcws.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The setup rules every SOAP tool rests on, before any request is sent.
 */
public class SetupRulesTest
{
  private static String setupError(String... args)
  {
    try
    {
      new UploadTool().setup(args);
    }
    catch (IllegalStateException e)
    {
      return e.getMessage();
    }
    // Reaching here means setup accepted the options; fail throws, and the return exists only
    // because the method needs one.
    fail("setup accepted " + String.join(" ", args));
    return null;
  }

  @Test
  public void missingAndBlankUrlHaveTheirOwnMessages()
  {
    assertTrue(setupError("--quiet").contains("Program option \"url\" must be provided"));
    assertTrue(setupError("--quiet", "--url= ").contains("Invalid value \" \" provided for program option \"url\""));
  }

  @Test
  public void usernameAndPasswordAreRequired()
  {
    String url = "--url=http://127.0.0.1:1/idcws";
    assertTrue(setupError("--quiet", url).contains("\"username\" must be provided"));
    assertTrue(setupError("--quiet", url, "--username=weblogic").contains("\"password\" must be provided"));
  }

  @Test
  public void versionAndHelpEndEarly()
  {
    // Both return true although no URL or credentials are given, unlike the cases above that
    // throw.
    assertTrue(new DownloadTool().setup(new String[] { "--version" }));
    assertTrue(new StorageTool().setup(new String[] { "--help" }));
  }
}
