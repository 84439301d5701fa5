/*
 * Checks in one document to the content server as a CHECKIN_UNIVERSAL request built from a
 * CheckinSource plus custom metadata. It returns a CheckinResponse with the new item's dID,
 * dDocName, title, original name, size and duration. call builds the request binder through the
 * shared AbstractTool, sends it, checks that the answer is a binder and reads the result fields.
 * On any exception it logs and rethrows an UploadException with the identifier and task number,
 * and the source's files are closed in every case.
 */
package oracle.ucm.client.bulk;

import java.util.Map;
import java.util.concurrent.Callable;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.ucm.client.AbstractTool;
import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.client.model.content.CheckinSource;
import oracle.ucm.client.model.response.CheckinResponse;
import oracle.ucm.idcws.client.bulk.UploadException;
import oracle.ucm.idcws.client.utils.LogUtils;

/**
 * Performs one CHECKIN_UNIVERSAL upload of a CheckinSource through the tool's shared client and
 * context, and returns its checkin details. Any failure is reported as an UploadException carrying
 * the identifier and task number. The shared context stays signed in: the tool logs out once, at
 * the end of the run.
 */
public class UploadThread implements Callable<CheckinResponse> {

	// ------------------------------------------------------------------------
	// DATA MEMBERS
	// ------------------------------------------------------------------------

	private int m_taskNumber;
	private AbstractTool m_tool;
	private CheckinSource m_checkinSource;
	/**
	 * Added after the standard fields; a null map makes call fail with an UploadException.
	 */
	private Map<String, String> m_customMetadata;

	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------

	public UploadThread(int taskNumber, AbstractTool tool, CheckinSource checkinSource, Map<String, String> metadata) {
		m_taskNumber = taskNumber;
		m_tool = tool;
		m_checkinSource = checkinSource;
		m_customMetadata = metadata;
	}

	// -------------------------------------------------------------------------
	// PUBLIC METHODS
	// -------------------------------------------------------------------------

