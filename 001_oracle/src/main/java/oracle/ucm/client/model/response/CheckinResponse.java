/*
 * Immutable holder for the result of a check-in: an identifier, content id, name, title, original
 * file name, file size, an optional task number and a duration. Both constructors assign every
 * field once and only getters follow, so an instance does not change after it is built.
 */
package oracle.ucm.client.model.response;

public class CheckinResponse
{
  private String m_identifier;
  private String m_dOriginalName;
  private String m_dDocTitle;
  private String m_dDocName;
  private String m_dId;
  private long   m_dFileSize;
  /**
   * Set to -1 by the seven-argument constructor, which marks a response built without a task
   * number.
   */
  private int    m_taskNumber;
  private long   m_duration;
  
  public CheckinResponse(String identifier, 
                         String dId,
                         String dDocName,
                         String dDocTitle,
                         String dOriginalName,
                         long dFileSize,
                         long pDuration)
  {
    // Delegates to the full constructor with -1 as the task number and passes every other argument
    // through unchanged, in the same order.
    this(identifier, -1, dId, dDocName, dDocTitle, dOriginalName, dFileSize, pDuration);
  }
  
  public CheckinResponse(String identifier,
                         int taskNumber,
                         String dId,
                         String dDocName,
                         String dDocTitle,
                         String dOriginalName,
                         long dFileSize,
                         long pDuration)
  {
    m_identifier = identifier;
    m_taskNumber = taskNumber;
    m_dId = dId;
    m_dDocName = dDocName;
    m_dDocTitle = dDocTitle;
    m_dOriginalName = dOriginalName;
    m_dFileSize = dFileSize; 
    m_duration = pDuration;
  }

  public String getIdentifier()
  {
    return m_identifier;
  }
  
  public String getDOriginalName()
  {
    return m_dOriginalName;
  }
  
  public String getDDocTitle()
  {
    return m_dDocTitle;
  }

  public String getDDocName()
  {
    return m_dDocName;
  }

  public String getDId()
  {
    return m_dId;
  }

  public long getDFileSize()
  {
    return m_dFileSize;
  }

  public int getTaskNumber()
  {
    return m_taskNumber;
  }

  public long getDuration()
  {
    return m_duration;
  }

 /**
  * Returns a fixed string joined from constant literals, and the result is the same whatever
  * argument is passed.
  */
 public static Object idcVersionInfo(Object o)
 {
   return "releaseInfo=" + "dev" + "," +
          "releaseRevision=$Rev: 122351 $";
 }
}
