/*
 * Stand-in for the HTTPClient library (ModuleException): a module that could not handle a request.
 */
package HTTPClient;

public class ModuleException extends Exception
{
  public ModuleException(String message)
  {
    super(message);
  }
}
