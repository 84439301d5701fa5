/*
 * Describes one file to send by its name, length, content type and a stream for its bytes. The
 * stream is either passed in directly or opened from a File on the first getInputStream call. A
 * File-based instance holds no open handle until its bytes are asked for.
 */
package oracle.ucm.idcws.client.model.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransferFile {

	private InputStream m_inputStream = null;
	private long m_contentLength = 0;
	private String m_contentType = null;
	private String m_fileName = null;
	private File m_file = null;

	// ------------------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------------------

	public TransferFile() {
	}

	public TransferFile(InputStream inputStream, String fileName, long contentLength, String contentType) {
		m_inputStream = inputStream;
		m_fileName = fileName;
		m_contentLength = contentLength;
		m_contentType = contentType;
	}

	public TransferFile(InputStream inputStream, String fileName, long contentLength) {
		m_inputStream = inputStream;
		m_fileName = fileName;
		m_contentLength = contentLength;
	}

	public TransferFile(File file) throws IOException {
		this(file, null);
	}

	/**
	 * Name and length are read from the File now, not at send time. File.length gives 0 for a
	 * missing file, and nothing here opens it, so a missing file fails only in getInputStream.
	 */
	public TransferFile(File file, String contentType) throws IOException {
		m_file = file;
		m_fileName = file.getName();
		m_contentLength = file.length();
		m_contentType = contentType;
	}

	// Opens the backing file lazily on first access
	public InputStream getInputStream() throws IOException {
		// Later calls return the same stream, even one already read or closed. The File is opened
		// again only if setInputStream first resets the field to null.
		if (m_inputStream == null && m_file != null)
			m_inputStream = new FileInputStream(m_file);
		return m_inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		m_inputStream = inputStream;
	}

	public String getContentType() {
		if (m_contentType == null)
			m_contentType = "application/octet-stream";
		return m_contentType;
	}

	public void setContentType(String contentType) {
		m_contentType = contentType;
	}

	public long getContentLength() {
		return m_contentLength;
	}

	public void setContentLength(long contentLength) {
		m_contentLength = contentLength;
	}

	public String getFileName() {
		return m_fileName;
	}

	public void setFileName(String fileName) {
		m_fileName = fileName;
	}

	public static Object idcVersionInfo(Object arg){
		return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
	}
}
