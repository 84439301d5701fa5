/*
 * Holds the result of a checkin as plain values. The fields are set only in the constructors, and
 * the getters return them unchanged. The shorter constructor passes its arguments on to the full
 * one with a fixed task number.
 */
package oracle.ucm.idcws.client.model.response;

public class CheckinResponse
{
	private String m_identifier;
	private String m_dOriginalName;
	private String m_dDocTitle;
	private String m_dDocName;
	private String m_dId;
	private long m_dFileSize;
	/**
	 * Holds -1 when the constructor without a task number was used.
	 */
	private int m_taskNumber;
	private long m_duration;

	/**
	 * Constructor for CheckinResponse without a task number.
	 */
	public CheckinResponse(String identifier, String dId, String dDocName, String dDocTitle, String dOriginalName, long dFileSize, long duration)
	{
		// Passes -1 as the task number, so callers can tell that no task number was given.
		this(identifier, -1, dId, dDocName, dDocTitle, dOriginalName, dFileSize, duration);
	}

	/**
	 * Constructor for CheckinResponse
	 */
	public CheckinResponse(String identifier, int taskNumber, String dId, String dDocName, String dDocTitle, String dOriginalName, long dFileSize, long duration)
	{
		super();
		this.m_identifier = identifier;
		this.m_taskNumber = taskNumber;
		this.m_dId = dId;
		this.m_dDocName = dDocName;
		this.m_dDocTitle = dDocTitle;
		this.m_dOriginalName = dOriginalName;
		this.m_dFileSize = dFileSize;
		this.m_duration = duration;
	}

	/**
	 * @return the identifier
	 */
	public String getIdentifier()
	{
		return m_identifier;
	}

	/**
	 * @return the dOriginalName
	 */
	public String getDOriginalName()
	{
		return m_dOriginalName;
	}

	/**
	 * @return the dDocTitle
	 */
	public String getDDocTitle()
	{
		return m_dDocTitle;
	}

	/**
	 * @return the dDocName
	 */
	public String getDDocName()
	{
		return m_dDocName;
	}

	/**
	 * @return the dID
	 */
	public String getDId()
	{
		return m_dId;
	}

	/**
	 * @return the dFileSize
	 */
	public long getDFileSize()
	{
		return m_dFileSize;
	}

	/**
	 * @return the taskNumber
	 */
	public int getTaskNumber()
	{
		return m_taskNumber;
	}

	/**
	 * @return the duration
	 */
	public long getDuration()
	{
		return m_duration;
	}

	/**
	 * Ignores its argument and always returns the same fixed release string.
	 */
	public static Object idcVersionInfo(Object arg)
	{
		return "releaseInfo=dev,releaseRevision=$Rev: 122354 $";
	}
}
