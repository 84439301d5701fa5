/*
 * Sends a multipart/form-data POST through the HTTPConnection of the HttpOracleClient. execute
 * copies the form data into the shape expected by the static multipart of the httpurlconnection
 * POST, so both libraries build the same body. It then posts the streamed parts with their total
 * length and stores the response for the getters of HttpOracleMethod.
 */
package oracle.stellent.ridc.protocol.http.oracle.impl;

import HTTPClient.HTTPConnection;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import oracle.stellent.ridc.common.http.RIDCHttpPostMethod;
import oracle.stellent.ridc.model.TransferFile;
import oracle.stellent.ridc.protocol.ProtocolException;
import oracle.stellent.ridc.protocol.http.httpurlconnection.impl.HttpURLConnectionPostMethod;

/**
 * Concrete <i>http</i>-specific multipart/form-data POST: the form data, then
 * a part per file named by its binder key, streamed as it is sent.
 */
public class HttpOraclePostMethod extends HttpOracleMethod implements
		RIDCHttpPostMethod {

	private final Map<String, TransferFile> m_files = new LinkedHashMap<String, TransferFile>();

	HttpOraclePostMethod(URL url, HttpOracleClient httpOracleClient) {
		super(url, httpOracleClient);
	}

	public void addFile(String name, TransferFile file) {
		m_files.put(name, file);
	}

	/**
	 * Sends the POST request to the target server and stores the response.
	 *
	 * @return the http status for this request/response.
	 */
	public int execute() throws ProtocolException, IOException {
		List<String[]> parameters = new ArrayList<String[]>();
		// Values are never null here, because addParameter already replaced null with an empty
		// string.
		for (NVPair pair : m_formData) {
			parameters.add(new String[] { pair.getName(), pair.getValue() });
		}
		String boundary = "----" + UUID.randomUUID();
		List<InputStream> parts = new ArrayList<InputStream>();
		long length = HttpURLConnectionPostMethod.multipart(boundary, parameters, m_files, parts);

		// A copy, so a second execute does not add another Content-Type to m_headers.
		List<NVPair> headers = new ArrayList<NVPair>(m_headers);
		headers.add(new NVPair("Content-Type", "multipart/form-data; boundary=" + boundary));

		HTTPConnection con = getRidcClient().getDelegateObject();
		// Registers the redirect module on the client's connection so that the POST follows
		// redirects.
		con.addModule(redir_mod, 2);
		try (InputStream body = new SequenceInputStream(Collections.enumeration(parts))) {
			// getFile gives the path together with any query string; the body stream is read while
			// posting and closed when the try ends.
			m_response = con.Post(m_url.getFile(), body, length, headers.toArray(new NVPair[0]));
			return m_response.getStatusCode();
		} catch (ModuleException exception) {
			throw new ProtocolException(exception);
		}
	}
}
