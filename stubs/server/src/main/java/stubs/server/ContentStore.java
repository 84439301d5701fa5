/*
 * Part of the content server stand-in: the store of revisions and the services every transport
 * calls. It keeps each revision's metadata and bytes in memory and answers from them.
 */
package stubs.server;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every revision, checkout and folder in memory, so all content is gone when the process
 * ends. Execute is synchronized on the store, so one service runs at a time for every transport.
 * The user name passed in is only echoed or recorded as author, modifier or checkout holder, and
 * is never checked against dSecurityGroup or any right, whereas a real content server checks a
 * user's access to the security group. Only the services named in run are answered; any other name
 * ends with StatusCode -32.
 */
public class ContentStore
{
  /** A service failure: a negative StatusCode and its StatusMessage. */
  public static class ServiceError extends RuntimeException
  {
    public final int m_code;

    public ServiceError(int code, String message)
    {
      super(message);
      m_code = code;
    }
  }

  private static class Revision
  {
    final Map<String, String> m_fields = new LinkedHashMap<String, String>();
    Binder.FileData m_primary;
    Binder.FileData m_alternate;

    String get(String name)
    {
      return m_fields.get(name);
    }

    int id()
    {
      return Integer.parseInt(m_fields.get("dID"));
    }
  }

  private static final DateTimeFormatter DATE_FORMAT =
      DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

  private final List<Revision> m_revisions = new ArrayList<Revision>();
  private final Map<String, String> m_checkedOutBy = new LinkedHashMap<String, String>();
  private final Map<String, String> m_folders = new LinkedHashMap<String, String>();
  private final List<String> m_storageRules;
  private int m_nextID = 1;
  private int m_nextName = 1;

  /**
   * @param folders Folder paths; each gets the next dCollectionID from 1
   * @param storageRules Storage rule names; the first is given to items checked in without one
   */
  public ContentStore(List<String> folders, List<String> storageRules)
  {
    for (String folder : folders)
    {
      m_folders.put(folder, String.valueOf(m_folders.size() + 1));
    }
    m_storageRules = storageRules;
  }

  /**
   * Runs the IdcService named in the request for the user and returns the response; a failure is
   * answered with its negative StatusCode and StatusMessage.
   */
  public synchronized Binder execute(String user, Binder request)
  {
    Binder response = new Binder();
    String service = request.get("IdcService");
    response.put("IdcService", service);
    try
    {
      run(service == null ? "" : service, user, request, response);
      response.put("StatusCode", "0");
      response.put("StatusMessage", "Successful.");
    }
    catch (ServiceError e)
    {
      response.put("StatusCode", String.valueOf(e.m_code));
      response.put("StatusMessage", e.getMessage());
      response.m_files.clear();
    }
    catch (RuntimeException e)
    {
      response.put("StatusCode", "-1");
      response.put("StatusMessage", "Unable to execute service " + service + ": " + e);
      response.m_files.clear();
    }
    return response;
  }

  private void run(String service, String user, Binder request, Binder response)
  {
    switch (service)
    {
      case "PING_SERVER":
        response.put("dUser", user);
        return;
      case "LOGOUT":
        return;
      case "CHECKIN_UNIVERSAL":
        checkin(user, request, response);
        return;
      case "CHECKOUT_BY_NAME":
        checkout(user, required(request, "dDocName"));
        response.put("dDocName", request.get("dDocName"));
        return;
      case "GET_FILE":
        getFile(request, response);
        return;
      case "DOC_INFO":
      case "DOC_INFO_BY_NAME":
        Revision revision = select(request);
        response.m_local.putAll(revision.m_fields);
        response.addResultSet("DOC_INFO").add(new LinkedHashMap<String, String>(revision.m_fields));
        return;
      case "GET_SEARCH_RESULTS":
        search(request, response);
        return;
      case "COLLECTION_GET_COLLECTION":
        getCollection(request, response);
        return;
      case "FS_GET_STORAGE_RULE":
        List<Map<String, String>> rules = response.addResultSet("StorageRules");
        for (String rule : m_storageRules)
        {
          Map<String, String> row = new LinkedHashMap<String, String>();
          row.put("StorageRule", rule);
          rules.add(row);
        }
        return;
      case "UPDATE_DOCINFO":
        updateDocInfo(user, request, response);
        return;
      default:
        throw new ServiceError(-32, "Unable to find service '" + service + "'.");
    }
  }

