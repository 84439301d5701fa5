/*
 * Stand-in for the RIDC library (ILog): a named log with levels.
 */
package oracle.stellent.ridc.common.log;

public interface ILog
{
  enum Level
  {
    TRACE, DEBUG, INFO, WARN, ERROR
  }

  boolean isLogEnabled(Level level);

  void log(String message, Level level);
}