	@Override
	public CheckinResponse call() throws Exception {
		CheckinSource source = m_checkinSource;
		String identifier = source.getIdentifier();

		try {
			DataBinder request = m_tool.createServiceRequest("CHECKIN_UNIVERSAL");
			// dDocName is sent only when the source sets one.
			if (source.getDDocName() != null)
				m_tool.addRequestProperty(request, "dDocName", source.getDDocName());
			// These four fields are passed whatever their value; what happens with a null is left
			// to addRequestProperty.
			m_tool.addRequestProperty(request, "dSecurityGroup", source.getDSecurityGroup());
			m_tool.addRequestProperty(request, "dDocAccount", source.getDDocAccount());
			m_tool.addRequestProperty(request, "dDocType", source.getDDocType());
			m_tool.addRequestProperty(request, "dDocTitle", source.getDDocTitle());

			// Files are sent as parts named by their binder key, with their metadata as
			// {document_field_key}:{file_metadata_field} fields, for example primaryFile:dLanguage.
			request.addFile("primaryFile", source.getPrimaryFile());
			if (source.getPrimaryFileCharacterSet() != null)
				m_tool.addRequestProperty(request, "primaryFile:dCharacterSet", source.getPrimaryFileCharacterSet());
			if (source.getPrimaryFileLanguage() != null)
				m_tool.addRequestProperty(request, "primaryFile:dLanguage", source.getPrimaryFileLanguage());
			// The alternate file and its metadata are added only when the source has one.
			if (source.getAlternateFile() != null) {
				request.addFile("alternateFile", source.getAlternateFile());
				if (source.getAlternateFileCharacterSet() != null)
					m_tool.addRequestProperty(request, "alternateFile:dCharacterSet", source.getAlternateFileCharacterSet());
				if (source.getAlternateFileLanguage() != null)
					m_tool.addRequestProperty(request, "alternateFile:dLanguage", source.getAlternateFileLanguage());
			}
			for (Map.Entry<String, String> entry : m_customMetadata.entrySet())
				m_tool.addRequestProperty(request, entry.getKey(), entry.getValue());

			// Verbose mode logs the whole request binder before sending.
			if (m_tool.isVerbose()) {
				log(ClientMessages.ucmclient_content_server_request_payload().toString());
				getLogger().logDataBinder(request, getLogger().getDefaultIndent());
			}

			// Timing starts here, so building and logging the request are not counted.
			long initial = System.currentTimeMillis();
			if (!m_tool.isSilent() && !m_tool.isQuiet())
				log(ClientMessages.ucmclient_performing_upload().toString());
			ServiceResponse response = m_tool.sendRequest(request);
			// A null or non-binder response is reported through the same catch as every other
			// failure.
			if (response == null)
				throw new IllegalStateException(ClientMessages.ucmclient_upload_response_null_error().toExceptionString());
			if (!response.getResponseType().equals(ServiceResponse.ResponseType.BINDER))
				throw new IllegalStateException(ClientMessages.ucmclient_upload_response_not_a_binder_error().toExceptionString());

			// A negative StatusCode is thrown here as a ServiceException.
			DataBinder responseBinder = response.getResponseAsBinder();
			String dID = responseBinder.getLocal("dID");
			String dDocName = responseBinder.getLocal("dDocName");
			// A missing or non-numeric dFileSize throws NumberFormatException, which also ends in
			// an UploadException.
			long dFileSize = Long.parseLong(responseBinder.getLocal("dFileSize"));
			// Whole seconds, truncated: 2999 ms gives 2.
			long duration = (System.currentTimeMillis() - initial) / 1000;

			if (m_tool.isVerbose()) {
				log(ClientMessages.ucmclient_upload_stats(duration).toString());
				log(ClientMessages.ucmclient_content_server_response_payload().toString());
				getLogger().logDataBinder(responseBinder, getLogger().getDefaultIndent());
			}
			if (!m_tool.isSilent() && !m_tool.isQuiet())
				log(ClientMessages.ucmclient_upload_successful().toString() + " [dID=" + dID + " | dDocName=" + dDocName + "]");

			return new CheckinResponse(identifier, m_taskNumber, dID, dDocName, responseBinder.getLocal("dDocTitle"),
					responseBinder.getLocal("dOriginalName"), dFileSize, duration);

		} catch (Exception e) {
			// This catch also receives the IllegalStateExceptions thrown above, so every failure
			// is logged and rethrown wrapped, with the original as cause.
			log(String.format(
					"ERROR - \"%s\" ; Error occurred uploading primaryFile \"%s\" with dDocTitle \"%s\" and checkin identifier \"%s\".",
					e.getMessage(), source.getPrimaryFile().getFileName(), source.getDDocTitle(), identifier));
			if (m_tool.isVerbose())
				getLogger().logException(e);

			throw new UploadException(String.format(
					"ERROR - \"%s\" ; Error occurred for task %d uploading primaryFile \"%s\" with dDocTitle \"%s\" and checkin identifier \"%s\".",
					e.getMessage(), m_taskNumber, source.getPrimaryFile().getFileName(), source.getDDocTitle(), identifier), e, identifier,
					m_taskNumber);

		} finally {
			// Runs after success and failure alike, so the file streams are released even when the
			// upload ends in an UploadException.
			source.closePrimaryFile();
			source.closeAlternateFile();
		}
	}

	// ------------------------------------------------------------------------
	// PROTECTED LOGGING METHODS
	// ------------------------------------------------------------------------

	protected LogUtils getLogger() {
		// All uploads log through the tool's single logger.
		return m_tool.getLogger();
	}

	protected void log(String message) {
		// Each line carries the thread name and task number so that output from parallel uploads
		// can be told apart.
		getLogger().log(Thread.currentThread().getName() + " task:" + m_taskNumber + " - " + message);
	}

	public static Object idcVersionInfo(Object arg) {
		return "releaseInfo=dev,releaseRevision=$Rev: 122373 $";
	}
}
