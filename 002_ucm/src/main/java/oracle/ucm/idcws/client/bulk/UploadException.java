package oracle.ucm.idcws.client.bulk;

/**
 * The failure of one bulk upload task, carrying the checkin identifier and task number it
 * belongs to.
 */
public class UploadException extends Exception {

	// ------------------------------------------------------------------------
	// DATA MEMBERS
	// ------------------------------------------------------------------------

	private String m_identifier;
	private int m_taskNumber;

	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------

	public UploadException(String message, Throwable cause, String identifier, int taskNumber) {
		super(message, cause);
		m_identifier = identifier;
		m_taskNumber = taskNumber;
	}

	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------

	public String getIdentifier() {
		return m_identifier;
	}

	public int getTaskNumber() {
		return m_taskNumber;
	}

	public static Object idcVersionInfo(Object arg){
		return "releaseInfo=dev,releaseRevision=$Rev: 122354 $";
	}
}
