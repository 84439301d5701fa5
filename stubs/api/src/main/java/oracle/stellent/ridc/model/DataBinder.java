/*
 * Stand-in for the RIDC library (DataBinder): a request or response of the content server: local
 * data, named result sets and files.
 */
package oracle.stellent.ridc.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataBinder
{
  private final DataObject m_localData = new DataObject();
  private final Map<String, DataResultSet> m_resultSets = new LinkedHashMap<String, DataResultSet>();
  private final Map<String, TransferFile> m_files = new LinkedHashMap<String, TransferFile>();

  public String getLocal(String name)
  {
    return m_localData.get(name);
  }

  /** A null value removes the field. */
  public void putLocal(String name, String value)
  {
    if (value == null)
    {
      m_localData.remove(name);
    }
    else
    {
      m_localData.put(name, value);
    }
  }

  public DataObject getLocalData()
  {
    return m_localData;
  }

  public DataResultSet getResultSet(String name)
  {
    return m_resultSets.get(name);
  }

  public void addResultSet(String name, DataResultSet resultSet)
  {
    m_resultSets.put(name, resultSet);
  }

  public Map<String, DataResultSet> getResultSets()
  {
    return m_resultSets;
  }

  public void addFile(String name, TransferFile file)
  {
    m_files.put(name, file);
  }

  public Map<String, TransferFile> getFiles()
  {
    return m_files;
  }
}
