/*
 * Stand-in for the RIDC library (LogProvider): makes the logs LogFactory hands out.
 */
package oracle.stellent.ridc.common.log;

public interface LogProvider
{
  ILog getLog(String name);
}
