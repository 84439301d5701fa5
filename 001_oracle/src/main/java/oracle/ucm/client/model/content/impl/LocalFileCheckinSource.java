/*
 * Wraps local files and document fields as a CheckinSource. Each public constructor chains to the
 * private one for the six fields, then wraps the primary File in a TransferFile with its type and
 * optional name. The longer constructors then add an alternate, either wrapped the same way from a
 * second File or taken as a ready TransferFile. No setters exist, so all values are fixed at
 * construction. The close methods drain and close a file's stream and ignore I/O errors.
 */
package oracle.ucm.client.model.content.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import oracle.stellent.ridc.model.TransferFile;
import oracle.ucm.client.model.content.CheckinSource;
import oracle.ucm.idcws.client.utils.ClientUtils;

public class LocalFileCheckinSource implements CheckinSource {

	// ------------------------------------------------------------------------
	// DATA MEMBERS
	// ------------------------------------------------------------------------

	private String m_identifier = null;

	private String m_dDocName = null;
	private String m_dDocTitle;
	private String m_dSecurityGroup;
	private String m_dDocAccount;
	private String m_dDocType;

	/**
	 * Set by every public constructor, so it is non-null once construction has finished.
	 */
	private TransferFile m_primaryFile = null;
	private String m_primaryFileLanguage = null;
	private String m_primaryFileCharacterSet = null;

	/**
	 * Stays null with the first public constructor, or when the last one is passed a null
	 * TransferFile.
	 */
	private TransferFile m_alternateFile = null;
	private String m_alternateFileLanguage = null;
	private String m_alternateFileCharacterSet = null;

	// ------------------------------------------------------------------------
	// CONSTRUCTORS
	// ------------------------------------------------------------------------

	private LocalFileCheckinSource(String identifier, String dDocName, String dDocTitle, String dSecurityGroup, String dDocAccount, String dDocType) {
		m_identifier = identifier;
		m_dDocName = dDocName;
		m_dDocTitle = dDocTitle;
		m_dSecurityGroup = dSecurityGroup;
		m_dDocAccount = dDocAccount;
		m_dDocType = dDocType;
	}

	public LocalFileCheckinSource(String identifier, String dDocName, String dDocTitle, String dSecurityGroup, String dDocAccount, String dDocType, File primary,
			String primaryType, String primaryName, String primaryLanguage, String primaryCharacterSet) throws IOException {
		this(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType);
		TransferFile primaryFile = new TransferFile(primary, primaryType);
		// A null primaryName leaves the name the TransferFile already has untouched.
		if (primaryName != null)
			primaryFile.setFileName(primaryName);
		m_primaryFile = primaryFile;
		m_primaryFileLanguage = primaryLanguage;
		m_primaryFileCharacterSet = primaryCharacterSet;
	}

	public LocalFileCheckinSource(String identifier, String dDocName, String dDocTitle, String dSecurityGroup, String dDocAccount, String dDocType, File primary,
			String primaryType, String primaryName, String primaryLanguage, String primaryCharacterSet, File alternate, String alternateType, String alternateName,
			String alternateLanguage, String alternateCharacterSet) throws IOException {
		// Builds the primary exactly as the eleven-argument constructor does, then wraps alternate
		// the same way. For example, a null alternateName keeps the TransferFile's own name.
		this(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType, primary, primaryType, primaryName, primaryLanguage, primaryCharacterSet);
		TransferFile alternateFile = new TransferFile(alternate, alternateType);
		if (alternateName != null)
			alternateFile.setFileName(alternateName);
		m_alternateFile = alternateFile;
		m_alternateFileLanguage = alternateLanguage;
		m_alternateFileCharacterSet = alternateCharacterSet;
	}

	public LocalFileCheckinSource(String identifier, String dDocName, String dDocTitle, String dSecurityGroup, String dDocAccount, String dDocType, File primary,
			String primaryType, String primaryName, String primaryLanguage, String primaryCharacterSet, TransferFile alternateFile, String alternateLanguage,
			String alternateCharacterSet) throws IOException {
		// Stores alternateFile as given. If it is null, getAlternateFile returns null and
		// closeAlternateFile does nothing.
		this(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType, primary, primaryType, primaryName, primaryLanguage, primaryCharacterSet);
		m_alternateFile = alternateFile;
		m_alternateFileLanguage = alternateLanguage;
		m_alternateFileCharacterSet = alternateCharacterSet;
	}

	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------

	public String getIdentifier() {
		return m_identifier;
	}

	public String getDDocName() {
		return m_dDocName;
	}

	public String getDDocTitle() {
		return m_dDocTitle;
	}

	public String getDSecurityGroup() {
		return m_dSecurityGroup;
	}

	public String getDDocAccount() {
		return m_dDocAccount;
	}

	public String getDDocType() {
		return m_dDocType;
	}

	public TransferFile getPrimaryFile() {
		return m_primaryFile;
	}

	public TransferFile getAlternateFile() {
		return m_alternateFile;
	}

	public void closePrimaryFile() {
		try {
			// With no file, or a file that gives no stream, nothing is done. Otherwise the stream
			// is drained before it is closed. An IOException from either step, or from
			// getInputStream itself, is caught and dropped, so no I/O failure reaches the caller.
			InputStream is = (m_primaryFile != null ? m_primaryFile.getInputStream() : null);
			if (is != null) {
				ClientUtils.streamDrain(is);
				ClientUtils.streamClose(is);
			}
		} catch (IOException ignore) {
		}
	}

	public void closeAlternateFile() {
		try {
			// Follows the same steps as closePrimaryFile, but on the alternate. It does nothing
			// when no alternate was given.
			InputStream is = (m_alternateFile != null ? m_alternateFile.getInputStream() : null);
			if (is != null) {
				ClientUtils.streamDrain(is);
				ClientUtils.streamClose(is);
			}
		} catch (IOException ignore) {
		}
	}

	// ------------------------------------------------------------------------
	// GETTER/SETTER METHODS
	// ------------------------------------------------------------------------

	public String getPrimaryFileLanguage() {
		// The language and character set values are stored exactly as passed, so they may be null.
		return m_primaryFileLanguage;
	}

	public String getPrimaryFileCharacterSet() {
		return m_primaryFileCharacterSet;
	}

	public String getAlternateFileLanguage() {
		return m_alternateFileLanguage;
	}

	public String getAlternateFileCharacterSet() {
		return m_alternateFileCharacterSet;
	}

	/**
	 * Ignores arg and returns the same release string that CheckinSource.IDC_VERSION_INFO holds.
	 */
	public static Object idcVersionInfo(Object arg){
		return "releaseInfo=dev,releaseRevision=$Rev: 122354 $";
	}
}