  private static String required(Binder request, String name)
  {
    String value = request.get(name);
    if (value == null)
    {
      throw new ServiceError(-2, "Required field '" + name + "' is missing.");
    }
    return value;
  }

  private List<Revision> revisionsOf(String dDocName)
  {
    List<Revision> revisions = new ArrayList<Revision>();
    for (Revision r : m_revisions)
    {
      if (r.get("dDocName").equalsIgnoreCase(dDocName))
      {
        revisions.add(r);
      }
    }
    return revisions;
  }

  private void checkin(String user, Binder request, Binder response)
  {
    Binder.FileData primary = request.m_files.get("primaryFile");
    if (primary == null)
    {
      throw new ServiceError(-2, "Required file 'primaryFile' is missing.");
    }
    String dDocName = request.get("dDocName");
    List<Revision> earlier = (dDocName == null) ? new ArrayList<Revision>() : revisionsOf(dDocName);
    Revision previous = earlier.isEmpty() ? null : earlier.get(earlier.size() - 1);
    if (previous != null && !m_checkedOutBy.containsKey(previous.get("dDocName").toUpperCase()))
    {
      throw new ServiceError(-17, "Content item '" + dDocName + "' is not checked out.");
    }
    Revision revision = new Revision();
    if (previous != null)
    {
      revision.m_fields.putAll(previous.m_fields);
      dDocName = previous.get("dDocName");
    }
    for (Map.Entry<String, String> field : request.m_local.entrySet())
    {
      String name = field.getKey();
      if ((name.startsWith("d") || name.startsWith("x")) && field.getValue() != null && !field.getValue().isEmpty())
      {
        revision.m_fields.put(name, field.getValue());
      }
    }
    for (String name : new String[] { "dDocTitle", "dDocType", "dSecurityGroup" })
    {
      if (revision.get(name) == null)
      {
        throw new ServiceError(-2, "Required field '" + name + "' is missing.");
      }
    }
    if (dDocName == null)
    {
      dDocName = String.format("ID%06d", m_nextName++);
    }
    String storageRule = revision.get("xStorageRule");
    if (storageRule != null && !m_storageRules.contains(storageRule))
    {
      throw new ServiceError(-2, "Storage rule '" + storageRule + "' is not defined.");
    }
    String now = DATE_FORMAT.format(Instant.now());
    String originalName = primary.m_name;
    int dot = originalName.lastIndexOf('.');
    revision.m_fields.put("dID", String.valueOf(m_nextID++));
    revision.m_fields.put("dDocName", dDocName);
    revision.m_fields.put("dRevisionID", String.valueOf(earlier.size() + 1));
    revision.m_fields.put("dRevLabel", String.valueOf(earlier.size() + 1));
    revision.m_fields.putIfAbsent("dDocAccount", "");
    revision.m_fields.put("dOriginalName", originalName);
    revision.m_fields.put("dExtension", (dot < 0) ? "" : originalName.substring(dot + 1));
    revision.m_fields.put("dFormat", primary.m_contentType);
    revision.m_fields.put("dFileSize", String.valueOf(primary.m_bytes.length));
    revision.m_fields.put("VaultFileSize", String.valueOf(primary.m_bytes.length));
    revision.m_fields.put("dInDate", now);
    revision.m_fields.put("dCreateDate", now);
    revision.m_fields.put("dDocCreatedDate", (previous == null) ? now : previous.get("dDocCreatedDate"));
    revision.m_fields.put("dDocLastModifiedDate", now);
    revision.m_fields.put("dDocAuthor", user);
    revision.m_fields.put("dDocCreator", (previous == null) ? user : previous.get("dDocCreator"));
    revision.m_fields.put("dDocLastModifier", user);
    revision.m_fields.put("xStorageRule", (storageRule != null) ? storageRule : m_storageRules.get(0));
    revision.m_fields.putIfAbsent("xCollectionID", "0");
    // A new revision is released at once with dStatus RELEASED, whereas a real content server
    // first passes a revision through conversion and indexing before it is released.
    revision.m_fields.put("dReleaseState", "Y");
    revision.m_fields.put("dStatus", "RELEASED");
    revision.m_fields.put("dIsCheckedOut", "0");
    revision.m_primary = primary;
    revision.m_alternate = request.m_files.get("alternateFile");
    m_revisions.add(revision);
    m_checkedOutBy.remove(dDocName.toUpperCase());
    response.m_local.putAll(revision.m_fields);
  }

