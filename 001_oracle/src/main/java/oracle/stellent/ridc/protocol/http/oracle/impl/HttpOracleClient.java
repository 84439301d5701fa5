package oracle.stellent.ridc.protocol.http.oracle.impl;

import HTTPClient.AuthorizationInfo;
import HTTPClient.Codecs;
import HTTPClient.Cookie;
import HTTPClient.CookieModule;
import HTTPClient.HTTPConnection;
import HTTPClient.HttpClientConfiguration;
import HTTPClient.NVPair;
import HTTPClient.ProtocolNotSuppException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.RIDCCookie;
import oracle.stellent.ridc.auth.Credentials;
import oracle.stellent.ridc.auth.impl.BasicCredentials;
import oracle.stellent.ridc.auth.impl.UserNameOnlyCredentials;
import oracle.stellent.ridc.common.http.RIDCHttpClient;
import oracle.stellent.ridc.common.util.StringTools;
import oracle.stellent.ridc.protocol.http.IdcHttpClientConfig;
import oracle.stellent.ridc.protocol.http.oracle.obj.CustomCookieModule;

/**
 * Concrete implementation of {@link RIDCHttpClient}
 * representing the <i>http</i> client implementation using PA HTTPClient
 * classes.
 *
 *
 */
public class HttpOracleClient implements RIDCHttpClient {

	private HTTPConnection m_connection = null;
	private URL m_connectionUrl;

	private IdcHttpClientConfig m_config;

	private String m_authScope = null;
	private Credentials m_idcCredentials = null;
	private AuthorizationInfo m_basicAuth = null;
	private AuthorizationInfo m_digestAuth = null;

	static {
		// These are static HTTPClient settings. They are applied once, when this class loads, and
		// affect every HTTPConnection in the process, not only this client's.
		HttpClientConfiguration.setStaleSocketCheckEnabled(true);
		HttpClientConfiguration.setSocketIdleTime(10);
	}

	/**
	 * Creates a new instance of the client with the specified configuration.
	 *
	 * @param config
	 *            with which to configure this http client.
	 * @throws IdcClientException
	 */
	public HttpOracleClient(IdcHttpClientConfig config) throws IdcClientException {
		try {
			m_config = config;
			m_connectionUrl = new URL(config.getConnectionString());
			m_connection = new HTTPConnection(m_connectionUrl);
			// Replaces the default cookie handling with CustomCookieModule at position 1, the same
			// module whose static helpers read and write cookies below.
			m_connection.removeModule(CookieModule.class);
			m_connection.addModule(cookie_mod, 1);
			// This client is the context object. Cookies and authorization entries are stored per
			// context, so each client instance keeps its own.
			m_connection.setContext(this);
			m_connection.setAllowUserInteraction(false);
		} catch (MalformedURLException exception) {
			throw new IdcClientException(exception);
		} catch (ProtocolNotSuppException exception) {
			throw new IdcClientException(exception);
		}
	}

	/**
	 * Adds a cookie to the request.
	 *
	 * @param idcCookie
	 *            to add to the request.
	 */
	public void addCookie(RIDCCookie idcCookie) {
		if(idcCookie != null) {
		Date expires = null;
		int maxAge = idcCookie.getMaxAge();
		if(maxAge > 0) {
		    // Converts seconds to milliseconds in long arithmetic; 3,000,000 s * 1000 would
		    // overflow an int. A max age of zero or less leaves expires null.
		    expires =new Date(System.currentTimeMillis()+maxAge*1000L);
		}
		Cookie cookie = new Cookie(idcCookie.getName(), idcCookie.getValue(),
					idcCookie.getDomain(), idcCookie.getPath(), expires,
					idcCookie.isSecure());

			CustomCookieModule.addCookie(cookie, m_connection.getContext());
		}
	}

