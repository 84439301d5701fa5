/*
 * Stand-in for the RIDC library (LogFactory): hands out logs of the provider set; without one,
 * logs that are off.
 */
package oracle.stellent.ridc.common.log;

public class LogFactory
{
  private static volatile LogProvider s_provider = null;

  public static void setLogProvider(LogProvider provider)
  {
    s_provider = provider;
  }

  public static ILog getLog(Class<?> type)
  {
    LogProvider provider = s_provider;
    if (provider != null)
    {
      return provider.getLog(type.getName());
    }
    return new ILog()
    {
      public boolean isLogEnabled(Level level)
      {
        return false;
      }

      public void log(String message, Level level)
      {
      }
    };
  }
}
