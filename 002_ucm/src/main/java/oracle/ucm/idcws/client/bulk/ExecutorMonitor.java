/*
 * Logs the state of a ThreadPoolExecutor at a fixed interval until another thread calls shutdown.
 * Each pass of run writes pool size, active, completed and total task counts through the given
 * LogUtils, with an "[ExecutorMonitor]" prefix, then sleeps. The flag set by shutdown is the only
 * way the loop ends.
 */
package oracle.ucm.idcws.client.bulk;

import java.util.concurrent.ThreadPoolExecutor;

import oracle.ucm.idcws.client.utils.LogUtils;

public class ExecutorMonitor implements Runnable {
	
	// ------------------------------------------------------------------------
	// DATA MEMBERS
	// ------------------------------------------------------------------------

	private ThreadPoolExecutor m_executor;
	private int m_sleepSeconds;
	/**
	 * Volatile so that a shutdown call made on another thread is seen by run, at its next loop
	 * check after the current sleep.
	 */
	private volatile boolean m_shutdown = false;
	private LogUtils m_logger;
	
	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------
	
	public ExecutorMonitor(ThreadPoolExecutor executor, int sleepSeconds, LogUtils logger){
		m_executor = executor;
		m_sleepSeconds = sleepSeconds;
		m_logger = logger;
	}
	
	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------

	public void shutdown() {
		m_shutdown = true;
	}

	public boolean isShutdown() {
		return m_shutdown;
	}

	@Override
	public void run() {
		ThreadPoolExecutor e = getExecutor();
		while (!isShutdown()) {
			log(String.format(
				"Pool Size:%d,  Active Tasks:%d,  Completed Tasks:%d,  Tasks Seen:%d",
				e.getPoolSize(),
				e.getActiveCount(),
				e.getCompletedTaskCount(),
				e.getTaskCount()));
			try {
				// Seconds become milliseconds as an int, so 5 gives 5000. Zero makes sleep return
				// at once, so stats are logged without pause. A negative value makes sleep throw
				// IllegalArgumentException out of run.
				Thread.sleep(m_sleepSeconds * 1000);
			} catch (InterruptedException ignore) {
				// An interrupt only cuts the wait short. The stats are logged at once and the loop
				// goes on unless shutdown was set.
				log(String.format(
					"Pool Size:%d,  Active Tasks:%d,  Completed Tasks:%d,  Tasks Seen:%d",
					e.getPoolSize(),
					e.getActiveCount(),
					e.getCompletedTaskCount(),
					e.getTaskCount()));
			}
		}
	}
	
	// ------------------------------------------------------------------------
	// PROTECTED LOGGING METHODS
	// ------------------------------------------------------------------------
	
	protected ThreadPoolExecutor getExecutor() {
		return m_executor;
	}

	protected LogUtils getLogger() {
		return m_logger;
	}

	protected void log(String message) {
		getLogger().log("[ExecutorMonitor] " + message);
	}

	protected void logException(Exception e) {
		getLogger().log("[ExecutorMonitor] - Exception: " + e.getMessage());
		getLogger().logException(e);
	}
 
	public static Object idcVersionInfo(Object arg){
		return "releaseInfo=dev,releaseRevision=$Rev: 114142 $";
	}
}
