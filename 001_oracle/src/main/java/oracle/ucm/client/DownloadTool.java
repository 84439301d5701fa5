/*
 * Downloads one content item from a content server through its GET_FILE service, either into a
 * local file or only through an MD5 digest, or just pings the server. main() calls setup() and
 * then run(), and it always calls logout() and closeLog() afterwards. run() reads the options,
 * works out the target file, sends the request and copies the returned stream. When only a
 * directory is known, run() first calls getOriginalName() for a separate info lookup that supplies
 * the file name. The outcome comes back as a DownloadResult holding the path, digest, byte count,
 * duration and source identifiers.
 */
package oracle.ucm.client;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Map;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;

public class DownloadTool extends AbstractTool {

	private static final String TOOL = "Oracle WebCenter Content Document Transfer Utility";
	/**
	 * The restrictions resource is named by its package path, while the defaults resource is a
	 * bare file name; the base class is handed each name through the matching getter below.
	 */
	private static final String TOOL_RESTRICTIONS_OPTIONS_RESOURCE = "oracle/ucm/client/DownloadTool.properties";
	private static final String TOOL_DEFAULT_OPTIONS_RESOURCE = "DownloadTool.properties";

	public static void main(String[] args) {
		// The outer try turns the outcome into the exit status: 0 after a normal run, 1 for any
		// exception, including the one rethrown below.
		try {
			// create
			DownloadTool tool = new DownloadTool();
			try {
				// setup
				boolean terminateEarly = tool.setup(args);
				// Returning here skips System.exit(0), but the finally block still logs out and
				// closes the log.
				if (terminateEarly) return;
				
				tool.run();
			} catch (Exception e) {
				// log failure
				tool.log();
				tool.log("Error - "+e.getMessage());
				// don't show stack trace if silent/quiet requested
				if (!tool.isSilent() && !tool.isQuiet()) {
					tool.log(e);
				}
				// Rethrowing means the finally cleanup runs first and the outer catch then exits
				// with status 1.
				throw e;
			} finally {
				// ensure disconnect
				tool.logout();
				// ensure close
				tool.closeLog();
			}
			
			System.exit(0);
		} catch (Exception e) {
			System.exit(1);
		}
	}
	
