/*
 * Calls StorageTool.run directly with the soap option list. A dry run reports the item as a
 * candidate for the target rule, a run with --dryRun=false applies the rule, and SearchTool reads
 * xStorageRule back; an unknown target rule must fail.
 */
package oracle.ucm.idcws.client;

import static oracle.ucm.idcws.client.SoapUploadTest.file;
import static oracle.ucm.idcws.client.SoapUploadTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testsupport.StandIn.output;
import static testsupport.StandIn.soap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoapStorageTest
{
  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();

  @Test
  public void dryRunListsThenMigrationMovesTheRule() throws Exception
  {
    String dID = upload("--quiet", "--primaryFile=" + file(m_folder, "stored.txt", "stored")).getDId();
    String dryRun = output(() -> new StorageTool().run(soap("--dID=" + dID, "--target=FusionStorageRule")));
    assertTrue(dryRun, dryRun.contains("Document with dID " + dID + " is a candidate"));

    // --dryRun=false is needed for the change; the run above only reported.
    output(() -> new StorageTool().run(soap("--dID=" + dID, "--target=FusionStorageRule", "--dryRun=false")));
    SearchTool search = new SearchTool();
    search.setup(soap("--quiet", "--dID=" + dID));
    // The search by dID returns one result, whose xStorageRule must now be the target.
    assertEquals("FusionStorageRule", search.run().getResults().get(0).getXStorageRule());
  }

  @Test
  public void unknownTargetRuleFails() throws Exception
  {
    try
    {
      // No dID is given; the unknown rule name alone must be rejected.
      output(() -> new StorageTool().run(soap("--target=NoSuchRule")));
      fail("an unknown rule was accepted");
    }
    catch (Exception e)
    {
      assertTrue(e.getMessage().contains("Target storage rule \"NoSuchRule\" not found"));
    }
  }
}
