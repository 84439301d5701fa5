/*
 * Describes one item to check in: an identifier, the document fields, and a primary and an
 * alternate file, each with a language and a character set. It also offers calls that release each
 * file's stream once the file has been sent.
 */
package oracle.ucm.client.model.content;

import oracle.stellent.ridc.model.TransferFile;

public interface CheckinSource {

	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------

	public String getIdentifier();

	public String getDDocName();

	public String getDDocTitle();

	public String getDSecurityGroup();

	public String getDDocAccount();

	public String getDDocType();

	public TransferFile getPrimaryFile();

	public String getPrimaryFileLanguage();

	public String getPrimaryFileCharacterSet();

	public TransferFile getAlternateFile();

	public String getAlternateFileLanguage();

	public String getAlternateFileCharacterSet();

	/**
	 * In LocalFileCheckinSource these drain and close the file's stream, swallowing any
	 * IOException.
	 */
	public void closePrimaryFile();

	public void closeAlternateFile();

	// ------------------------------------------------------------------------
	// VERSION INFO
	// ------------------------------------------------------------------------

	public static final String IDC_VERSION_INFO = "releaseInfo=dev,releaseRevision=$Rev: 122354 $";
}
