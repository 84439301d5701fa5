/*
 * Stand-in for the RIDC library (IdcClientException): the failure of a content server request.
 */
package oracle.stellent.ridc;

public class IdcClientException extends Exception
{
  public IdcClientException(String message)
  {
    super(message);
  }

  public IdcClientException(Throwable cause)
  {
    super(cause);
  }

  public IdcClientException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
