package oracle.ucm.idcws.client.bulk;

import java.util.Map;
import java.util.concurrent.Callable;

import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.AbstractTool;
import oracle.ucm.idcws.client.model.content.CheckinSource;
import oracle.ucm.idcws.client.model.content.TransferFile;
import oracle.ucm.idcws.client.model.response.CheckinResponse;
import oracle.ucm.idcws.client.utils.GenericUtils;
import oracle.ucm.idcws.client.utils.LogUtils;
import oracle.ucm.idcws.generic.obj.Generic;

/**
 * Performs one CHECKIN_UNIVERSAL upload for a CheckinSource and returns its checkin details. Any
 * failure is reported as an UploadException carrying the identifier and task number.
 */
public class UploadThread implements Callable<CheckinResponse> {

	// ------------------------------------------------------------------------
	// DATA MEMBERS
	// ------------------------------------------------------------------------

	private int m_taskNumber;
	private AbstractTool m_tool;
	private CheckinSource m_checkinSource;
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

		// Initialize variables

		CheckinResponse checkinResponse = null;
		// Read before the try block because the catch and finally blocks both use the source.
		CheckinSource source = getCheckinSource();
		String identifier = source.getIdentifier();

		try {
			// Construct a new CHECKIN_UNIVERSAL service request.

			Generic request = m_tool.createServiceRequest("CHECKIN_UNIVERSAL");
			String dDocName = source.getDDocName();
			// dDocName is optional, and when it is null the request carries no dDocName field.
			if (dDocName != null)
				GenericUtils.addRequestProperty(request, "dDocName", dDocName);
			GenericUtils.addRequestProperty(request, "dSecurityGroup", source.getDSecurityGroup());
			GenericUtils.addRequestProperty(request, "dDocAccount", source.getDDocAccount());
			GenericUtils.addRequestProperty(request, "dDocType", source.getDDocType());
			GenericUtils.addRequestProperty(request, "dDocTitle", source.getDDocTitle());

			// Add the primary source file to the request as an attachment.
			// Add the primary file metadata fields to the request object as
			// datafields with keys using the pattern...
			// {document_field_key}:{primary_file_metadata_field}
			// For example key...
			// primaryFile:dCharacterSet

			TransferFile primary = source.getPrimaryFile();
			GenericUtils.addPrimaryRequestFile(request, primary);
			if (source.getPrimaryFileCharacterSet() != null)
				GenericUtils.addRequestProperty(request, "primaryFile:dCharacterSet", source.getPrimaryFileCharacterSet());
			if (source.getPrimaryFileLanguage() != null)
				GenericUtils.addRequestProperty(request, "primaryFile:dLanguage", source.getPrimaryFileLanguage());

			// If an alternate source file exists add it to the request as an
			// attachment.
			// Add the alternate file metadata fields to the request object as
			// datafields with keys using the pattern...
			// {document_field_key}:{alternate_file_metadata_field}
			// For example key...
			// alternateFile:dLanguage

			TransferFile alternate = source.getAlternateFile();
			if (alternate != null) {
				GenericUtils.addAlternateRequestFile(request, alternate);
				if (source.getAlternateFileCharacterSet() != null)
					GenericUtils.addRequestProperty(request, "alternateFile:dCharacterSet", source.getAlternateFileCharacterSet());
				if (source.getAlternateFileLanguage() != null)
					GenericUtils.addRequestProperty(request, "alternateFile:dLanguage", source.getAlternateFileLanguage());
			}

			// Add any custom metadata to the request as datafields

			for (Map.Entry<String, String> entry : m_customMetadata.entrySet())
				GenericUtils.addRequestProperty(request, entry.getKey(), entry.getValue());

			// Verbose logging

			if (isVerbose()) {
				log();
				log(ClientMessages.ucmclient_content_server_request_payload().toString());
				log(request);
			}

			// Send the request to the server

			long initial = System.currentTimeMillis();
			// Progress messages are suppressed in silent or quiet mode.
			if (!isSilent() && !isQuiet())
				log(ClientMessages.ucmclient_performing_upload().toString());
			Generic response = m_tool.sendRequest(request);
			// A null response becomes an exception so that it reaches the catch block and is
			// reported like any other failure.
			if (response == null)
				throw new IllegalStateException(
					ClientMessages.ucmclient_upload_response_null_error().toExceptionString());

			// If response is not null then check for errors

			GenericUtils.throwOnResponseError(response);

			// Extract data from a successful response

			Map<String, String> responseBinder = GenericUtils.getResponseLocalData(response);
			String dID = responseBinder.get("dID");
			// dDocName is reassigned from the response, so the returned and logged name is the
			// server's, even when none was sent.
			dDocName = responseBinder.get("dDocName");
			String dDocTitle = responseBinder.get("dDocTitle");
			String dOriginalName = responseBinder.get("dOriginalName");
			// dFileSize must be present and numeric. Otherwise parsing throws
			// NumberFormatException and the task is reported as failed after the server has
			// already answered.
			long dFileSize = Long.parseLong(responseBinder.get("dFileSize"));
			// The time covers sending and parsing and is truncated to whole seconds, so 2999 ms
			// gives 2.
			long duration = (System.currentTimeMillis() - initial) / 1000;
			checkinResponse = new CheckinResponse(identifier, m_taskNumber, dID, dDocName, dDocTitle, dOriginalName, dFileSize, duration);

			// More verbose logging

			if (isVerbose()) {
				log(ClientMessages.ucmclient_upload_stats(duration).toString());
				log();
				log(ClientMessages.ucmclient_content_server_response_payload().toString());
				log(response);
			}

			// Print success message with dID and dDocName

			if (!isSilent() && !isQuiet())
				log(ClientMessages.ucmclient_upload_successful().toString() + " [dID=" + dID + " | dDocName="
						+ dDocName + "]");

		} catch (Exception e) {

			// Log the exception
			
			log(String.format(
					"ERROR - \"%s\" ; Error occurred uploading primaryFile \"%s\" with dDocTitle \"%s\" and checkin identifier \"%s\".",
					e.getMessage(), source.getPrimaryFile().getFileName(), source.getDDocTitle(), identifier));
			// The stack trace is logged only in verbose mode. The summary line above is always
			// logged, even when silent or quiet.
			if (m_tool.isVerbose())
				log(e);

			// Rethrow as an UploadException carrying the identifier and task number

			throw new UploadException(String.format(
					"ERROR - \"%s\" ; Error occurred for task %d uploading primaryFile \"%s\" with dDocTitle \"%s\" and checkin identifier \"%s\".",
					e.getMessage(), m_taskNumber, source.getPrimaryFile().getFileName(), source.getDDocTitle(), identifier), e, identifier,
					m_taskNumber);

		} finally {
			// Drain and close any open files.

			source.closePrimaryFile();
			// The finally block runs on success and on failure, so every task drains and closes
			// both files and logs out, even after an exception.
			source.closeAlternateFile();

			// Logout

			logout();
		}