  private void checkout(String user, String dDocName)
  {
    List<Revision> revisions = revisionsOf(dDocName);
    if (revisions.isEmpty())
    {
      throw new ServiceError(-16, "Content item '" + dDocName + "' does not exist.");
    }
    String key = dDocName.toUpperCase();
    if (m_checkedOutBy.containsKey(key))
    {
      throw new ServiceError(-22, "Content item '" + dDocName + "' is already checked out by '" + m_checkedOutBy.get(key) + "'.");
    }
    m_checkedOutBy.put(key, user);
    for (Revision r : revisions)
    {
      r.m_fields.put("dIsCheckedOut", "1");
      r.m_fields.put("dCheckoutUser", user);
    }
  }

  /** The revision named by dID, or by dDocName with RevisionSelectionMethod. */
  private Revision select(Binder request)
  {
    String dID = request.get("dID");
    if (dID != null)
    {
      for (Revision r : m_revisions)
      {
        if (r.get("dID").equals(dID))
        {
          return r;
        }
      }
      throw new ServiceError(-16, "Revision with dID '" + dID + "' does not exist.");
    }
    String dDocName = required(request, "dDocName");
    List<Revision> revisions = revisionsOf(dDocName);
    if (revisions.isEmpty())
    {
      throw new ServiceError(-16, "Content item '" + dDocName + "' does not exist.");
    }
    String method = request.get("RevisionSelectionMethod");
    if (method == null || method.equalsIgnoreCase("Latest") || method.equalsIgnoreCase("LatestReleased"))
    {
      return revisions.get(revisions.size() - 1);
    }
    if (method.equalsIgnoreCase("Specific"))
    {
      String label = required(request, "dRevLabel");
      for (Revision r : revisions)
      {
        if (r.get("dRevLabel").equals(label))
        {
          return r;
        }
      }
      throw new ServiceError(-16, "Revision '" + label + "' of '" + dDocName + "' does not exist.");
    }
    throw new ServiceError(-2, "Unknown RevisionSelectionMethod '" + method + "'.");
  }

  private void getFile(Binder request, Binder response)
  {
    Revision revision = select(request);
    String rendition = request.get("Rendition");
    Binder.FileData file = revision.m_primary;
    if (rendition != null && rendition.toLowerCase().startsWith("alternat"))
    {
      file = revision.m_alternate;
      if (file == null)
      {
        throw new ServiceError(-16, "Revision '" + revision.get("dID") + "' has no alternate file.");
      }
    }
    else if (rendition != null && !rendition.equalsIgnoreCase("primary") && !rendition.equalsIgnoreCase("web"))
    {
      throw new ServiceError(-2, "Unknown Rendition '" + rendition + "'.");
    }
    response.m_local.putAll(revision.m_fields);
    Map<String, String> info = new LinkedHashMap<String, String>(revision.m_fields);
    info.put("dFileSize", String.valueOf(file.m_bytes.length));
    response.addResultSet("FILE_DOC_INFO").add(info);
    response.m_files.put("primaryFile", file);
  }

