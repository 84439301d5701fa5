/*
 * Part of the content server stand-in: one service request or response as every transport carries
 * it: local data, named result sets (rows of field name to value) and files.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Binder
{
  /** A file sent with a request or returned by GET_FILE. */
  public static class FileData
  {
    public final String m_name;
    public final String m_contentType;
    public final byte[] m_bytes;

    public FileData(String name, String contentType, byte[] bytes)
    {
      m_name = name;
      m_contentType = (contentType == null) ? "application/octet-stream" : contentType;
      m_bytes = bytes;
    }
  }

  public final Map<String, String> m_local = new LinkedHashMap<String, String>();
  public final Map<String, List<Map<String, String>>> m_resultSets = new LinkedHashMap<String, List<Map<String, String>>>();
  /** Files by binder key, such as primaryFile and alternateFile. */
  public final Map<String, FileData> m_files = new LinkedHashMap<String, FileData>();

  public String get(String name)
  {
    String value = m_local.get(name);
    return (value == null || value.trim().isEmpty()) ? null : value.trim();
  }

  public void put(String name, String value)
  {
    m_local.put(name, value);
  }

  public List<Map<String, String>> addResultSet(String name)
  {
    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    m_resultSets.put(name, rows);
    return rows;
  }
}