		// Return the CheckinResponse containing all the checkin information

		return checkinResponse;
	}

	// ------------------------------------------------------------------------
	// PROTECTED LOGGING METHODS
	// ------------------------------------------------------------------------

	protected boolean isVerbose() {
		return m_tool.isVerbose();
	}

	protected boolean isSilent() {
		return m_tool.isSilent();
	}

	protected boolean isQuiet() {
		return m_tool.isQuiet();
	}

	protected void logout() {
		m_tool.logout();
	}

	protected LogUtils getLogger() {
		return m_tool.getLogger();
	}

	protected void log() {
		getLogger().log();
	}

	protected void log(String message) {
		// Each line carries the thread name and task number so that output from parallel uploads
		// can be told apart.
		getLogger().log(Thread.currentThread().getName() + " task:" + m_taskNumber + " - " + message);
	}

	protected void log(Exception e) {
		getLogger().log(Thread.currentThread().getName() + " task:" + m_taskNumber + " - Exception: " + e.getMessage());
		getLogger().logException(e);
	}

	protected void log(Generic g) {
		getLogger().log(Thread.currentThread().getName() + " task:" + m_taskNumber + " - Binder: ");
		String indent = getLogger().getDefaultIndent();
		getLogger().logGeneric(g, indent);
	}

	// ------------------------------------------------------------------------
	// PROTECTED METHODS
	// ------------------------------------------------------------------------

	protected CheckinSource getCheckinSource() {
		return m_checkinSource;
	}

	public static Object idcVersionInfo(Object arg){
		return "releaseInfo=dev,releaseRevision=$Rev: 122373 $";
	}
}
