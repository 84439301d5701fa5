/*
 * Stand-in for the RIDC library (SimpleLogProvider): logs of every level, printed to the console.
 */
package oracle.stellent.ridc.common.log.simple;

import oracle.stellent.ridc.common.log.ILog;
import oracle.stellent.ridc.common.log.LogProvider;

public class SimpleLogProvider implements LogProvider
{
  public ILog getLog(final String name)
  {
    return new ILog()
    {
      public boolean isLogEnabled(Level level)
      {
        return true;
      }

      public void log(String message, Level level)
      {
        System.out.println("[" + level + "] " + name + ": " + message);
      }
    };
  }
}
