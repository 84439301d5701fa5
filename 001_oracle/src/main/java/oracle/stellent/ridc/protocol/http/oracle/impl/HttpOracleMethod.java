/*
 * Holds what the request methods of the HttpOracleClient share: the form data and headers
 * collected before sending, and the HTTPResponse that a subclass's execute stores in m_response.
 * Each response getter reads m_response. Most of them turn the library's IOException and
 * ModuleException into ProtocolException, and getURI turns them into URISyntaxException. The
 * getters are meant for use after execute has set the response; releaseConnection closes it.
 */
package oracle.stellent.ridc.protocol.http.oracle.impl;

import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.RedirectionModule;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import oracle.stellent.ridc.common.http.RIDCHttpHeader;
import oracle.stellent.ridc.common.http.RIDCHttpMethod;
import oracle.stellent.ridc.common.util.ServiceLog;
import oracle.stellent.ridc.protocol.ProtocolException;

/**
 * Base of the <i>http</i>-specific methods: the form data and headers of the
 * request, and the response.
 */
public abstract class HttpOracleMethod implements RIDCHttpMethod {

	/**
	 * The module that makes the connection follow redirects.
	 */
	protected static final Class redir_mod = RedirectionModule.class;

	protected final URL m_url;
	protected final HttpOracleClient m_client;
	/**
	 * Kept as lists, so repeated names are all sent.
	 */
	protected final List<NVPair> m_formData = new ArrayList<NVPair>();
	protected final List<NVPair> m_headers = new ArrayList<NVPair>();
	protected boolean m_followRedirects = true;
	protected ServiceLog m_serviceLog = null;
	/**
	 * Null until a subclass's execute stores the response.
	 */
	protected HTTPResponse m_response = null;

	HttpOracleMethod(URL url, HttpOracleClient httpOracleClient) {
		m_url = url;
		m_client = httpOracleClient;
	}

	/**
	 * Returns the client this method belongs to.
	 */
	protected HttpOracleClient getRidcClient() {
		return m_client;
	}

	public void addParameter(String name, String value) {
		// A null value is sent as an empty string.
		m_formData.add(new NVPair(name, value == null ? "" : value));
	}

	public void setRequestHeader(String name, String value) {
		m_headers.add(new NVPair(name, value));
	}

	public void setServiceLog(ServiceLog serviceLog) {
		m_serviceLog = serviceLog;
	}

	public int getStatusCode() throws ProtocolException {
		try {
			return m_response.getStatusCode();
		} catch (IOException exception) {
			throw new ProtocolException(exception);
		} catch (ModuleException exception) {
			throw new ProtocolException(exception);
		}
	}

	public String getStatusLine() throws ProtocolException {
		try {
			return m_response.getReasonLine();
		} catch (IOException exception) {
			throw new ProtocolException(exception);
		} catch (ModuleException exception) {
			throw new ProtocolException(exception);
		}
	}

	public String getResponseHeader(String name) throws ProtocolException {
		try {
			return m_response.getHeader(name);
		} catch (IOException exception) {
			throw new ProtocolException(exception);
		} catch (ModuleException exception) {
			throw new ProtocolException(exception);
		}
	}

	public List<RIDCHttpHeader> getResponseHeaders() throws ProtocolException {
		List<RIDCHttpHeader> headers = new ArrayList<RIDCHttpHeader>();
		try {
			Enumeration<String> names = m_response.listHeaders();
			while (names.hasMoreElements()) {
				String name = names.nextElement();
				// One entry per header name, holding the value getHeader returns for that name.
				headers.add(new RIDCHttpHeader(name, m_response.getHeader(name)));
			}
		} catch (IOException exception) {
			throw new ProtocolException(exception);
		} catch (ModuleException exception) {
			throw new ProtocolException(exception);
		}
		return headers;
	}

	public InputStream getResponseBodyAsStream() throws IOException {
		return m_response.getInputStream();
	}

	public java.net.URI getURI() throws URISyntaxException {
		try {
			// The effective URI is where the response finally came from, after any redirect the
			// connection followed; it is converted to a java.net.URI through its string form.
			return new java.net.URI(m_response.getEffectiveURI().toString());
		} catch (IOException exception) {
			// Failures reading the response are reported as a URISyntaxException with the request
			// URL as input and the cause's message as reason.
			throw new URISyntaxException(m_url.toString(), exception.getMessage());
		} catch (ModuleException exception) {
			throw new URISyntaxException(m_url.toString(), exception.getMessage());
		}
	}

	public void releaseConnection() {
		// Nothing is closed when execute never stored a response.
		if (m_response != null) {
			m_response.close();
		}
	}
}
