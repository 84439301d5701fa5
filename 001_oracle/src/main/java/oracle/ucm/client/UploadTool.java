/*
 * Uploads documents to a content server by sending CHECKIN_UNIVERSAL DataBinder requests, either
 * from the command line or from a caller that supplies its own items. main runs setup and then
 * run, always logs out and closes the log afterwards, and turns any exception into exit status 1.
 * run picks its input in a fixed order: items given through setCheckinItems, then a single
 * primary-file option, then a directory option. With none of these, or with the ping option set,
 * it pings the server instead. A lone file is checked in on the calling thread, optionally after a
 * checkout and with a polling progress-bar thread; a list goes to a fixed-size thread pool as
 * UploadThread tasks, whose futures are read back in submission order. Both paths fill the same
 * five insertion-ordered maps wrapped by UploadResults, and the option getters supply defaults
 * shared by the file and directory readers.
 */
package oracle.ucm.client;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.ridc.model.TransferFile;
import oracle.stellent.ridc.protocol.ServiceException;
import oracle.stellent.ridc.protocol.ServiceResponse;
import oracle.ucm.idcws.client.bulk.ExecutorMonitor;
import oracle.ucm.idcws.client.bulk.UploadException;
import oracle.ucm.client.bulk.UploadThread;
import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.client.model.content.CheckinSource;
import oracle.ucm.client.model.content.impl.LocalFileCheckinSource;
import oracle.ucm.client.model.response.CheckinResponse;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;

/**
 * Command-line driver class for uploading documents to Oracle WebCenter Content.
 */
public class UploadTool extends AbstractTool
{ 
/////////////////////////////////////////////////////////////////////////
//  Constants ('static final')
/////////////////////////////////////////////////////////////////////////

    private static final String TOOL = "Oracle WebCenter Content Document Transfer Utility";
    
    /**
     * Classpath-qualified resource name returned by getToolRestrictionsOptionsResource; the base
     * class decides how it is loaded and applied.
     */
    private static final String TOOL_RESTRICTIONS_OPTIONS_RESOURCE = "oracle/ucm/client/UploadTool.properties";
    
    /**
     * Unqualified resource name returned by getToolDefaultOptionsResource, kept separate from the
     * restrictions resource above.
     */
    private static final String TOOL_DEFAULT_OPTIONS_RESOURCE = "UploadTool.properties";
    
    /**
     * Body of every generated alternate file. Both readers encode it as UTF-8 and use the byte
     * count as the TransferFile content length, so changing the text changes the declared length
     * with it.
     */
    private static final String ALTERNATE_AUTO_GENERATED_STRING = "This file was auto-generated; Please utilize native / primary file.";
    
    /** Option name for whether or not to require dDocAccount input (boolean). */
    private static final String ACCOUNT_REQUIRED = "Tool.AccountRequired";
    
    /** Option name for whether or not to transform dDocAccount input (boolean). */
    private static final String ACCOUNT_TRANSFORMED = "Tool.AccountTransformed";
    
/////////////////////////////////////////////////////////////////////////
//  Private Fields
/////////////////////////////////////////////////////////////////////////

    /** Custom bulk upload items to replace similar functionality normally provided by run(), if set. */
    private List<CheckinSource> m_checkinItems = null;
    
    /**
     * Process entry point. Exit status 0 is reached only when run returns normally; every failure,
     * including one from the constructor, lands in the outer catch and exits with 1. When the
     * constructor fails, tool is unassigned and nothing is logged.
     */
    public static void main (final String[] args)
    {
        // Note: Throw / propogate all exceptions so that the process terminates
        // with a non-zero status value so that external processes will
        // know that a failure occurred.
        UploadTool tool;
        try
        {
            tool = new UploadTool();
            
            try
            {
                // A true result stops before run. The finally block below still logs out and
                // closes the log on this early return, but System.exit(0) is not called on this
                // path.
                boolean terminateEarly = tool.setup(args);
                if (terminateEarly)
                {
                    return;
                }
    
                tool.run();
            }
            catch (Exception e)
            {
                // Logs a blank separator line and the message. The stack trace is logged only when
                // output is neither silent nor quiet.
                tool.log();
                tool.log("Error - " + e.getMessage());
                if (!tool.isSilent() && !tool.isQuiet())
                {
                    tool.log(e);
                }
                // Rethrown so the outer catch sees the failure and exits with status 1 after the
                // finally block has run.
                throw e;
            }
            finally
            {
                // Runs on success, on the early return and on failure, so the session is ended and
                // the log flushed before either exit call.
                tool.logout();
                tool.closeLog();
            }
    
            // Reached only after run returned without throwing, including when it returned null
            // after a ping.
            System.exit(0);
        }
        catch (Exception e)
        {
            System.exit(1);
        }
    }

    public UploadTool()
    {
        super();
    }