	/**
	 * Returns all cookies associated with the HTTP client.
	 *
	 * @return the list of {@link RIDCCookie} instances.
	 */
	public List<RIDCCookie> getCookies() {
		List<RIDCCookie> idcCookies = new ArrayList<RIDCCookie>();
		Cookie[] cookies = CustomCookieModule.listAllCookies(m_connection
				.getContext());

		if (cookies != null && cookies.length > 0) {
			for (int i = 0; i < cookies.length; i++) {
				Cookie cookie = cookies[i];
				if(!cookie.hasExpired()) {
					long maxAge = -1;
					if(cookie.expires() != null) {
						// Remaining lifetime in whole seconds, capped at Integer.MAX_VALUE before
						// the int cast. -1 stands for a cookie with no expiry date, and expired
						// cookies are skipped.
						maxAge = (cookie.expires().getTime() - System.currentTimeMillis())/1000;
						if(maxAge > Integer.MAX_VALUE) {
							maxAge = Integer.MAX_VALUE;
						}
					}
					// This constructor takes the domain first, then name and value.
					RIDCCookie idcCookie = new RIDCCookie(cookie.getDomain(),
				            cookie.getName(), cookie.getValue(), cookie
				            .getPath(),(int) maxAge, cookie.isSecure());
				    idcCookies.add(idcCookie);
				}
			}
		}

		return idcCookies;
	}

	/**
	 * Clears the stored basic and digest authorization info. Does not clear
	 * existing connections.
	 */
	public void clear() {
		// Only the references are dropped. The entries stay registered with the context, and a
		// later resetState can no longer remove them.
		m_basicAuth = null;
		m_digestAuth = null;
	}

	/**
	 * Resets the HTTP client's state such as all cookies. Clears existing
	 * connections.
	 */
	public void resetState() {
		if (m_connection != null) {
			// The old connection is stopped and its context read before it is replaced. Cookies
			// and the tracked authorization entries are then removed from that context.
			m_connection.stop();
			Object context = m_connection.getContext();
			// clear any cookies
			CustomCookieModule.discardAllCookies(context);
			// clear any basic auth credentials
			if (m_basicAuth != null) {
				AuthorizationInfo.removeAuthorization(m_basicAuth, context);
				m_basicAuth = null;
			}
			// clear any digest auth credentials
			if (m_digestAuth != null) {
				AuthorizationInfo.removeAuthorization(m_digestAuth, context);
				m_digestAuth = null;
			}
		}

		try {
			// The cookie module, context and user interaction are set on the new connection as in
			// the constructor. Proxy and timeouts set on the old connection are not carried over.
			// The same URL already worked in the constructor, so the protocol exception is
			// rethrown unchecked.
			m_connection = new HTTPConnection(m_connectionUrl);
			m_connection.removeModule(CookieModule.class);
			m_connection.addModule(cookie_mod, 1);
			m_connection.setContext(this);
			m_connection.setAllowUserInteraction(false);
		} catch (ProtocolNotSuppException exception) {
			throw new IllegalStateException(exception);
		}
	}

	/**
	 * Sets the request's authentication to be "preemptive".
	 *
	 * @param preemptive
	 *            is optional
	 */
	public void setAuthenticationPreemptive(boolean preemptive) {
		// Takes effect only after setCredentials has created basic authorization info. Adding the
		// connection path lets HTTPClient send the credentials without waiting for a challenge.
		// Passing false removes no path added earlier.
		if (preemptive && m_basicAuth != null) {
			m_basicAuth.addPath(m_connectionUrl.getPath());
		}
	}

	/**
	 * Sets authentication credentials.
	 *
	 * @param scope
	 *            (required) A scope name is used to associate the credentials
	 *            sent to authenticate to a security realm
	 * @param idcCredentials
	 *            (required) Actual credentials to be presented to
	 *            authenticating server
	 */
	public void setCredentials(String scope, Credentials idcCredentials) {
		m_authScope = scope;
		m_idcCredentials = idcCredentials;

		// Null credentials leave earlier authorization entries in place.
		if (m_idcCredentials != null) {
			String host = m_connection.getHost();
			int port = m_connection.getPort();
			String realm = m_config.getSecurityRealm();
			Object context = m_connection.getContext();
			// Basic and digest entries are registered for the same host, port and realm, so either
			// kind of challenge can be answered. User-name-only credentials register both with a
			// null password.
			if (m_idcCredentials instanceof BasicCredentials) {
				BasicCredentials basicCreds = (BasicCredentials) m_idcCredentials;
				m_basicAuth = addBasicAuthorization(host, port,
						realm, basicCreds.getUserName(),
						basicCreds.getPassword(), context);
				m_digestAuth = AuthorizationInfo.addDigestAuthorization(host,
						port, realm, basicCreds.getUserName(),
						basicCreds.getPassword(), context);
			}else if(m_idcCredentials instanceof UserNameOnlyCredentials) {
				UserNameOnlyCredentials userCreds = (UserNameOnlyCredentials)m_idcCredentials;
				m_basicAuth = addBasicAuthorization(host, port,
						realm, userCreds.getUserName(), null, context);
				m_digestAuth = AuthorizationInfo.addDigestAuthorization(host,
						port, realm, userCreds.getUserName(), null, context);
			}
		}
	}