	public DownloadResult run() throws Exception {
		ProgramOptionsProcessor op = getOptionsProcessor();
	
		// Each option is null when it is absent or blank after trimming, so later checks only need
		// to test for null.
		String dID = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dID"));
		String dDocName = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocName"));
		String revisionSelectionMethod = ClientUtils.getStringIfPostTrimNonEmpty(op.get("RevisionSelectionMethod"));
		String rendition = ClientUtils.getStringIfPostTrimNonEmpty(op.get("rendition"));
		
		// OK to be null; defaults to false
		boolean ping = ClientUtils.getBooleanValue(op.get("ping","testConnection"), false, true);

		// A ping is done when it is asked for, or when neither dID nor dDocName is given; in both
		// cases run() returns null.
		if ( ping || (dID == null && dDocName == null) ) {
			// perform ping-only
			ping();
			
		} else {
			Map<String,String> metadata = getCustomMetadataIfPresent(op);
			
			boolean performMD5 =
				ClientUtils.getBooleanValue(op.get("md5"), false, true) ||
				ClientUtils.getBooleanValue(op.get("md5uppercase"), false, true) ||
				ClientUtils.getBooleanValue(op.get("md5lowercase"), false, true);
			// OK to be null; defaults to false
			boolean md5Only = ClientUtils.getBooleanValue(op.get("md5Only"), false, true);
			// md5Only implies computing the digest, because its only output is the digest.
			if(md5Only==true) {
				performMD5 = true;
			}
			
			// need either "outputFile", "output", "destinationFile", or "destination" option OR
			// need EITHER "directory", "outputDir", "outputDirectory", "destinationDir", "destinationDirectory", "localDir", or "localDirectory" OR
			// the current working directory via "user.dir" property
			String outputFile = null;
			// In md5Only mode no output path is resolved, so file stays null and the downloaded
			// bytes are read and thrown away.
			if(!md5Only) {
				outputFile = ClientUtils.getStringIfPostTrimNonEmpty(op.get("outputFile","output","destinationFile","destination"));
			
				if (outputFile==null) {
					String outputDir = ClientUtils.getStringIfPostTrimNonEmpty(
						op.get("directory","outputDir","outputDirectory","destinationDir","destinationDirectory","localDir","localDirectory"));
					if (outputDir==null) {
						outputDir = ClientUtils.getStringIfPostTrimNonEmpty(System.getProperty("user.dir"));
					}
					
					if (outputDir!=null) {
						// Every directory alias is tried before falling back to the working
						// directory, and the chosen name comes from the server's original file
						// name.
						File localDirectory = ClientUtils.getReadableDirectory(outputDir);
						String originalName = getOriginalName(dID, dDocName, revisionSelectionMethod, rendition, metadata);
						File target = new File(localDirectory, originalName);
						String directoryPath = localDirectory.getCanonicalPath();
						// The trailing separator stops a sibling such as /tmp/output from passing
						// the prefix test for /tmp/out.
						if (!directoryPath.endsWith(File.separator)) {
							directoryPath = directoryPath + File.separator;
						}
						// Canonical paths resolve ".." parts, so an original name like "../x.txt"
						// in /tmp/out becomes /tmp/x.txt, fails the check and is rejected.
						if (!target.getCanonicalPath().startsWith(directoryPath)) {
							throw new IllegalStateException("Original name '" + originalName + "' resolves outside of directory " + localDirectory.getAbsolutePath());
						}
						outputFile = target.getAbsolutePath();
					
					} else if (!performMD5) {
						// A missing directory is allowed only when a digest is wanted; the
						// download then goes to the digest alone.
						throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("outputFile").toExceptionString());
					}
				}
			}
			
			// validate outputFile
			File file = (outputFile == null) ? null : ClientUtils.getWriteableFile(outputFile);
			
			DataBinder request = createServiceRequest("GET_FILE");
			// Submit ONLY ONE of the following: dID or dDocName
			if (dID != null) {
				// dID wins when both identifiers are given, and only the dDocName form carries a
				// revision selector, which defaults to Latest.
				addRequestProperty(request, "dID", dID );
				
			} else {
				addRequestProperty(request, "dDocName", dDocName );
				addRequestProperty(request, "RevisionSelectionMethod", (revisionSelectionMethod==null) ? "Latest" : revisionSelectionMethod );
			}
			
			// Optional
			if (rendition != null) addRequestProperty(request, "Rendition", rendition );
			
			// Optional (custom metadata)
			for (Map.Entry<String,String> entry : metadata.entrySet()) {
				// Custom metadata fields are added after the identifiers, in the map's iteration
				// order.
				addRequestProperty(request, entry.getKey(), entry.getValue());
			}
			
			if (isVerbose()) {
				log(ClientMessages.ucmclient_content_server_request_payload().toString());
				log(request);
			}
			
			long initial = System.currentTimeMillis();
			if (!isSilent() && !isQuiet()) {
				log(ClientMessages.ucmclient_performing_download().toString());
			}
			
			ServiceResponse response = sendRequest(request);
			
			if (response == null) {
				throw new IllegalStateException(ClientMessages.ucmclient_download_response_null_error().toExceptionString());
			}
			
			// A binder reply means the server sent no file stream; it is logged unless output is
			// silenced, and the download fails.
			if (response.getResponseType().equals(ServiceResponse.ResponseType.BINDER)) {
				// NOT a stream

				DataBinder responseBinder = response.getResponseAsBinder(false);
				if (!isSilent() && !isQuiet()) {
					log();
					log(ClientMessages.ucmclient_download_response_not_a_stream_error().toString());
					log(responseBinder);
				}
				
				throw new IllegalStateException(ClientMessages.ucmclient_download_response_not_a_stream_error().toExceptionString());
			}
			
			// Used only for verbose logging. A stream without the header, such as a chunked one,
			// logs no size.
			String contentLength = response.getHeader("Content-Length");
			if (isVerbose() && contentLength != null) {
				// Long.parseLong throws on a malformed header, which ends the run, but only when
				// verbose logging is on.
				long reportedSize = Long.parseLong(contentLength);
				log(ClientMessages.ucmclient_download_reported_size(reportedSize).toString());
			}
			
			InputStream in = response.getResponseStream();
			OutputStream out = null;
			
			long bytesRead = 0;
			String md5 = null;
			
			try {
				MessageDigest md = null;
				if (performMD5) {
					// Wrapping the stream in a DigestInputStream updates the digest as the copy
					// loop reads, so the data is read only once.
					md = MessageDigest.getInstance("MD5");
					in = new DigestInputStream(in,md);
				}
				
				if (file != null){
					out = new BufferedOutputStream(new FileOutputStream(file));
				}
				
				byte[] buffer = new byte[32768];
				int read = 0;
				while((read = in.read(buffer, 0, buffer.length)) != -1){
					// bytesRead counts every byte read, whether or not it is written to a file.
					bytesRead += read;
					
					if(out != null){
						out.write(buffer, 0, read);
					}
				}
				
				if (performMD5) {
					md5 = ClientUtils.asHex(md.digest());
				}

			} finally {
				// The output is closed first; the input is then drained of any unread bytes before
				// it is closed.
				ClientUtils.streamClose(out);
				ClientUtils.streamDrain(in);
				ClientUtils.streamClose(in);
			}
			// Integer division truncates to whole seconds, so 1999 ms gives a duration of 1.
			long duration = (System.currentTimeMillis()-initial)/1000;

			if (isVerbose()) {
				log(ClientMessages.ucmclient_download_stats(duration, bytesRead).toString());
			}

			if (!isSilent()) {
				log(ClientMessages.ucmclient_download_successful().toString());
			}
			
			String filePath = (file == null) ? null : file.getAbsolutePath();
			if (!isSilent() && !isQuiet() && filePath != null) {
				log(ClientMessages.ucmclient_download_output_file(filePath).toString());
			}
			
			if (performMD5) {
				// pick or choose (case)
				md5 = (ClientUtils.getBooleanValue(op.get("md5lowercase"), false, true)) ? md5.toLowerCase() : md5.toUpperCase();
				if (!isSilent()) {
					log("[MD5="+md5+"]");
				}
			}
			
			DownloadResult result = new DownloadResult();
			result.setFilePath(filePath);
			result.setMd5(md5);
			result.setBytesRead(bytesRead);
			result.setDuration(duration);
			result.setSourceDID(dID);
			result.setSourceDDocName(dDocName);
			
			return result;
		}