    /**
     * Chooses a source, then either pings or uploads. A programmatic list always takes the pooled
     * path, even with a single item; a single file always takes the inline path. The method
     * returns null after a ping. It throws on a single-file failure, and on pooled failures when
     * throwAtCompletionOnThreadException is set; otherwise pooled failures are recorded in the
     * result maps and logged.
     */
    public UploadResults run() throws Exception
    {
        ProgramOptionsProcessor op = getOptionsProcessor();
        
        boolean ping = ClientUtils.getBooleanValue(op.get("ping", "testConnection"), false, true);
        boolean multiUpload = false;
        // Precedence: items from setCheckinItems win, and the file and directory options are read
        // only when no list was set.
        List<CheckinSource> checkinItems = getCheckinItems();
        if (checkinItems != null)
        {
            multiUpload = true;
        }
        else
        {
            // The file option is checked before the directory option, so when both are given only
            // the file is uploaded.
            CheckinSource item = processLocalFileIfSpecified();
            if (item != null)
            {
                multiUpload = false;
                // Wrapping the single item lets both branches share checkinItems; multiUpload
                // stays false, so the inline path below handles it.
                checkinItems = new ArrayList<CheckinSource>(1);
                checkinItems.add(item);
            }
            else
            {
                // An empty directory yields an empty, non-null list. That takes the pooled path
                // with zero tasks, returns empty results and does not ping.
                List<CheckinSource> items = processLocalDirectoryIfSpecified();
                if (items != null)
                {
                    multiUpload = true;
                    checkinItems = items;
                }
            }
        }
        
        // A ping overrides any upload input: items may have been read above, but nothing is sent
        // for them.
        if (!ping && (checkinItems != null))
        {
            // LinkedHashMap keeps insertion order, which here is task order. Only the task-number
            // maps keep every entry: two results with the same identifier leave one entry in an
            // identifier map.
            Map<Integer, CheckinResponse> successfulCheckinsKeyedByTaskNum = new LinkedHashMap<Integer, CheckinResponse>();
            Map<String, CheckinResponse> successfulCheckinsKeyedByIdentifier = new LinkedHashMap<String, CheckinResponse>();
            Map<Integer, Exception> allFailedCheckinsKeyedByTaskNum = new LinkedHashMap<Integer, Exception>();
            Map<Integer, UploadException> failedCheckinsKeyedByTaskNum = new LinkedHashMap<Integer, UploadException>();
            Map<String, UploadException> failedCheckinsKeyedByIdentifier = new LinkedHashMap<String, UploadException>();
            
            // UploadResults stores these map references directly, so entries added below are
            // visible through results without rebuilding it.
            UploadResults results = new UploadResults(
                successfulCheckinsKeyedByTaskNum,
                successfulCheckinsKeyedByIdentifier,
                allFailedCheckinsKeyedByTaskNum,
                failedCheckinsKeyedByTaskNum,
                failedCheckinsKeyedByIdentifier
            );
            
            if (!multiUpload)
            {
                CheckinSource source = checkinItems.get(0);
                Thread progressThread = null;
                
                try
                {
                    String dDocName = source.getDDocName();
                    // Checkout happens before the checkin request is built. It is a no-op unless a
                    // dDocName exists and the checkout option is on. A checkout failure throws
                    // here, so no checkin is attempted.
                    performCheckoutIfRequested(op, dDocName);
                    
                    // Custom metadata is added after the standard fields and file properties, at
                    // the end of the request.
                    Map<String, String> metadata = getCustomMetadataIfPresent(op);
                    
                    DataBinder request = createServiceRequest("CHECKIN_UNIVERSAL");
                    
                    // dDocName is sent only when known. The value in the response is read back
                    // later either way, and that one is what gets logged and recorded.
                    if (dDocName != null)
                    {
                        addRequestProperty(request, "dDocName", dDocName);
                    }
                    addRequestProperty(request, "dSecurityGroup", source.getDSecurityGroup());
                    addRequestProperty(request, "dDocAccount", source.getDDocAccount());
                    addRequestProperty(request, "dDocType", source.getDDocType());
                    addRequestProperty(request, "dDocTitle", source.getDDocTitle());
                    
                    // The progress option is ignored in silent mode, so no polling thread starts
                    // and no listeners are attached.
                    boolean progressBar = !isSilent() && ClientUtils.getBooleanValue(op.get(
                        "progress", "progressBar"), false, true);
                    
                    TransferFile.TransferProgress priProgress = null,
                                                  altProgress = null;
                    
                    TransferFile primary = source.getPrimaryFile();
                    request.addFile("primaryFile", primary);
                    if (source.getPrimaryFileCharacterSet() != null)
                    {
                        addRequestProperty(request, "primaryFile:dCharacterSet", source.getPrimaryFileCharacterSet());
                    }
                    if (source.getPrimaryFileLanguage() != null)
                    {
                        addRequestProperty(request, "primaryFile:dLanguage", source.getPrimaryFileLanguage());
                    }
                    if (progressBar)
                    {
                        // TransferProgress is an inner class of TransferFile sized by the content
                        // length. As the file's listener it tracks bytes sent, and the polling
                        // thread reads the percentage from it.
                        priProgress = primary.new TransferProgress(primary.getContentLength());
                        primary.setTransferListener(priProgress);
                    }
                    
                    // The alternate file is optional; without it, altProgress stays null and the
                    // progress thread draws only the primary bar.
                    TransferFile alternate = source.getAlternateFile();
                    if (alternate != null)
                    {
                        request.addFile("alternateFile", alternate);
                        if (source.getAlternateFileCharacterSet() != null)
                        {
                            addRequestProperty(request, "alternateFile:dCharacterSet", source.getAlternateFileCharacterSet());
                        }
                        if (source.getAlternateFileLanguage() != null)
                        {
                            addRequestProperty(request, "alternateFile:dLanguage", source.getAlternateFileLanguage());
                        }
                        if (progressBar)
                        {
                            altProgress = alternate.new TransferProgress(alternate.getContentLength());
                            alternate.setTransferListener(altProgress);
                        }
                    }
                    
                    for (Map.Entry<String, String> entry : metadata.entrySet())
                    {
                        addRequestProperty(request, entry.getKey(), entry.getValue());
                    }
                    
                    // The request payload is logged before the timer starts, so logging time is
                    // not counted in the reported duration.
                    if (isVerbose())
                    {
                        log();
                        log(ClientMessages.ucmclient_content_server_request_payload().toString());
                        log(request);
                    }
                    
                    // The timer covers starting the progress thread, sending, and parsing the
                    // response binder; the result is truncated to whole seconds below.
                    long initial = System.currentTimeMillis();

                    if (!isSilent() && !isQuiet())
                    {
                        log(ClientMessages.ucmclient_performing_upload().toString());
                    }

                    // The bars are drawn on a separate thread because sendRequest blocks the
                    // calling thread for the whole transfer.
                    if (progressBar)
                    {
                        final TransferFile.TransferProgress primaryProgress = priProgress;
                        final TransferFile.TransferProgress alternateProgress = altProgress;
                        (progressThread = new Thread(new Runnable()
                        {
                            // The bars are drawn one after the other: the alternate bar starts
                            // only after the primary bar reaches 100, reports not supported, or is
                            // interrupted.
                            public void run()
                            {
                                log("upload progress % |0-10-20-30-40-50-60-70-80-90-100|");
                                print("   primary file    ^");
                                logProgress(primaryProgress);
                                if (alternateProgress != null)
                                {
                                    print(" alternate file    ^");
                                    logProgress(alternateProgress);
                                }
                                log("Server processing request, please wait ...");
                            }
                
                            // Draws one caret per 5 percent, and two at each multiple of 10.
                            // Example: lastPercentRendered 0 and num 37 give 37/5 = 7 blocks,
                            // drawn for 5 through 35, leaving lastPercentRendered at 35. If the
                            // next poll reads 40, one more block is drawn for 40 as "^^". Progress
                            // below the next 5 percent step is held until a later poll.
                            private void logProgress(final TransferFile.TransferProgress progress)
                            {
                                int num, lastPercentRendered = 0;
                                while (true)
                                {
                                    try
                                    {
                                        // Polls every 250 ms. The loop ends at 100 or -1, or
                                        // when the upload ends and interrupts it.
                                        Thread.sleep(250L);
                                        
                                        num = progress.getTransferPercentage();
                                        // -1 is treated as the listener being unable to report a
                                        // percentage; the bar is abandoned, and the caller moves
                                        // on to the alternate bar, if any.
                                        if (num == -1)
                                        {
                                            log(" NOT SUPPORTED");
                                            return;
                                        }
                                        if (num != lastPercentRendered)
                                        {
                                            // Integer division drops any remainder below 5, so a 3
                                            // percent gain draws nothing until a later poll
                                            // crosses the next step.
                                            int blocksToRender = (num - lastPercentRendered) / 5;
                                            for (int i=0; i<blocksToRender; i++)
                                            {
                                                lastPercentRendered += 5;
                                                print(((lastPercentRendered % 10) == 0)? "^^" : "^");
                                            }
                                        }
                                        // At exactly 100, the bar is closed with log instead of
                                        // print.
                                        if (100 == num)
                                        {
                                            log("^");
                                            return;
                                        }
                                    }
                                    catch(InterruptedException ie)
                                    {
                                        // Kept set, so the alternate bar ends at once as well.
                                        Thread.currentThread().interrupt();
                                        return;
                                    }
                                }
                            }
                        })).start();
                    }
                    
                    // Blocks until the server responds while the progress thread polls in
                    // parallel. Any exception from here on is thrown inside the try, so the
                    // finally block still stops the bar and closes the files.
                    ServiceResponse response = sendRequest(request);
                    
                    // A null response or a non-binder response is turned into
                    // IllegalStateException, which propagates out of run and, from main, to exit
                    // status 1.
                    if (response == null)
                    {
                        throw new IllegalStateException(ClientMessages.ucmclient_upload_response_null_error().toExceptionString());
                    }
                    
                    if (!response.getResponseType().equals(ServiceResponse.ResponseType.BINDER))
                    {
                        throw new IllegalStateException(ClientMessages.ucmclient_upload_response_not_a_binder_error().toExceptionString());
                    }
                    
                    // getResponseAsBinder can throw ServiceException, as checkout shows; here it
                    // is not caught, so a server-side error aborts the single upload.
                    DataBinder responseBinder = response.getResponseAsBinder();
                    String dID = responseBinder.getLocal("dID");
                    // Overwrites the local dDocName with the value from the response, so the log
                    // line and the CheckinResponse show that value.
                    dDocName = responseBinder.getLocal("dDocName");
                    
                    // Whole seconds, truncated: 2999 ms gives 2.
                    long duration = (System.currentTimeMillis() - initial) / 1000;
                    
                    if (progressBar)
                    {
                        // 550 ms covers just over two of the 250 ms polls, so the bar can reach
                        // 100 before finally interrupts the thread.
                        Thread.sleep(550L); // Allow enough time to log final complete progress, if necessary.
                    }
                    
                    if (isVerbose())
                    {
                        log(ClientMessages.ucmclient_upload_stats(duration).toString());
                        log();
                        log(ClientMessages.ucmclient_content_server_response_payload().toString());
                        log(responseBinder);
                    }
                    
                    if (!isSilent())
                    {
                        log(ClientMessages.ucmclient_upload_successful().toString());
                        log("[dID=" + dID + " | dDocName=" + dDocName + "]");
                    }
                    
                    String dDocTitle = responseBinder.getLocal("dDocTitle");
                    String dOriginalName = responseBinder.getLocal("dOriginalName");
                    // Long.parseLong throws NumberFormatException if dFileSize is missing or not
                    // numeric. That happens after the success message has been logged and before
                    // anything is added to the results.
                    long dFileSize = Long.parseLong(responseBinder.getLocal("dFileSize"));
                    
                    // Task number 0 is used so that a single upload is keyed the same way as the
                    // first task of a bulk upload.
                    CheckinResponse checkinResponse = new CheckinResponse(source.getIdentifier(),
                        0, dID, dDocName, dDocTitle, dOriginalName, dFileSize, duration
                    );
                    
                    successfulCheckinsKeyedByTaskNum.put(0, checkinResponse);
                    successfulCheckinsKeyedByIdentifier.put(source.getIdentifier(), checkinResponse);
                }
                finally
                {
                    // Runs on success and on failure, so file handles are released and the
                    // progress bar stops even when the checkin throws.
                    if (progressThread != null)
                    {
                        progressThread.interrupt();
                    }
                    source.closePrimaryFile();
                    source.closeAlternateFile();
                }
            }
            else if (multiUpload)
            {
                // One metadata map instance is read once and passed to every UploadThread, so each
                // task gets the same custom fields.
                Map<String, String> metadata = getCustomMetadataIfPresent(op);
                
                // At least one slot: a queue of capacity 0 cannot be made for an empty directory.
                int queueSize = Math.max(checkinItems.size(), 1);
                // Core and maximum sizes are both set to workers, so the pool stays at that fixed
                // size and the 1 second keep-alive never applies. The queue holds every item, so
                // submission is never rejected. Example: with 10 items and 4 workers, 4 tasks
                // start threads and 6 wait in a queue of capacity 10.
                int workers = ClientUtils.getPositiveIntValue(op.get("threads",
                    "workers"), 4);
                // When true, any failed task makes run throw at the end instead of returning
                // results; when false, the failure is only logged.
                boolean throwAtCompletionOnThreadException = ClientUtils.getBooleanValue(op.get(
                    "throwOnThreadException", "throwAtCompletionOnThreadException"), true, true);
                
                ThreadFactory threadFactory = Executors.defaultThreadFactory();
                ThreadPoolExecutor pool = new ThreadPoolExecutor(workers, workers, 1, TimeUnit.SECONDS,
                        new ArrayBlockingQueue<Runnable>(queueSize), threadFactory);
                
                List<Future<CheckinResponse>> futures = new ArrayList<Future<CheckinResponse>>(queueSize);
                Thread monitorThread = null;
                ExecutorMonitor monitor = null;
                // The monitor watches the pool only in verbose mode, reporting through the tool's
                // logger at the given interval.
                if (isVerbose())
                {
                    int monitorInterval = 60;
                    monitor = new ExecutorMonitor(pool, monitorInterval, getLogger());
                    monitorThread = new Thread(monitor);
                    monitorThread.start();
                }
                
                long initial = System.currentTimeMillis();
                
                // Task numbers start at 0 and follow list order. Futures are stored in the same
                // order, and the result loop relies on that to check each response's number.
                int taskNumber = 0;
                for (CheckinSource source : checkinItems)
                {
                    Callable<CheckinResponse> worker = new UploadThread(taskNumber++, this, source, metadata);
                    futures.add(pool.submit(worker));
                }
                
                // shutdown rejects later submissions but lets every queued task run, so
                // awaitTermination below waits for all of them.
                pool.shutdown();
                
                try
                {
                    // Waits up to 90 minutes for all uploads. After that, running tasks are
                    // interrupted and given 60 more seconds before an error is logged. Tasks that
                    // have not ended then, and queued tasks that shutdownNow drained and that never
                    // run, are cancelled, so they count as failed below instead of blocking.
                    if (!pool.awaitTermination(90, TimeUnit.MINUTES))
                    {
                        // Running tasks are interrupted here. shutdownNow also removes queued
                        // tasks from the queue so they never start; the cancel loop below marks
                        // their futures as done.
                        pool.shutdownNow();
                        if (!pool.awaitTermination(60, TimeUnit.SECONDS))
                        {
                            log();
                            log("Error - Pool did not terminate");
                        }
                        for (Future<CheckinResponse> future : futures)
                        {
                            future.cancel(true);
                        }
                    }
                }
                catch (InterruptedException ie)
                {
                    pool.shutdownNow();
                    Thread.currentThread().interrupt();
                }
                
                // Same isVerbose check as the one that started the monitor, so this stops the
                // thread and monitor created above.
                if (isVerbose())
                {
                    monitorThread.interrupt();
                    monitor.shutdown();
                }
                
                // Wall time for the whole batch, including the wait for termination; individual
                // task durations come from each CheckinResponse.
                long duration = (System.currentTimeMillis() - initial) / 1000;
                
                if (!isSilent() && !isQuiet())
                {
                    log("");
                }
                
                int exceptionsEncountered = 0;
                // Reset so the loop counts futures in submission order and matches each one
                // against the task number it was given.
                taskNumber = 0;
                
                for (Future<CheckinResponse> future : futures)
                {
                    try
                    {
                        // The pool has already terminated, so get returns at once. It throws
                        // ExecutionException when the UploadThread threw, and
                        // CancellationException for futures cancelled after the timeout.
                        CheckinResponse r = future.get();
                        int taskNum = r.getTaskNumber();
                        // IllegalStateException is not caught by the catch below, so a mismatch
                        // leaves run at once; results gathered so far are discarded.
                        if (taskNum != taskNumber)
                        {
                            throw new IllegalStateException("Task number associated with CheckinResponse \"" + taskNum
                                + "\" out of sync with expected task number \"" + taskNumber
                                + "\".");
                        }
                        
                        String identifier = r.getIdentifier();
                        // A repeated identifier replaces the earlier entry in the identifier map,
                        // while the task-number map keeps both.
                        successfulCheckinsKeyedByIdentifier.put(identifier, r);
                        successfulCheckinsKeyedByTaskNum.put(taskNumber, r);
                        
                        String dID = r.getDId();
                        String dDocName = r.getDDocName();
                        String dOriginalName = r.getDOriginalName();
                        long dFileSize = r.getDFileSize();
                        long seconds = r.getDuration();
                        // Verbose mode adds task number, file size and per-task duration; silent
                        // mode logs nothing per task.
                        if (isVerbose())
                        {
                            log(String.format("[task=%d | dID=%s | dDocName=%s | dOriginalName=%s | dFileSize=%d | duration=%d]",
                                taskNum, dID, dDocName, dOriginalName, dFileSize, seconds)
                            );
                        }
                        else if (!isSilent())
                        {
                            log(String.format("[dID=%s | dDocName=%s | dOriginalName=%s]",
                                dID, dDocName, dOriginalName)
                            );
                        }
                    }
                    catch (ExecutionException | CancellationException wrappedException)
                    {
                        exceptionsEncountered++;
                        // Every ExecutionException or cancellation is kept here. Only causes that are
                        // UploadException also go into the two narrower maps, so their sizes can
                        // be smaller than this one.
                        allFailedCheckinsKeyedByTaskNum.put(taskNumber, wrappedException);
                        
                        // A CancellationException raised by the pool's futures carries no cause,
                        // so cancelled tasks appear only in the all-failures map.
                        if (wrappedException.getCause() != null)
                        {
                            Throwable cause = wrappedException.getCause();
                            if (cause instanceof UploadException)
                            {
                                UploadException ue = (UploadException)cause;
                                failedCheckinsKeyedByTaskNum.put(taskNumber, ue);
                                failedCheckinsKeyedByIdentifier.put(ue.getIdentifier(), ue);
                            }
                        }
                        
                        // Each failure logs its message; the full trace is logged only in verbose
                        // mode.
                        log();
                        log("Error - " + wrappedException.getMessage());
                        if (isVerbose())
                        {
                            log(wrappedException);
                        }
                    }
                    finally
                    {
                        // Increments on success and on failure alike, so taskNumber stays aligned
                        // with the future's position in the list.
                        taskNumber++;
                    }
                }
                
                // queueSize equals the item count here, since an empty list records no failures
                // and never reaches this branch. Example: 3 failures out of 10 items give "3 of 10
                // checkin tasks failed." Throwing means the caller gets the exception instead of
                // the filled results.
                if (exceptionsEncountered > 0)
                {
                    String msg = String.format("Exceptions encountered during bulk upload. %d of %d checkin tasks failed.",
                        exceptionsEncountered, queueSize);
                    if (throwAtCompletionOnThreadException)
                    {
                        throw new Exception(msg);
                    }
                    log();
                    log("Error - " + msg);
                }
                else if (isVerbose())
                {
                    log(ClientMessages.ucmclient_upload_stats(duration).toString());
                }
            }
            
            // Returned for both paths. On the single path, failures throw rather than being
            // recorded, so its failure maps are always empty.
            return results;
        }
        else
        {
            // Reached when ping is set or when no input source was found at all.
            ping();
            return null;
        }
    }

