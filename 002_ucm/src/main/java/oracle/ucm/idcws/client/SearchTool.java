/*
 * Runs a document search against a content server from the command line, prints the hits as a text
 * table and returns them as objects. main calls the inherited setup first and then run, and always
 * logs out and closes the log afterwards. run reads the shared options processor. If a collection
 * path is given, it first resolves it to an ID with a separate service call and writes that ID
 * back into the options. It then builds and sends one search request, formats each result row from
 * a configurable column map, and collects the rows into SearchResults.
 */
package oracle.ucm.idcws.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.GenericUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;
import oracle.ucm.idcws.client.utils.SearchUtils;
import oracle.ucm.idcws.generic.obj.Generic;
import oracle.ucm.idcws.generic.obj.ResultSet;

/**
 * Supplies its header, usage text, option resources and revision to AbstractTool through the
 * overridden hooks, and adds the search workflow in run.
 */
public class SearchTool
  extends AbstractTool
{
  /**
   * Returned by getToolHeader.
   */
  private static final String TOOL = "Oracle WebCenter Content Document Search Utility";
  
  /**
   * Package-qualified resource path handed to AbstractTool through
   * getToolRestrictionsOptionsResource.
   */
  private static final String TOOL_RESTRICTIONS_OPTIONS_RESOURCE = "oracle/ucm/client/SearchTool.properties";
  
  /**
   * Bare resource name handed to AbstractTool through getToolDefaultOptionsResource.
   */
  private static final String TOOL_DEFAULT_OPTIONS_RESOURCE = "SearchTool.properties";
  
  /**
   * Exit status is 1 when construction, setup or run throws, and 0 after a completed run; an early
   * return from setup ends main without calling System.exit.
   */
  public static void main(String[] args)
  {
    try
    {
      SearchTool tool = new SearchTool();
      try
      {
        // A true result skips the search, but the finally block below still logs out and closes
        // the log.
        boolean terminateEarly = tool.setup(args);
        if (terminateEarly) {
          return;
        }
        tool.run();
      }
      catch (Exception e)
      {
        // The message is always logged, but the stack trace only when neither silent nor quiet
        // output is set.
        tool.log();
        tool.log("Error - " + e.getMessage());
        if ((!tool.isSilent()) && (!tool.isQuiet())) {
          tool.log(e);
        }
        // Rethrown so the outer catch sets exit status 1, after the finally block has cleaned up.
        throw e;
      }
      finally
      {
        // Runs on every path, including the early return and the failure path, before any exit
        // call.
        tool.logout();
        tool.closeLog();
      }
      System.exit(0);
    }
    catch (Exception e)
    {
      System.exit(1);
    }
  }
  
  /**
   * Returns null for a ping request and otherwise a filled SearchResults. A null response raises
   * IllegalStateException, and a server-reported error is raised by throwOnResponseError.
   */
  public SearchResults run()
    throws Exception
  {
    ProgramOptionsProcessor op = getOptionsProcessor();
    
    // Accepted under either option name, with false as the default passed in; a ping skips the
    // search entirely.
    boolean ping = ClientUtils.getBooleanValue(op.get("ping", "testConnection"), false, true);
    if (ping)
    {
      ping();
      return null;
    }
    // The path may be given under any of three names. The resolved ID is put into the options
    // before buildQueryString runs, so the xCollectionID clause there can pick it up.
    String dCollectionPath = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dCollectionPath", "xCollectionPath", "collectionPath"));
    if (dCollectionPath != null)
    {
      String xCollectionID = getCollectionId(dCollectionPath);
      op.put("xCollectionID", xCollectionID);
    }
    Generic request = createServiceRequest("GET_SEARCH_RESULTS");
    // The server flags are sent as the strings 1 and 0.
    boolean useSearchCache = ClientUtils.getBooleanValue(op.get("useSearchCache"), false, true);
    GenericUtils.addRequestProperty(request, "UseSearchCache", useSearchCache ? "1" : "0");
    // The sense is inverted: triggerRowsCount defaults to true, which sends
    // DisableTotalItemsSearchQuery=0, and false sends 1.
    boolean triggerRowsCount = ClientUtils.getBooleanValue(op.get("triggerRowsCount", "totalRowsCount"), true, true);
    GenericUtils.addRequestProperty(request, "DisableTotalItemsSearchQuery", triggerRowsCount ? "0" : "1");
    
    // allDocs wins over any engine option, which is read only in the else branch.
    boolean allDocs = ClientUtils.getBooleanValue(op.get("allDocs"), false, true);
    if (allDocs)
    {
      GenericUtils.addRequestProperty(request, "SearchEngineName", "DATABASE.METADATA.ALLDOCS");
    }
    else
    {
      String engine = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SearchEngineName", "engine"));
      if (engine != null) {
        GenericUtils.addRequestProperty(request, "SearchEngineName", engine);
      }
    }
    // Explicit QueryText takes precedence, and its format comes from the option or falls back to
    // UNIVERSAL; otherwise the query is assembled from the individual options and the format is
    // always UNIVERSAL.
    String queryText = ClientUtils.getStringIfPostTrimNonEmpty(op.get("QueryText"));
    if (queryText == null)
    {
      queryText = buildQueryString(op);
      GenericUtils.addRequestProperty(request, "SearchQueryFormat", "UNIVERSAL");
    }
    else
    {
      String queryFormat = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SearchQueryFormat"));
      GenericUtils.addRequestProperty(request, "SearchQueryFormat", queryFormat == null ? "UNIVERSAL" : queryFormat);
    }
    GenericUtils.addRequestProperty(request, "QueryText", queryText);
    
    // SortSpec takes precedence; SortOrder alone is ignored without SortField and defaults to ASC
    // when only SortField is given.
    String sortSpec = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SortSpec"));
    if (sortSpec == null)
    {
      String sortField = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SortField"));
      String sortOrder = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SortOrder"));
      if (sortField != null)
      {
        GenericUtils.addRequestProperty(request, "SortField", sortField);
        GenericUtils.addRequestProperty(request, "SortOrder", sortOrder == null ? "ASC" : sortOrder);
      }
    }
    else
    {
      GenericUtils.addRequestProperty(request, "SortSpec", sortSpec);
    }
    // StartRow is always sent, defaulting to 1, while EndRow and ResultCount are sent only when
    // present, each with 10 as the fallback passed to getPositiveIntValue.
    int startRow = ClientUtils.getPositiveIntValue(op.get("StartRow"), 1);
    GenericUtils.addRequestProperty(request, "StartRow", String.valueOf(startRow));
    
    String endRow = ClientUtils.getStringIfPostTrimNonEmpty(op.get("EndRow"));
    if (endRow != null) {
      GenericUtils.addRequestProperty(request, "EndRow", String.valueOf(ClientUtils.getPositiveIntValue(endRow, 10)));
    }
    String count = ClientUtils.getStringIfPostTrimNonEmpty(op.get("ResultCount"));
    if (count != null) {
      GenericUtils.addRequestProperty(request, "ResultCount", String.valueOf(ClientUtils.getPositiveIntValue(count, 10)));
    }
    // Custom metadata entries are added after all the built-in request properties.
    Map<String, String> metadata = getCustomMetadataIfPresent(op);
    for (Map.Entry<String, String> entry : metadata.entrySet()) {
      GenericUtils.addRequestProperty(request, entry.getKey(), entry.getValue());
    }
    if (isVerbose())
    {
      log(ClientMessages.ucmclient_content_server_request_payload().toString());
      log(request);
    }
    // Timing covers the request and the error check; integer division gives whole seconds, so 2999
    // ms reports 2.
    long initial = System.currentTimeMillis();
    if ((!isSilent()) && (!isQuiet())) {
      log(ClientMessages.ucmclient_performing_search().toString());
    }
    Generic response = sendRequest(request);
    if (response == null) {
      throw new IllegalStateException(ClientMessages.ucmclient_search_response_null_error().toExceptionString());
    }
    if (isVerbose())
    {
      log();
      log(ClientMessages.ucmclient_content_server_response_payload().toString());
      log(response);
    }
    // Checked after verbose logging so that an error response payload is still written out.
    GenericUtils.throwOnResponseError(response);
    
    long duration = (System.currentTimeMillis() - initial) / 1000L;
    if (isVerbose()) {
      log(ClientMessages.ucmclient_search_stats(duration).toString());
    }
    if (!isSilent()) {
      log(ClientMessages.ucmclient_search_completed().toString());
    }
    // Padding and the heading default to on; field names, row prefix and row suffix default to
    // off.
    boolean padData = ClientUtils.getBooleanValue(op.get("padData", "pad"), true, true);
    boolean writeFieldHeading = ClientUtils.getBooleanValue(op.get("writeFieldHeading"), true, true);
    boolean writeFieldNames = ClientUtils.getBooleanValue(op.get("writeFieldNames"), false, true);
    boolean writeRowPrefix = ClientUtils.getBooleanValue(op.get("writeRowPrefix"), false, true);
    boolean writeRowSuffix = ClientUtils.getBooleanValue(op.get("writeRowSuffix"), false, true);
    
    // A missing or empty delimiter becomes a space when padding, because padded columns already
    // align, and a pipe otherwise. The two-character escapes \t and \n become real tab and
    // newline; any other value, spaces included, is used as given.
    String delim = op.get("delimiter", "delim");
    if ((delim == null) || (delim.length() == 0))
    {
      delim = padData ? " " : "|";
    }
    else if (delim.trim().equals("\\t"))
    {
      delim = "\t";
    }
    else if (delim.trim().equals("\\n"))
    {
      delim = "\n";
    }
    // Unlike the delimiter, an empty prefix is kept as empty; only null falls back to [. The
    // prefix is written only when writeRowPrefix is set.
    String rowprefix = op.get("rowprefix");
    if (rowprefix == null)
    {
      rowprefix = "[";
    }
    else if (rowprefix.trim().equals("\\t"))
    {
      rowprefix = "\t";
    }
    else if (rowprefix.trim().equals("\\n"))
    {
      rowprefix = "\n";
    }
    // Same rules as the prefix, with ] as the fallback; written only when writeRowSuffix is set.
    String rowsufix = op.get("rowsuffix");
    if (rowsufix == null)
    {
      rowsufix = "]";
    }
    else if (rowsufix.trim().equals("\\t"))
    {
      rowsufix = "\t";
    }
    else if (rowsufix.trim().equals("\\n"))
    {
      rowsufix = "\n";
    }
    boolean showDefaultFields = ClientUtils.getBooleanValue(op.get("defaultFields"), true, true);
    boolean showMoreFields = ClientUtils.getBooleanValue(op.get("moreFields", "more"), false, true);
    
    // Insertion order of this LinkedHashMap is the printed column order. moreFields takes
    // precedence over defaultFields, and turning both off leaves only the columns named by the
    // fields option.
    Map<String, ClientUtils.Pad> fields = new LinkedHashMap<>();
    if (showMoreFields)
    {
      fields.put("dID", new ClientUtils.Leftpad(10));
      fields.put("dDocName", new ClientUtils.Rightpad(25));
      fields.put("dDocTitle", new ClientUtils.Rightpad(35));
      fields.put("dOriginalName", new ClientUtils.Rightpad(35));
      // The Plus pad variants carry a heading label, such as Size here, that is printed instead of
      // the field name.
      fields.put("VaultFileSize", new ClientUtils.LeftpadPlus(10, "Size"));
      fields.put("dDocLastModifiedDate", new ClientUtils.Rightpad(20));
      fields.put("dDocLastModifier", new ClientUtils.Rightpad(20));
      fields.put("dSecurityGroup", new ClientUtils.Rightpad(20));
      fields.put("dDocAccount", new ClientUtils.Rightpad(30));
      fields.put("xStorageRule", new ClientUtils.Rightpad(17));
    }
    else if (showDefaultFields)
    {
      fields.put("dID", new ClientUtils.Leftpad(8));
      fields.put("dDocName", new ClientUtils.Rightpad(22));
      fields.put("dDocTitle", new ClientUtils.Rightpad(26));
      fields.put("dDocLastModifiedDate", new ClientUtils.RightpadPlus(10, "Modified"));
      fields.put("dDocLastModifier", new ClientUtils.RightpadPlus(8, "Modifer"));
    }
    // Comma-separated field list; blank entries are skipped. Re-putting an existing key replaces
    // its pad but keeps its original position, so with default columns "dDocTitle#r40,xComments"
    // widens dDocTitle in place to 40 and appends xComments unpadded.
    String outputFields = ClientUtils.getStringIfPostTrimNonEmpty(op.get("fields", "outputFields"));
    if (outputFields != null)
    {
      String[] fieldsUnprocessed = outputFields.split(",");
      for (int i = 0; i < fieldsUnprocessed.length; i++)
      {
        String field = fieldsUnprocessed[i];
        if ((field != null) && (field.trim().length() > 0))
        {
          String f = field.trim();
          // field name, optionally followed by "#l<width>" or "#r<width>" for padding
          String expr = "^(.+)#(l|r)(\\d+)$";
          // The pattern is case-insensitive, so #L12 works like #l12. The greedy first group means
          // "a#b#l5" yields the name a#b with width 5.
          Pattern pattern = Pattern.compile(expr, Pattern.CASE_INSENSITIVE);
          Matcher matcher = pattern.matcher(f);
          if (matcher.matches())
          {
            f = matcher.group(1);
            
            int size = Integer.parseInt(matcher.group(3));
            
            fields.put(f, "l".equalsIgnoreCase(matcher.group(2)) ? new ClientUtils.Leftpad(size) : new ClientUtils.Rightpad(size));
          }
          else
          {
            // A null pad prints the value unpadded even when padData is on.
            fields.put(f, null);
          }
        }
      }
    }
    // In the heading and in each data row, the delimiter goes before every column except the
    // first, and the prefix goes only before the first.
    if (writeFieldHeading)
    {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<String, ClientUtils.Pad> entry : fields.entrySet())
      {
        String field = entry.getKey();
        ClientUtils.Pad p = entry.getValue();
        if (sb.length() > 0)
        {
          sb.append(delim);
        }
        else if (writeRowPrefix)
        {
          sb.append(rowprefix);
        }
        // With padding, a Plus pad supplies its heading label, and any other pad pads the field
        // name itself to its width.
        if ((padData) && (p != null))
        {
          if ((p instanceof ClientUtils.Leftpad)) {
            sb.append(ClientUtils.leftPad(p instanceof ClientUtils.LeftpadPlus ? ((ClientUtils.LeftpadPlus)p).getHeader() : field, p.getSize()));
          } else {
            sb.append(ClientUtils.rightPad(p instanceof ClientUtils.RightpadPlus ? ((ClientUtils.RightpadPlus)p).getHeader() : field, p.getSize()));
          }
        }
        else {
          sb.append(field);
        }
      }
      if (writeRowSuffix) {
        sb.append(rowsufix);
      }
      if (!isSilent()) {
        log(sb.toString());
      }
    }
    // Each row becomes a SearchResult holding the same ten fields no matter which columns are
    // printed; the printed columns are read straight from the row map.
    ResultSet rs = GenericUtils.getResultSet(response, "SearchResults");
    ArrayList<SearchResult> searchResults = new ArrayList<>();
    for (Map<String, String> dataObject : GenericUtils.getDataObjects(rs))
    {
      SearchResult result = new SearchResult();
      result.setDID(dataObject.get("dID"));
      result.setDDocName(dataObject.get("dDocName"));
      result.setDDocTitle(dataObject.get("dDocTitle"));
      result.setDOriginalName(dataObject.get("dOriginalName"));
      result.setVaultFileSize(dataObject.get("VaultFileSize"));
      result.setDDocLastModifiedDate(dataObject.get("dDocLastModifiedDate"));
      result.setDDocLastModifier(dataObject.get("dDocLastModifier"));
      result.setDSecurityGroup(dataObject.get("dSecurityGroup"));
      result.setDDocAccount(dataObject.get("dDocAccount"));
      result.setXStorageRule(dataObject.get("xStorageRule"));
      
      searchResults.add(result);
      StringBuilder sb = new StringBuilder();
      for (Map.Entry<String, ClientUtils.Pad> entry : fields.entrySet())
      {
        String field = entry.getKey();
        ClientUtils.Pad p = entry.getValue();
        if (sb.length() > 0)
        {
          sb.append(delim);
        }
        else if (writeRowPrefix)
        {
          sb.append(rowprefix);
        }
        // A field missing from the row gives null; unpadded, StringBuilder appends it as the text
        // null.
        String value = dataObject.get(field);
        if ((padData) && (p != null))
        {
          value = (p instanceof ClientUtils.Leftpad) ? ClientUtils.leftPad(value, p.getSize()) : ClientUtils.rightPad(value, p.getSize());
        }
        // The value is already padded here, so name=value output keeps its column widths.
        if (writeFieldNames) {
          sb.append(field).append("=").append(value);
        } else {
          sb.append(value);
        }
      }
      if (writeRowSuffix) {
        sb.append(rowsufix);
      }
      if (!isSilent()) {
        log(sb.toString());
      }
    }
    Map<String, String> responseBinder = GenericUtils.getResponseLocalData(response);
    // -1 is the fallback passed in for a missing TotalRows.
    int totalRows = ClientUtils.getIntValue(responseBinder.get("TotalRows"), -1);
    boolean writeResultCountStats = ClientUtils.getBooleanValue(op.get("writeCounts"), true, true);
    if ((!isSilent()) && (writeResultCountStats)) {
      // Reports the rows in this page against the server's total, for example 20 of 143.
      log(ClientMessages.ucmclient_search_resultcounts(rs.getRow().size(), totalRows).toString());
    }
    SearchResults results = new SearchResults();
    results.setDuration(duration);
    results.setResults(searchResults);
    // The stored query is the text actually sent, including one built from options.
    results.setQueryText(queryText);
    results.setTotalRows(totalRows);
    
    return results;
  }
  
  /**
   * Each call appends a clause when its option is present under any of the listed names; the order
   * of calls fixes the clause order. When no option matches, the result is an empty string, and it
   * is still sent as QueryText.
   */
  private static String buildQueryString(ProgramOptionsProcessor op)
  {
    StringBuilder queryBuilder = new StringBuilder();
    SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dID");
    SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dRevisionID", "revision");
    SearchUtils.processStringQueryParam(op, queryBuilder, "dDocName");
    SearchUtils.processStringQueryParam(op, queryBuilder, false, false, "dDocTitle", "title");
    SearchUtils.processStringQueryParam(op, queryBuilder, false, false, "dOriginalName", "name");
    SearchUtils.processStringQueryParam(op, queryBuilder, false, true, "dExtension", "ext");
    SearchUtils.processStringQueryParam(op, queryBuilder, false, true, "xComments", "comments");
    SearchUtils.processStringQueryParam(op, queryBuilder, "xStorageRule", "provider");
    SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dFileSize", "size");
    SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dDocCreatedDate", "created", "createDate");
    SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dDocLastModifiedDate", "modified", "lastModified", "lastModifiedDate");
    
    SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dInDate", "released", "releaseDate");
    SearchUtils.processStringQueryParam(op, queryBuilder, "dDocType", "type");
    SearchUtils.processStringQueryParam(op, queryBuilder, "dFormat", "format");
    SearchUtils.processStringQueryParam(op, queryBuilder, "dDocAuthor", "author");
    SearchUtils.processStringQueryParam(op, queryBuilder, "dSecurityGroup", "group");
    SearchUtils.processStringQueryParam(op, queryBuilder, true, true, "dDocAccount", "account");
    SearchUtils.processStringQueryParam(op, queryBuilder, "dDocCreator", "creator");
    SearchUtils.processStringQueryParam(op, queryBuilder, "dDocLastModifier", "modifier", "lastModifier");
    
    // Placed last and reads the xCollectionID that run stores after resolving a collection path.
    SearchUtils.processDateNumberQueryParam(op, queryBuilder, "xCollectionID", "dCollectionID", "collectionID");
    String queryText = queryBuilder.toString();
    
    return queryText;
  }
  
  /**
   * Issues its own COLLECTION_GET_COLLECTION request with the same logging and error handling as
   * the search, and returns dCollectionID from the first COLLECTION row.
   */
  protected String getCollectionId(String dCollectionPath)
  {
    String service = "COLLECTION_GET_COLLECTION";
    
    Generic request = createServiceRequest(service);
    GenericUtils.addRequestProperty(request, "hasCollectionPath", "true");
    GenericUtils.addRequestProperty(request, "dCollectionPath", dCollectionPath);
    if (isVerbose())
    {
      log(ClientMessages.ucmclient_content_server_request_payload().toString());
      log(request);
    }
    Generic response = sendRequest(request);
    if (response == null) {
      throw new IllegalStateException(ClientMessages.ucmclient_invalid_response_error(service).toExceptionString());
    }
    if (isVerbose())
    {
      log();
      log(ClientMessages.ucmclient_content_server_response_payload().toString());
      log(response);
    }
    GenericUtils.throwOnResponseError(response);
    
    // Only row 0 is read, so when several rows come back, the first one is used.
    Map<String, String> row = GenericUtils.getDataObject(response, "COLLECTION", 0);
    String collectionID = row.get("dCollectionID");
    
    return collectionID;
  }
  
  /**
   * Produces "SearchTool [r<rev>]/[p<parentRev>]" when this class has a non-empty revision, and
   * plain "SearchTool" otherwise. The unqualified idcVersionInfo binds to this class's static
   * method, and the qualified call binds to AbstractTool's.
   */
  @Override
  protected String getToolClassAndRevision()
  {
    String revision = ClientUtils.getRevision(idcVersionInfo(null));
    
    String parentRevision = ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));
    return "SearchTool" + ((revision != null && revision.length() > 0) ? " [r" + revision + "]/[p" + parentRevision + "]" : "");
  }
  
  @Override
  protected String getUsage()
  {
    return ClientMessages.ucmclient_search_usage().toString();
  }
  
  @Override
  protected String getToolHeader()
  {
    return TOOL;
  }
  
  @Override
  protected String getToolRestrictionsOptionsResource()
  {
    return TOOL_RESTRICTIONS_OPTIONS_RESOURCE;
  }
  
  @Override
  protected String getToolDefaultOptionsResource()
  {
    return TOOL_DEFAULT_OPTIONS_RESOURCE;
  }
  
  /**
   * Static, so it hides rather than overrides any same-signature method in AbstractTool;
   * getToolClassAndRevision parses the revision out of this fixed string.
   */
  public static Object idcVersionInfo(Object arg)
  {
    return "releaseInfo=dev,releaseRevision=$Rev: 128389 $";
  }
  
  /**
   * Value holder filled by run through its protected setters. getResults returns the stored list
   * itself.
   */
  public static class SearchResults
  {
    private ArrayList<SearchResult> m_results;
    private long m_duration;
    private String m_queryText;
    private int m_totalRows;
    
    protected void setDuration(long duration)
    {
      m_duration = duration;
    }
    
    public long getDuration()
    {
      return m_duration;
    }
    
    /**
     * Reports 0 when no list has been set, instead of failing.
     */
    public int getResultCount()
    {
      return m_results == null ? 0 : m_results.size();
    }
    
    protected void setResults(ArrayList<SearchResult> results)
    {
      m_results = results;
    }
    
    public ArrayList<SearchResult> getResults()
    {
      return m_results;
    }
    
    protected void setQueryText(String queryText)
    {
      m_queryText = queryText;
    }
    
    public String getQueryText()
    {
      return m_queryText;
    }
    
    protected void setTotalRows(int totalRows)
    {
      m_totalRows = totalRows;
    }
    
    /**
     * -1 when the server response carried no usable TotalRows.
     */
    public int getTotalRows()
    {
      return m_totalRows;
    }
  }
  
  /**
   * One search hit with ten fields copied as strings from a result row, numeric ones included; a
   * field is null when the row lacked it.
   */
  public static class SearchResult
  {
    private String m_dID;
    private String m_dDocName;
    private String m_dDocTitle;
    private String m_dOriginalName;
    private String m_VaultFileSize;
    private String m_dDocLastModifiedDate;
    private String m_dDocLastModifier;
    private String m_dSecurityGroup;
    private String m_dDocAccount;
    private String m_xStorageRule;
    
    protected void setDID(String dID)
    {
      m_dID = dID;
    }
    
    public String getDID()
    {
      return m_dID;
    }
    
    protected void setDDocName(String dDocName)
    {
      m_dDocName = dDocName;
    }
    
    public String getDDocName()
    {
      return m_dDocName;
    }
    
    protected void setDDocTitle(String dDocTitle)
    {
      m_dDocTitle = dDocTitle;
    }
    
    public String getDDocTitle()
    {
      return m_dDocTitle;
    }
    
    protected void setDOriginalName(String dOriginalName)
    {
      m_dOriginalName = dOriginalName;
    }
    
    public String getDOriginalName()
    {
      return m_dOriginalName;
    }
    
    protected void setVaultFileSize(String VaultFileSize)
    {
      m_VaultFileSize = VaultFileSize;
    }
    
    public String getVaultFileSize()
    {
      return m_VaultFileSize;
    }
    
    protected void setDDocLastModifiedDate(String dDocLastModifiedDate)
    {
      m_dDocLastModifiedDate = dDocLastModifiedDate;
    }
    
    public String getDDocLastModifiedDate()
    {
      return m_dDocLastModifiedDate;
    }
    
    protected void setDDocLastModifier(String dDocLastModifier)
    {
      m_dDocLastModifier = dDocLastModifier;
    }
    
    public String getDDocLastModifier()
    {
      return m_dDocLastModifier;
    }
    
    protected void setDSecurityGroup(String dSecurityGroup)
    {
      m_dSecurityGroup = dSecurityGroup;
    }
    
    public String getDSecurityGroup()
    {
      return m_dSecurityGroup;
    }
    
    protected void setDDocAccount(String dDocAccount)
    {
      m_dDocAccount = dDocAccount;
    }
    
    public String getDDocAccount()
    {
      return m_dDocAccount;
    }
    
    protected void setXStorageRule(String xStorageRule)
    {
      m_xStorageRule = xStorageRule;
    }
    
    public String getXStorageRule()
    {
      return m_xStorageRule;
    }
  }
}