		return null;
	}
	
	protected String getOriginalName(String dID, String dDocName, String revisionSelectionMethod, String rendition, Map<String,String> metadata) throws IdcClientException {
		// The info service follows the identifier used for the download: DOC_INFO by dID,
		// DOC_INFO_BY_NAME by dDocName.
		String service = (dID != null) ? "DOC_INFO" : "DOC_INFO_BY_NAME";
		
		DataBinder request = createServiceRequest(service);
		// Submit ONLY ONE of the following: dID or dDocName
		if (dID != null) {
			addRequestProperty(request, "dID", dID );
			
		} else {
			addRequestProperty(request, "dDocName", dDocName );
			addRequestProperty(request, "RevisionSelectionMethod", (revisionSelectionMethod==null) ? "Latest" : revisionSelectionMethod );
		}

		// Optional (custom metadata)
		for (Map.Entry<String,String> entry : metadata.entrySet()) {
			addRequestProperty(request, entry.getKey(), entry.getValue());
		}
		
		if (isVerbose()) {
			log(ClientMessages.ucmclient_content_server_request_payload().toString());
			log(request);
		}
		
		ServiceResponse response = sendRequest(request);
		
		if (response != null  && response.getResponseType().equals(ServiceResponse.ResponseType.BINDER)) {
			DataBinder responseBinder = response.getResponseAsBinder();
			if (isVerbose()) {
				log();
				log(ClientMessages.ucmclient_content_server_response_payload().toString());
				log(responseBinder);
			}
			
			DataResultSet resultSet = responseBinder.getResultSet("DOC_INFO");
			// The name is taken from the first row of the DOC_INFO result set.
			DataObject dataObject = resultSet.getRows().get(0);
			
			String originalName = dataObject.get("dOriginalName");
			return originalName;
		}
		
		// A null or non-binder reply gives no name and fails the run with the service name in the
		// message.
		throw new IllegalStateException(ClientMessages.ucmclient_invalid_response_error(service).toExceptionString());
	}
	
	/**
	 * Release and revision info of this tool, read by the version report.
	 */
	public static Object idcVersionInfo(Object arg) {
		return "releaseInfo=dev,releaseRevision=$Rev: 122355 $";
	}
	
	@Override
	protected String getToolClassAndRevision() {
		String revision = ClientUtils.getRevision(idcVersionInfo(null));
		String parentRevision = ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));
		// The result is "DownloadTool [r<rev>]/[p<parent>]", or plain "DownloadTool" when the
		// tool's own revision is null or empty.
		return "DownloadTool" + ((revision == null || revision.length() <= 0) ? "" : " [r"+revision+"]/[p"+parentRevision+"]");
	}

	@Override
	protected String getUsage() {
		return ClientMessages.ucmclient_download_usage().toString();
	}

	@Override
	protected String getToolHeader() {
		return TOOL;
	}

	@Override
	protected String getToolRestrictionsOptionsResource() {
		return TOOL_RESTRICTIONS_OPTIONS_RESOURCE;
	}

	@Override
	protected String getToolDefaultOptionsResource() {
		return TOOL_DEFAULT_OPTIONS_RESOURCE;
	}
	
	/**
	 * Holds the outcome of one download. The setters are protected, so run() fills it in and
	 * callers only read it; filePath is null in md5Only mode, md5 is null when no digest was asked
	 * for, duration is in whole seconds, and one of the two source identifiers may be null.
	 */
	public static class DownloadResult {
		private String m_filePath;
		private String m_md5;
		private long m_bytesRead;
		private long m_duration;
		private String m_sourceDID;
		private String m_sourceDDocName;
		
		protected void setFilePath(String filePath) {
			m_filePath = filePath;
		}
		public String getFilePath() {
			return m_filePath;
		}
		
		protected void setMd5(String md5) {
			m_md5 = md5;
		}
		public String getMd5() {
			return m_md5;
		}

		protected void setBytesRead(long bytesRead) {
			m_bytesRead = bytesRead;
		}
		public long getBytesRead() {
			return m_bytesRead;
		}
		
		protected void setDuration(long duration) {
			m_duration = duration;
		}
		public long getDuration() {
			return m_duration;
		}

		protected void setSourceDID(String sourceDID) {
			m_sourceDID = sourceDID;
		}
		public String getSourceDID() {
			return m_sourceDID;
		}

		protected void setSourceDDocName(String sourceDDocName) {
			m_sourceDDocName = sourceDDocName;
		}
		public String getSourceDDocName() {
			return m_sourceDDocName;
		}
	}
}