	/**
	 * Sets the proxy configuration.
	 *
	 * @param proxyHost
	 * @param proxyPort
	 * @param proxyUsername
	 * @param proxyPassword
	 * @param proxyRealm
	 */
	public void setProxy(String proxyHost, int proxyPort, String proxyUsername,
			String proxyPassword, String proxyRealm) {
		m_connection.setCurrentProxy(proxyHost, proxyPort);
		// A null or empty user name skips proxy authorization. The returned entries are not kept,
		// so resetState does not remove them.
		if (!StringTools.isEmpty(proxyUsername)) {
			Object context = m_connection.getContext();
			AuthorizationInfo.addBasicAuthorization(proxyHost, proxyPort,
					proxyRealm, proxyUsername, proxyPassword, context);

			AuthorizationInfo.addDigestAuthorization(proxyHost, proxyPort,
					proxyRealm, proxyUsername, proxyPassword, context);
		}
	}

	/**
	 * Sets the socket's time out; the read time out is set to twice the value.
	 *
	 * @param socketTimeout
	 *            in milliseconds.
	 */
	public void setSocketTimeout(int socketTimeout) {
		// The read timeout is twice the connect timeout; 30000 gives 60000.
		m_connection.setTimeout(socketTimeout * 2);
		m_connection.setConnectionTimeout(socketTimeout);

	}

	/**
	 * Creates an HTTP GET method for the desired URL.
	 *
	 * @param url
	 *            to connect to using the GET method.
	 * @return HTTP GET method
	 */
	public HttpOracleGetMethod getGetMethod(String url) {
		// An unparsable URL becomes an unchecked IllegalStateException.
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException exception) {
			throw new IllegalStateException(exception);
		}
		return new HttpOracleGetMethod(u, this);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see oracle.stellent.ridc.common.http.RIDCHttpClient#getPostMethod(java.lang
	 * .String)
	 */
	public HttpOraclePostMethod getPostMethod(String url) {
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException exception) {
			throw new IllegalStateException(exception);
		}
		return new HttpOraclePostMethod(u, this);
	}

	/**
	 * Returns an implementation-specific object for which this class is a
	 * wrapper.
	 *
	 * @return the implementation-specific object.
	 */
	public HTTPConnection getDelegateObject() {
		return m_connection;
	}

	/**
	 * Returns this HTTP client's configuration
	 *
	 * @return the configuration
	 */
	protected IdcHttpClientConfig getConfig() {
		return m_config;
	}

	/**
	 * The scope must be exactly "any", and only BasicCredentials qualify. User-name-only
	 * credentials never trigger the basic retry.
	 */
	boolean canBasicAuthenticate() {
		//scope can only be any
		return "any".equals(m_authScope) && (m_idcCredentials != null) && (m_idcCredentials instanceof BasicCredentials);
	}

	AuthorizationInfo addBasicAuthorization(String host, int port,
			String realm) {
		// TODO: fix cast
		BasicCredentials credentials = (BasicCredentials) m_idcCredentials;
		// Callers must check canBasicAuthenticate first; otherwise the cast above fails.
		return addBasicAuthorization(host, port, realm,
				credentials.getUserName(), credentials.getPassword(),
				m_connection.getContext());
	}

	static AuthorizationInfo addBasicAuthorization(String host, int port,
			String realm, String user, String passwd, Object context) {
		// The stored credential is the Base64 of "user:passwd", registered for the "Basic" scheme
		// with no extra parameters.
		return AuthorizationInfo.addAuthorization(host, port,
				"Basic", realm, Codecs
						.base64Encode(user + ":" + passwd), (NVPair[]) null,
				null, context);
	}

	/**
	 * Instance of {@link CustomCookieModule}.
	 */
	protected static final Class cookie_mod = CustomCookieModule.class;
}
