/*
 * Stand-in for the data-integration open-tool API (OpenToolExecutionException): the failure an open
 * tool reports to the agent.
 */
package oracle.odi.sdk.opentools;

public class OpenToolExecutionException extends Exception
{
  public OpenToolExecutionException(String message)
  {
    super(message);
  }

  public OpenToolExecutionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
