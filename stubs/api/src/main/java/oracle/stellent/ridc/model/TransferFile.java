/*
 * Stand-in for the RIDC library (TransferFile): a file sent with a request, read from a stream.
 * Whoever sends its bytes reads them from its reporting stream, which tells its transfer listener;
 * TransferProgress is one that turns them into a percentage.
 */
package oracle.stellent.ridc.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransferFile
{
  /** Told of each run of bytes sent. */
  public interface TransferListener
  {
    void transferred(long bytes);
  }

  /** Follows the share of the file sent so far. */
  public class TransferProgress implements TransferListener
  {
    private final long m_total;
    private long m_sent;

    public TransferProgress(long total)
    {
      m_total = total;
    }

    public synchronized void transferred(long bytes)
    {
      m_sent += bytes;
    }

    /** 0 to 100, or -1 when the length of the file is not known. */
    public synchronized int getTransferPercentage()
    {
      if (m_total <= 0)
      {
        return -1;
      }
      return (int) Math.min(100, (m_sent * 100) / m_total);
    }
  }

  private File m_file;
  private InputStream m_inputStream;
  private String m_fileName;
  private long m_contentLength;
  private String m_contentType;
  private TransferListener m_listener;

  public TransferFile(File file, String contentType)
  {
    m_file = file;
    m_fileName = file.getName();
    m_contentLength = file.length();
    m_contentType = contentType;
  }

  public TransferFile(InputStream inputStream, String fileName, long contentLength, String contentType)
  {
    m_inputStream = inputStream;
    m_fileName = fileName;
    m_contentLength = contentLength;
    m_contentType = contentType;
  }

  /** Opens the file on first use; the same stream is returned after that. */
  public InputStream getInputStream() throws IOException
  {
    if (m_inputStream == null && m_file != null)
    {
      m_inputStream = new FileInputStream(m_file);
    }
    return m_inputStream;
  }

  /** The file's stream, telling the transfer listener of each run of bytes read from it. */
  public InputStream getReportingInputStream() throws IOException
  {
    return new FilterInputStream(getInputStream())
    {
      @Override
      public int read() throws IOException
      {
        int b = super.read();
        report(b < 0 ? -1 : 1);
        return b;
      }

      @Override
      public int read(byte[] buffer, int offset, int count) throws IOException
      {
        int read = super.read(buffer, offset, count);
        report(read);
        return read;
      }

      private void report(int bytes)
      {
        if (bytes > 0 && m_listener != null)
        {
          m_listener.transferred(bytes);
        }
      }
    };
  }

  public String getFileName()
  {
    return m_fileName;
  }

  public void setFileName(String fileName)
  {
    m_fileName = fileName;
  }

  public long getContentLength()
  {
    return m_contentLength;
  }

  public String getContentType()
  {
    return (m_contentType == null) ? "application/octet-stream" : m_contentType;
  }

  public void setTransferListener(TransferListener listener)
  {
    m_listener = listener;
  }
}
