/*
 * Searches with SearchTool over items checked in once for the class: three titled searchable 1 to
 * 3, and one item with an old and a new revision. search runs a SearchTool with the soap option
 * list and returns its results. ids turns the results into dIDs in result order, so tests compare
 * exact lists.
 */
package oracle.ucm.idcws.client;

import static oracle.ucm.idcws.client.SoapUploadTest.file;
import static oracle.ucm.idcws.client.SoapUploadTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.output;
import static testsupport.StandIn.soap;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoapSearchTest
{
  /**
   * A class rule, because the files are written once in checkIn and shared by every test.
   */
  @ClassRule
  public static TemporaryFolder s_folder = new TemporaryFolder();

  /** dIDs of the items of this test, all titled "searchable <n>", the second in folder /Contracts. */
  private static final List<String> s_ids = new ArrayList<String>();
  /**
   * dID of the revision titled searchable new, the second revision of the item first checked in as
   * searchable old.
   */
  private static String s_revised;

  @BeforeClass
  public static void checkIn() throws Exception
  {
    for (int i = 1; i <= 3; i++)
    {
      // xCollectionID is 1 only for the second item, the one the list comment places in
      // /Contracts.
      s_ids.add(upload("--quiet", "--primaryFile=" + file(s_folder, "s" + i + ".txt", "searchable " + i),
          "--dDocTitle=searchable " + i, "--k0=xCollectionID", "--v0=" + (i == 2 ? "1" : "0")).getDId());
    }
    String dDocName = upload("--quiet", "--primaryFile=" + file(s_folder, "old.txt", "old"), "--dDocTitle=searchable old").getDDocName();
    s_revised = upload("--quiet", "--primaryFile=" + file(s_folder, "new.txt", "new"), "--dDocTitle=searchable new",
        "--dDocName=" + dDocName, "--checkout").getDId();
  }

  private static SearchTool.SearchResults search(String... options) throws Exception
  {
    SearchTool tool = new SearchTool();
    tool.setup(soap(options));
    return tool.run();
  }

  private static List<String> ids(SearchTool.SearchResults results)
  {
    List<String> ids = new ArrayList<String>();
    for (SearchTool.SearchResult result : results.getResults())
    {
      ids.add(result.getDID());
    }
    return ids;
  }

  @Test
  public void fieldOperatorsSortAndPaging() throws Exception
  {
    // The filters leave the three numbered items and searchable new, sorted by ascending dID;
    // StartRow 2 to EndRow 3 returns the second and third.
    SearchTool.SearchResults page = search("--quiet", "--dDocTitle^=searchable ", "--dDocTitle!%=ld", "--dID>=" + s_ids.get(0),
        "--SortField=dID", "--SortOrder=ASC", "--StartRow=2", "--EndRow=3");
    // The total counts all 4 matches, not only the two rows on the page.
    assertEquals(4, page.getTotalRows());
    assertEquals(List.of(s_ids.get(1), s_ids.get(2)), ids(page));
    // SortSpec dID DESC is given with an ascending SortField and SortOrder; getting only
    // s_revised, the last item checked in, shows that SortSpec decides.
    page = search("--quiet", "--dDocTitle^=searchable ", "--dDocTitle!%=ld", "--SortSpec=dID DESC", "--SortField=dID",
        "--SortOrder=ASC", "--EndRow=1");
    assertEquals(List.of(s_revised), ids(page));
    // Only searchable 3 ends in 3, and a ResultCount above the match count adds no rows.
    assertEquals(List.of(s_ids.get(2)), ids(search("--quiet", "--dDocTitle$=3", "--dDocTitle%=able", "--ResultCount=5")));
  }

  @Test
  public void allDocsFindsOldRevisionsAndFieldsArePrinted() throws Exception
  {
    // The old title belongs to a revision that is no longer the latest, so only --allDocs finds
    // it.
    assertEquals(0, search("--quiet", "--dDocTitle=searchable old").getTotalRows());
    assertEquals(1, search("--quiet", "--dDocTitle=searchable old", "--allDocs").getTotalRows());
    String printed = output(() -> search("--dID=" + s_revised, "--fields=dRevisionID,dOriginalName", "--defaultFields=false"));
    // With --defaultFields=false, only the chosen fields are printed as a header, then each row's
    // values: revision 2 and new.txt.
    assertTrue(printed, printed.contains("dRevisionID dOriginalName") && printed.contains("2 new.txt"));
    assertTrue(printed.contains("1 of approximately 1 items"));
  }

  @Test
  public void collectionPathNarrowsToTheFolder() throws Exception
  {
    assertEquals(List.of(s_ids.get(1)), ids(search("--quiet", "--collectionPath=/Contracts", "--dDocTitle^=searchable")));
  }
}
