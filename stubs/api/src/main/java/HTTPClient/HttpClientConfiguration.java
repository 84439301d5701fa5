/*
 * Stand-in for the HTTPClient library (HttpClientConfiguration): static connection settings. The
 * connections here are java.net's, which check and expire idle sockets themselves, so the values
 * are only kept.
 */
package HTTPClient;

public class HttpClientConfiguration
{
  private static boolean s_staleSocketCheckEnabled;
  private static int s_socketIdleTime;

  public static void setStaleSocketCheckEnabled(boolean enabled)
  {
    s_staleSocketCheckEnabled = enabled;
  }

  public static void setSocketIdleTime(int seconds)
  {
    s_socketIdleTime = seconds;
  }
}
