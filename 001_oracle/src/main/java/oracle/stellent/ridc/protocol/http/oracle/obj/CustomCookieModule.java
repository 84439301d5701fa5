package oracle.stellent.ridc.protocol.http.oracle.obj;

import HTTPClient.Cookie;
import HTTPClient.CookieModule;

/**
 * Cookie module of the <i>http</i> client: accepts every cookie the content
 * server sets, also for hosts the default module refuses (addresses and names
 * without a dot, such as localhost), so that session cookies are kept.
 */
public class CustomCookieModule extends CookieModule {

	/**
	 * Accepts every cookie.
	 */
	@Override
	protected boolean acceptCookie(Cookie cookie, String host) {
		return true;
	}
}
