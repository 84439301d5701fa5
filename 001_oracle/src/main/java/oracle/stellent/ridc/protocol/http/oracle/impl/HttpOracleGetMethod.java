package oracle.stellent.ridc.protocol.http.oracle.impl;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ParseException;
import HTTPClient.URI;
import HTTPClient.Util;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Vector;

import oracle.stellent.ridc.RIDCCookie;
import oracle.stellent.ridc.common.http.RIDCHttpGetMethod;
import oracle.stellent.ridc.common.http.RIDCHttpHeader;
import oracle.stellent.ridc.common.log.ILog;
import oracle.stellent.ridc.common.log.LogFactory;
import oracle.stellent.ridc.common.util.ServiceLog;
import oracle.stellent.ridc.protocol.ProtocolException;

/**
 * Concrete <i>http</i>-specific implementation of
 * {@link RIDCHttpGetMethod}
 *
 *
 * @see RIDCHttpGetMethod
 */
public class HttpOracleGetMethod extends HttpOracleMethod implements
		RIDCHttpGetMethod {
	private	ILog m_log = LogFactory.getLog(HttpOracleGetMethod.class);

	private boolean m_basicAuthRetry = false;

	/**
	 * Creates a new http-specific GET method for the supplied {@link URL}.
	 *
	 * @param url
	 *            (required) The URL for this method implementation.
	 * @param httpOracleClient
	 *            (required) The parent HTTP {@link HttpOracleClient} client
	 *            from which to procure other HTTP connection necessities.
	 */
	HttpOracleGetMethod(URL url, HttpOracleClient httpOracleClient) {
		super(url, httpOracleClient);
	}

	/**
	 * Sends the GET request to the target server and stores the response.
	 * On a basic authentication challenge the request is retried once with
	 * the client's basic credentials.
	 *
	 * @return the http status for this request/response.
	 *
	 * @throws IOException
	 *             when the response from the server is low-level
	 *             file/stream/input/output related.
	 */
	public int execute() throws ProtocolException, IOException {
		// HTTPClient takes arrays, so the form data and header lists are copied on each call.
		NVPair[] form_data = new NVPair[m_formData.size()];
		form_data = m_formData.toArray(form_data);

		NVPair[] headers = new NVPair[m_headers.size()];
		headers = m_headers.toArray(headers);

		HTTPConnection con = getRidcClient().getDelegateObject();

		// The redirect module is added or removed on the client's shared connection. That setting
		// stays in place for later requests until another method changes it.
		if (m_followRedirects) {
			con.addModule(redir_mod, 2);
		} else {
			con.removeModule(redir_mod);
		}

		try {
			// do the GET
			String logID = (m_serviceLog != null) ? m_serviceLog.getLogId()
					: ServiceLog.toId(System.nanoTime());
			// The log ID comes from the service log when one is set; otherwise it is made from
			// System.nanoTime.
			logRequest(logID, m_url.getFile(), headers, form_data);
			m_response = con.Get(m_url.getFile(), form_data, headers);
			int statusCode = m_response.getStatusCode();
			logResponse(logID);

			// retry once for a basic authentication challenge
			if (!m_basicAuthRetry && m_client.canBasicAuthenticate()
					&& isBasicAuthChallenge(m_response)) {
				// The retry flag is set before the recursive call, so the retry happens at most
				// once. The flag is never cleared, so running this method object again never
				// retries. The realm comes from the challenge, and the host and port come from the
				// effective URI, so the entry matches the server that answered, even after a
				// redirect.
				String realm = getWWWAuthenticateRealm(m_response);
				URI uri = m_response.getEffectiveURI();
				m_client.addBasicAuthorization(uri.getHost(), uri.getPort(),
						realm);
				m_basicAuthRetry = true;
				// The recursive call rebuilds the arrays, reapplies the redirect setting and logs
				// the second exchange again.
				return execute();
			}
			return statusCode;
		} catch (ModuleException exception) {
			throw new ProtocolException(exception);
		} catch (ParseException e) {
			throw new ProtocolException(e);
		}
	}

	/**
	 * Only a 401 whose WWW-Authenticate header starts with exactly "Basic " counts. Other schemes
	 * and status codes are returned unchanged.
	 */
	private static boolean isBasicAuthChallenge(HTTPResponse response)
			throws IOException, ModuleException {
		// check http status code
		if (response.getStatusCode() != 401) {
			return false;
		}
		// check header
		String authHeader = response.getHeader("WWW-Authenticate");
		return authHeader != null && authHeader.startsWith("Basic ");
	}

	private static String getWWWAuthenticateRealm(HTTPResponse response)
			throws ParseException, IOException, ModuleException {
		// Called only after isBasicAuthChallenge, so the header exists and starts with "Basic ".
		String authHeader = response.getHeader("WWW-Authenticate").substring(
				"Basic ".length());
		@SuppressWarnings("unchecked")
		Vector header = Util.parseHeader(authHeader, false);
		return Util.getElement(header, "realm").getValue();
	}

	private void logRequest(String logID, String dest, NVPair[] headers,
			NVPair[] formData) {
		// The log text, including the cookie list, is built only when TRACE is enabled.
		if(m_log.isLogEnabled(ILog.Level.TRACE))
		{
			StringBuilder sb = new StringBuilder();
			sb.append("GET ").append(dest).append("\n");

			sb.append("Client cookies: \n");
			for (RIDCCookie cookie : getRidcClient().getCookies()) {
				sb.append("  ").append(cookie.toString()).append("; domain=")
						.append(cookie.getDomain()).append("\n");
			}

			sb.append("Request headers: \n");
			for (int i = 0; i < headers.length; ++i) {
				NVPair p = headers[i];
				sb.append("  ").append(p.getName()).append(": ")
						.append(p.getValue());
				sb.append("\n");
			}

			sb.append("Request form data: \n");
			for (int i = 0; i < formData.length; ++i) {
				NVPair p = formData[i];
				// Form fields whose trimmed, lower-cased names end in "password" are logged as
				// ########; for example, "userPassword" is masked.
				sb.append("  ").append(p.getName()).append(": ");
				// mask password values
				sb.append((p.getName() != null && p.getName().trim().toLowerCase().endsWith("password")) ? "########" : p.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
				sb.append("\n");
			}

			m_log.log(String
					.format("[->]%s [STANDARD REQUEST]\n%s", logID, sb.toString()), ILog.Level.TRACE);
		}
	}

	private void logResponse(String logID) throws ProtocolException {
		if(m_log.isLogEnabled(ILog.Level.TRACE))
		{
			StringBuilder sb = new StringBuilder();
			sb.append("GET response status: ").append(getStatusCode());
			sb.append(" ").append(getStatusLine()).append("\n");
			try {
				sb.append("URI: ").append(getURI()).append("\n");
			} catch (URISyntaxException e) {
			}
			sb.append("Client cookies: \n");
			for (RIDCCookie cookie : getRidcClient().getCookies()) {
				sb.append("  ").append(cookie.toString()).append("; domain=")
						.append(cookie.getDomain()).append("\n");
			}

			sb.append("Response headers: \n");
			for (RIDCHttpHeader h : getResponseHeaders()) {
				sb.append("  ").append(h.getName()).append(": ")
						.append(h.getValue());
				sb.append("\n");
			}

			m_log.log(String.format("[<-]%s [RESPONSE]\n%s", logID,
					sb.toString()), ILog.Level.TRACE);
		}
	}

}
