/*
 * Stand-in for the RIDC library (ServiceLog): the id that ties the log lines of one request
 * together.
 */
package oracle.stellent.ridc.common.util;

public class ServiceLog
{
  private final String m_logId;

  public ServiceLog(String logId)
  {
    m_logId = logId;
  }

  public String getLogId()
  {
    return m_logId;
  }

  public static String toId(long value)
  {
    return Long.toHexString(value);
  }
}
