/*
 * Stand-in for the HTTPClient library (CookieModule): keeps cookies per connection context (for as
 * long as the context object lives), sends the matching ones and takes those the server sets. By
 * default a cookie is only taken when its domain matches the host and that host name has a dot; a
 * subclass may accept others.
 */
package HTTPClient;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.List;
import java.util.Map;

public class CookieModule
{
  private static final Map<Object, List<Cookie>> s_cookies = new WeakHashMap<Object, List<Cookie>>();

  public static synchronized void addCookie(Cookie cookie, Object context)
  {
    List<Cookie> cookies = s_cookies.computeIfAbsent(context, c -> new ArrayList<Cookie>());
    cookies.removeIf(c -> c.getName().equals(cookie.getName()) && c.getPath().equals(cookie.getPath()));
    cookies.add(cookie);
  }

  public static synchronized Cookie[] listAllCookies(Object context)
  {
    List<Cookie> cookies = s_cookies.get(context);
    return (cookies == null) ? new Cookie[0] : cookies.toArray(new Cookie[0]);
  }

  public static synchronized void discardAllCookies(Object context)
  {
    s_cookies.remove(context);
  }

  /** Whether a cookie the server at this host sets is kept. */
  protected boolean acceptCookie(Cookie cookie, String host)
  {
    String domain = (cookie.getDomain() == null) ? host : cookie.getDomain();
    return host.indexOf('.') > 0 && !host.matches("[0-9.]+") && host.toLowerCase().endsWith(domain.toLowerCase());
  }

  /** The value of the Cookie header for a request to this host and path, or null. */
  String requestCookies(String host, String path, Object context)
  {
    StringBuilder header = new StringBuilder();
    for (Cookie cookie : listAllCookies(context))
    {
      boolean domain = cookie.getDomain() == null || host.toLowerCase().endsWith(cookie.getDomain().toLowerCase());
      if (!cookie.hasExpired() && domain && path.startsWith(cookie.getPath()))
      {
        header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
      }
    }
    return (header.length() == 0) ? null : header.toString();
  }

  /** Takes the cookies of a Set-Cookie header that acceptCookie lets in. */
  void responseCookie(String setCookie, String host, Object context)
  {
    for (java.net.HttpCookie parsed : java.net.HttpCookie.parse(setCookie))
    {
      java.util.Date expires = (parsed.getMaxAge() < 0) ? null : new java.util.Date(System.currentTimeMillis() + parsed.getMaxAge() * 1000);
      Cookie cookie = new Cookie(parsed.getName(), parsed.getValue(), parsed.getDomain(), parsed.getPath(), expires, parsed.getSecure());
      if (acceptCookie(cookie, host))
      {
        addCookie(cookie, context);
      }
    }
  }
}
