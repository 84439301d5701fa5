package oracle.stellent.ridc.protocol.http.httpurlconnection.impl;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A cookie store kept in memory for one client. Cookies are kept by name, domain and path; the
 * URI they came with is not used, since the client talks to one server.
 */
public class InMemoryCookieStore implements CookieStore {

  private final List<HttpCookie> cookies = new ArrayList<HttpCookie>();

  @Override
  public synchronized void add(URI uri, HttpCookie cookie) {
    cookies.remove(cookie);
    if (!cookie.hasExpired()) {
      cookies.add(cookie);
    }
  }

  @Override
  public synchronized List<HttpCookie> get(URI uri) {
    return getCookies();
  }

  @Override
  public synchronized List<HttpCookie> getCookies() {
    List<HttpCookie> live = new ArrayList<HttpCookie>();
    for (HttpCookie cookie : cookies) {
      if (!cookie.hasExpired()) {
        live.add(cookie);
      }
    }
    return live;
  }

  @Override
  public List<URI> getURIs() {
    return new ArrayList<URI>();
  }

  @Override
  public synchronized boolean remove(URI uri, HttpCookie cookie) {
    return cookies.remove(cookie);
  }

  @Override
  public synchronized boolean removeAll() {
    boolean any = !cookies.isEmpty();
    cookies.clear();
    return any;
  }
}