  private void search(Binder request, Binder response)
  {
    QueryText query = new QueryText(request.get("QueryText"));
    boolean allDocs = "DATABASE.METADATA.ALLDOCS".equalsIgnoreCase(request.get("SearchEngineName"));
    List<Map<String, String>> matches = new ArrayList<Map<String, String>>();
    Map<String, Revision> latest = new LinkedHashMap<String, Revision>();
    for (Revision r : m_revisions)
    {
      latest.put(r.get("dDocName").toUpperCase(), r);
    }
    for (Revision r : m_revisions)
    {
      if ((allDocs || latest.get(r.get("dDocName").toUpperCase()) == r) && query.matches(r.m_fields))
      {
        matches.add(new LinkedHashMap<String, String>(r.m_fields));
      }
    }
    // SortSpec, a field name then optionally ASC or DESC, stands for SortField and SortOrder.
    String[] sort = (request.get("SortSpec") != null) ? request.get("SortSpec").trim().split("\\s+")
        : new String[] { request.get("SortField"), request.get("SortOrder") };
    String sortField = (sort[0] == null) ? "dInDate" : sort[0];
    boolean ascending = sort.length > 1 && "ASC".equalsIgnoreCase(sort[1]);
    Comparator<Map<String, String>> order = (a, b) -> QueryText.compare(a.get(sortField), b.get(sortField));
    order = order.thenComparing((a, b) -> QueryText.compare(a.get("dID"), b.get("dID")));
    matches.sort(ascending ? order : order.reversed());
    int startRow = positive(request.get("StartRow"), 1);
    int endRow = (request.get("EndRow") != null) ? positive(request.get("EndRow"), startRow)
        : startRow + positive(request.get("ResultCount"), 20) - 1;
    List<Map<String, String>> rows = response.addResultSet("SearchResults");
    for (int i = startRow - 1; i < Math.min(endRow, matches.size()); i++)
    {
      rows.add(matches.get(i));
    }
    response.put("TotalRows", String.valueOf(matches.size()));
    response.put("StartRow", String.valueOf(startRow));
    response.put("EndRow", String.valueOf(endRow));
    response.put("QueryText", request.get("QueryText"));
  }

  private static int positive(String value, int defaultValue)
  {
    try
    {
      int number = Integer.parseInt(value);
      return (number > 0) ? number : defaultValue;
    }
    catch (NumberFormatException e)
    {
      return defaultValue;
    }
  }

  private void getCollection(Binder request, Binder response)
  {
    String path = required(request, "dCollectionPath");
    String id = m_folders.get(path);
    if (id == null)
    {
      throw new ServiceError(-16, "Folder '" + path + "' does not exist.");
    }
    Map<String, String> row = new LinkedHashMap<String, String>();
    row.put("dCollectionID", id);
    row.put("dCollectionName", path.substring(path.lastIndexOf('/') + 1));
    row.put("dCollectionPath", path);
    response.addResultSet("COLLECTION").add(row);
  }

  private void updateDocInfo(String user, Binder request, Binder response)
  {
    Revision revision = select(request);
    String storageRule = request.get("xStorageRule");
    if (storageRule != null && !m_storageRules.contains(storageRule))
    {
      throw new ServiceError(-2, "Storage rule '" + storageRule + "' is not defined.");
    }
    for (Map.Entry<String, String> field : request.m_local.entrySet())
    {
      String name = field.getKey();
      if ((name.startsWith("x") || name.equals("dDocTitle") || name.equals("dDocAuthor")) && field.getValue() != null)
      {
        revision.m_fields.put(name, field.getValue());
      }
    }
    revision.m_fields.put("dDocLastModifier", user);
    revision.m_fields.put("dDocLastModifiedDate", DATE_FORMAT.format(Instant.now()));
    response.m_local.putAll(revision.m_fields);
  }
}