    /**
     * Returns null when no primary-file option is set. Otherwise it builds one source whose
     * identifier defaults to the file's absolute path and whose content type defaults to
     * application/octet-stream. An explicit alternate file wins over the generateAlternate flag.
     * Security group, account and type come from the shared getters, so a missing required account
     * throws before any upload.
     */
    protected CheckinSource processLocalFileIfSpecified() throws IOException
    {
        CheckinSource item = null;
        ProgramOptionsProcessor op = getOptionsProcessor();
        String primaryFile = ClientUtils.getStringIfPostTrimNonEmpty(op.get("primaryFile",
            "primary", "inputFile", "uploadFile", "file"));
        if (primaryFile != null)
        {
            // Resolved before any other option, so the remaining options are read only once a path
            // is given.
            File primary = ClientUtils.getReadableFile(primaryFile);
            
            String identifier = ClientUtils.getStringIfPostTrimNonEmpty(op.get(
                "identifier", "checkinIdentifier"));
            if (identifier == null)
            {
                identifier = primary.getAbsolutePath();
            }
            
            String primaryType = ClientUtils.getStringIfPostTrimNonEmpty(op.get(
                "contentType", "mimeType",
                "primaryContentType", "primaryMimeType",
                "primaryFileContentType"));
            if (primaryType == null)
            {
                primaryType = "application/octet-stream";
            }
            
            String primaryName = ClientUtils.getStringIfPostTrimNonEmpty(op.get("originalName",
                "dOriginalName", "primaryName", "primaryFileName"));
           
            String primaryLanguage = ClientUtils.getStringIfPostTrimNonEmpty(op.get("primaryLanguage",
                "primaryFileLanguage", "dLanguage"));
            
            String primaryCharacterSet = ClientUtils.getStringIfPostTrimNonEmpty(op.get("primaryCharacterSet",
                "primaryFileCharacterSet", "dCharacterSet"));
            
            String dDocName = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocName"));
            // The title falls back to the primary file's name, without its directory.
            String dDocTitle = getDocTitle(op, primary.getName());
            String dSecurityGroup = getSecurityGroup(op);
            String dDocAccount = getDocAccount(op);
            String dDocType = getDocType(op);
            
            String alternateFile = ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateFile", "alternate"));
            // Explicit alternate: its own content type, name, language and character set options
            // apply, with the content type also defaulting to application/octet-stream.
            if (alternateFile != null)
            {
                File alternate = ClientUtils.getReadableFile(alternateFile);
    
                String alternateType = ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateContentType",
                    "alternateMimeType"));
                if (alternateType == null)
                {
                    alternateType = "application/octet-stream";
                }
              
                String alternateName = ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateName",
                    "alternateFileName"));
                
                String alternateLanguage = ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateLanguage",
                    "alternateFileLanguage"));
                
                String alternateCharacterSet = ClientUtils.getStringIfPostTrimNonEmpty(op.get("alternateCharacterSet",
                    "alternateFileCharacterSet", "dCharacterSet"));
                
                item = new LocalFileCheckinSource(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType,
                    primary, primaryType, primaryName, primaryLanguage, primaryCharacterSet,
                    alternate, alternateType, alternateName, alternateLanguage, alternateCharacterSet
                );
            }
            else
            {
                // Generated alternate: the file lives only in memory. Only the alternateName
                // option is read here; alternateFileName is not consulted.
                if (ClientUtils.getBooleanValue(op.get(
                    "generateAlternate", "createAlternate"), false, true))
                {
                    ByteArrayInputStream bis = new ByteArrayInputStream(
                        ALTERNATE_AUTO_GENERATED_STRING.getBytes("UTF-8")
                    );
                    
                    String alternateName = ClientUtils.getStringIfPostTrimNonEmpty(op.get(
                        "alternateName"));
                    if (alternateName == null)
                    {
                        // Example: a primary file named report.pdf gives report.pdf.nfo.
                        alternateName = primary.getName() + ".nfo";
                    }
                    
                    // For a ByteArrayInputStream that has not been read, available() is the full
                    // array length, so it serves as the exact content length.
                    TransferFile altFile = new TransferFile(bis, alternateName, bis.available(), "text/plain");
                    item = new LocalFileCheckinSource(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType,
                        primary, primaryType, primaryName, primaryLanguage, primaryCharacterSet, altFile, null, "UTF-8");
                }
                else
                {
                    item = new LocalFileCheckinSource(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType,
                        primary, primaryType, primaryName, primaryLanguage, primaryCharacterSet);
                }
            }
        }
        return item;
    }

    /**
     * Returns null when no directory option is set, and an empty list (with a warning unless
     * silent) when the directory has no files. Security group, account, type and content type are
     * resolved once and shared by every file. Each file gets no dDocName, its name as title, its
     * absolute path as identifier, and no original name, language or character set.
     */
    protected List<CheckinSource> processLocalDirectoryIfSpecified() throws IOException
    {
        List<CheckinSource> items = null;
        ProgramOptionsProcessor op = getOptionsProcessor();
        String localDir = ClientUtils.getStringIfPostTrimNonEmpty(op.get(
            "directory", "localDirectory",
            "uploadDirectory", "sourceDirectory"));
        
        if (localDir != null)
        {
            // ClientUtils.getDirectoryFiles decides which entries count as files; a null result is
            // treated the same as an empty directory.
            File[] files = ClientUtils.getDirectoryFiles(localDir);
            if (files != null && files.length > 0)
            {
                String dSecurityGroup = getSecurityGroup(op);
                String dDocAccount = getDocAccount(op);
                String dDocType = getDocType(op);
                
                String primaryType = ClientUtils.getStringIfPostTrimNonEmpty(op.get(
                    "contentType", "mimeType",
                    "primaryContentType", "primaryMimeType",
                    "primaryFileContentType"));
                if (primaryType == null)
                {
                    primaryType = "application/octet-stream";
                }
                
                items = new ArrayList<CheckinSource>(files.length);
                CheckinSource item = null;
                // Read once outside the loop so every file in the directory gets the same
                // alternate behaviour.
                boolean generateAlternate = ClientUtils.getBooleanValue(op.get(
                    "generateAlternate", "createAlternate"), false, true);
                
                for (File primary : files)
                {
                    String dDocName = null;
                    String dDocTitle = primary.getName();
                    String identifier = primary.getAbsolutePath();
                    
                    // Each file gets its own ByteArrayInputStream, because a stream is consumed as
                    // it is read and cannot be shared between uploads.
                    if (generateAlternate)
                    {
                        ByteArrayInputStream bis = new ByteArrayInputStream(
                            ALTERNATE_AUTO_GENERATED_STRING.getBytes("UTF-8")
                        );
                        
                        String alternateName = primary.getName() + ".nfo";
                        TransferFile altFile = new TransferFile(bis, alternateName, bis.available(), "text/plain");
                        item = new LocalFileCheckinSource(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType,
                            primary, primaryType, null, null, null, altFile, null, "UTF-8");
                    }
                    else
                    {
                        item = new LocalFileCheckinSource(identifier, dDocName, dDocTitle, dSecurityGroup, dDocAccount, dDocType,
                            primary, primaryType, null, null, null);
                    }
                    
                    items.add(item);
                }
            }
            else
            {
                items = new ArrayList<CheckinSource>(0);
                if (!isSilent())
                {
                    log(ClientMessages.ucmclient_upload_no_files_in_local_directory_warning(localDir).toString());
                }
            }
        }
        return items;
    }

    /**
     * Uses the trimmed dDocTitle option when it is non-empty, otherwise the given default, and
     * notes the fallback unless silent or quiet.
     */
    protected String getDocTitle(ProgramOptionsProcessor op, String defaultTitle)
    {
        String dDocTitle = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocTitle"));
        if (dDocTitle == null)
        {
        	dDocTitle = defaultTitle;
            if (!isSilent() && !isQuiet())
            {
                log(" * " + ClientMessages.ucmclient_defaulting_value_for_option("dDocTitle", dDocTitle).toString());
            }
        }
        return dDocTitle;
    }

    /**
     * Falls back to the Public security group when the option is missing or blank, and notes the
     * fallback unless silent or quiet.
     */
    protected String getSecurityGroup(ProgramOptionsProcessor op)
    {
        String dSecurityGroup = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dSecurityGroup"));
        if (dSecurityGroup == null)
        {
            dSecurityGroup = "Public";
            if (!isSilent() && !isQuiet())
            {
                log(" * " + ClientMessages.ucmclient_defaulting_value_for_option("dSecurityGroup", "Public").toString());
            }
        }
        return dSecurityGroup;
    }
    
    /**
     * The account is optional unless Tool.AccountRequired is set, in which case a missing value
     * throws IllegalStateException before any upload. A missing value otherwise becomes the empty
     * string, noted only in verbose mode. A supplied value is passed through
     * ClientUtils.transformAccount when Tool.AccountTransformed is set; the empty default is never
     * transformed.
     */
    protected String getDocAccount(ProgramOptionsProcessor op)
    {
        boolean accountRequired = ClientUtils.getTrimmedStringBooleanValue(op.get(ACCOUNT_REQUIRED));
        boolean accountTransformed = ClientUtils.getTrimmedStringBooleanValue(op.get(ACCOUNT_TRANSFORMED));
        
        String dDocAccount = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocAccount"));
        if (dDocAccount == null)
        {
            if (accountRequired)
            {
                throw new IllegalStateException(ClientMessages.ucmclient_required_option_error("dDocAccount").toExceptionString());
            }
            else
            {
                dDocAccount = "";
                if (isVerbose())
                {
                    log(" * " + ClientMessages.ucmclient_defaulting_value_for_option("dDocAccount", "").toString());
                }
            }
        }
        else
        {
            if (accountTransformed)
            {
                String transformed = ClientUtils.transformAccount(dDocAccount);
                if (isVerbose())
                {
                    log(" * " + ClientMessages.ucmclient_option_transformed("dDocAccount", dDocAccount, transformed).toString());
                }
                dDocAccount = transformed;
            }
        }
        
        return dDocAccount;
    }
    
    /**
     * Falls back to the Document type when the option is missing or blank, and notes the fallback
     * unless silent or quiet.
     */
    protected String getDocType(ProgramOptionsProcessor op)
    {
        String dDocType = ClientUtils.getStringIfPostTrimNonEmpty(op.get("dDocType"));
        if (dDocType == null)
        {
            dDocType = "Document";
            if (!isSilent() && !isQuiet())
            {
                log(" * " + ClientMessages.ucmclient_defaulting_value_for_option("dDocType", "Document").toString());
            }
        }
        return dDocType;
    }
    
    /**
     * Used only by the single-file path, with the dDocName given on the command line; without one,
     * the checkout option has no effect.
     */
    protected void performCheckoutIfRequested(ProgramOptionsProcessor op, String dDocName) throws Exception
    {
        boolean performCheckout = ClientUtils.getBooleanValue(op.get(
            "checkout"), false, true);
        if (dDocName != null && performCheckout)
        {
            boolean ignoreCheckoutErrorNeg22 = ClientUtils.getBooleanValue(op.get(
                "ignoreCheckoutErrorNeg22"), true, true);
            checkout(dDocName, ignoreCheckoutErrorNeg22);
        }
    }
    
    /**
     * Sends CHECKOUT_BY_NAME with the same null and non-binder checks as the checkin. A
     * ServiceException with status -22 is swallowed when ignoreCheckoutErrorNeg22 is true; any
     * other is rethrown and stops the upload.
     */
    protected void checkout(String dDocName, boolean ignoreCheckoutErrorNeg22) throws Exception
    {
        DataBinder request = createServiceRequest("CHECKOUT_BY_NAME");
        addRequestProperty(request, "dDocName", dDocName);
        
        if (isVerbose())
        {
            log();
            log(ClientMessages.ucmclient_content_server_request_payload().toString());
            log(request);
        }
        
        long initial = System.currentTimeMillis();

        if (!isSilent() && !isQuiet())
        {
            log(ClientMessages.ucmclient_performing_checkout().toString());
        }
        
        ServiceResponse response = sendRequest(request);
        
        if (response == null)
        {
            throw new IllegalStateException(ClientMessages.ucmclient_checkout_response_null_error().toExceptionString());
        }
        
        if (!response.getResponseType().equals(ServiceResponse.ResponseType.BINDER))
        {
            throw new IllegalStateException(ClientMessages.ucmclient_checkout_response_not_a_binder_error().toExceptionString());
        }
        
        DataBinder responseBinder = null;
        try
        {
            responseBinder = response.getResponseAsBinder();
        }
        catch (ServiceException se)
        {
            // After a swallowed -22, responseBinder stays null; verbose logging prints that null,
            // and the success message still follows unless silent.
            if (se.getStatusCode() == -22 && ignoreCheckoutErrorNeg22)
            {
                if (!isSilent() && !isQuiet())
                {
                    log(ClientMessages.ucmclient_checkout_ignore_status22().toString());
                }
            }
            else
            {
                throw se;
            }
        }
        
        // Whole seconds, measured from just before the request was sent.
        long duration = (System.currentTimeMillis() - initial) / 1000;
        
        if (isVerbose())
        {
            log(ClientMessages.ucmclient_checkout_stats(duration).toString());
            log();
            log(ClientMessages.ucmclient_content_server_response_payload().toString());
            log(responseBinder);
        }
        
        if (!isSilent())
        {
            log(ClientMessages.ucmclient_checkout_successful().toString());
        }
    }
    
    /**
     * A non-null list makes run skip the file and directory options and always use the pooled
     * path. The list is stored as given, not copied.
     */
    public void setCheckinItems(List<CheckinSource> checkinItems)
    {
        m_checkinItems = checkinItems;
    }
    
    public List<CheckinSource> getCheckinItems()
    {
        return m_checkinItems;
    }
    

    
    /**
     * idcVersionInfo(null) resolves to the static method in this class, which hides the one in
     * AbstractTool; the qualified call reaches the parent's. The bracketed suffix is added only
     * when this class's revision is non-null and non-empty.
     */
    @Override
    protected String getToolClassAndRevision()
    {
        String revision = ClientUtils.getRevision(idcVersionInfo(null));
        String parentRevision = ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));
        return "UploadTool" + ((revision != null && revision.length() > 0)? (" [r" + revision + "]/[p" + parentRevision + "]") : ""); 
    }
    
    @Override
    protected String getUsage()
    {
        return ClientMessages.ucmclient_upload_usage().toString();
    }
    
    @Override
    protected String getToolHeader()
    {
        return TOOL;
    }
    
    @Override
    protected String getToolRestrictionsOptionsResource()
    {
        return TOOL_RESTRICTIONS_OPTIONS_RESOURCE;
    }
    
    @Override
    protected String getToolDefaultOptionsResource()
    {
        return TOOL_DEFAULT_OPTIONS_RESOURCE;
    }
  
    
    /**
     * Returns a fixed string and ignores its argument; getToolClassAndRevision parses the revision
     * from it with ClientUtils.getRevision.
     */
    public static Object idcVersionInfo(Object arg) 
    {
        return "releaseInfo=dev,releaseRevision=$Rev: 122355 $"; 
    }
    
    
    /**
     * Groups the five maps that run fills. The fields hold the same map instances the caller
     * passed in, so the getters return live maps, not snapshots.
     */
    public static class UploadResults
    {
        private Map<Integer, CheckinResponse> m_successfulCheckinsKeyedByTaskNum;
        private Map<String, CheckinResponse> m_successfulCheckinsKeyedByIdentifier;
        private Map<Integer, Exception> m_allFailedCheckinsKeyedByTaskNum;
        private Map<Integer, UploadException> m_failedCheckinsKeyedByTaskNum;
        private Map<String, UploadException> m_failedCheckinsKeyedByIdentifier;
        
        public UploadResults(Map<Integer, CheckinResponse> successfulCheckinsKeyedByTaskNum,
                             Map<String, CheckinResponse> successfulCheckinsKeyedByIdentifier,
                             Map<Integer, Exception> allFailedCheckinsKeyedByTaskNum,
                             Map<Integer, UploadException> failedCheckinsKeyedByTaskNum,
                             Map<String, UploadException> failedCheckinsKeyedByIdentifier)
        {
            m_successfulCheckinsKeyedByTaskNum = successfulCheckinsKeyedByTaskNum;
            m_successfulCheckinsKeyedByIdentifier = successfulCheckinsKeyedByIdentifier;
            m_allFailedCheckinsKeyedByTaskNum = allFailedCheckinsKeyedByTaskNum;
            m_failedCheckinsKeyedByTaskNum = failedCheckinsKeyedByTaskNum;
            m_failedCheckinsKeyedByIdentifier = failedCheckinsKeyedByIdentifier;
        }
        
        /**
         * On both paths, keys are task numbers starting at 0; the single path uses only 0.
         */
        public Map<Integer, CheckinResponse> getSuccessfulCheckinsKeyedByTaskNum()
        {
            return m_successfulCheckinsKeyedByTaskNum;
        }
        /**
         * Keyed by CheckinSource identifier; repeated identifiers keep only the last result.
         */
        public Map<String, CheckinResponse> getSuccessfulCheckinsKeyedByIdentifier()
        {
            return m_successfulCheckinsKeyedByIdentifier;
        }
        
        /**
         * Holds every failed or cancelled pooled task, whatever the cause; only the pooled path
         * records failures here.
         */
        public Map<Integer, Exception> getAllFailedCheckinsKeyedByTaskNum()
        {
            return m_allFailedCheckinsKeyedByTaskNum;
        }
        /**
         * Only failures whose cause is an UploadException, so this map can be smaller than the
         * all-failures map.
         */
        public Map<Integer, UploadException> getFailedCheckinsKeyedByTaskNum()
        {
            return m_failedCheckinsKeyedByTaskNum;
        }
        /**
         * Keyed by the identifier carried in each UploadException, so repeated identifiers keep
         * only the last failure.
         */
        public Map<String, UploadException> getFailedCheckinsKeyedByIdentifier()
        {
            return m_failedCheckinsKeyedByIdentifier;
        }
    }
}
