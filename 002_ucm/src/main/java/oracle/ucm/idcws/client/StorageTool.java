/*
 * Runs a command-line job that searches Content Server for items and moves each one that is not on
 * a target storage rule onto it, sending one update request per item. run first calls the parent's
 * setup and then either just pings or checks through verifyStorageRule that the target rule exists
 * for the chosen provider. It then builds one search request, with the query taken from QueryText
 * or from buildQueryString, and walks the single returned batch, counting processed, skipped,
 * migrated and failed items. While dryRun keeps its default of true, nothing is updated and items
 * off the target rule are only counted as candidates. Logout and log closing run in the finally
 * block; main turns a normal return into exit code 0 and any exception into 1.
 */
package oracle.ucm.idcws.client;

import java.util.Map;

import oracle.ucm.client.i18n.ClientMessages;
import oracle.ucm.idcws.client.utils.ClientUtils;
import oracle.ucm.idcws.client.utils.GenericUtils;
import oracle.ucm.idcws.client.utils.ProgramOptionsProcessor;
import oracle.ucm.idcws.client.utils.SearchUtils;
import oracle.ucm.idcws.generic.obj.Generic;
import oracle.ucm.idcws.generic.obj.ResultSet;

/**
 * This tool queries for items on Content Server to determine if any storage rule
 * migration is needed.  The option <code>-dryRun=false</code> allows for actually
 * prompting Content Server to perform the migration.
 *
 */
public class StorageTool extends AbstractTool {

	private static final String TOOL = "Oracle WebCenter Content Storage Migration Utility";
	/**
	 * Classpath resource paths handed to the parent tool through the two getters below.
	 */
	private static final String TOOL_RESTRICTIONS_OPTIONS_RESOURCE = "oracle/ucm/client/StorageTool.properties";
	private static final String TOOL_DEFAULT_OPTIONS_RESOURCE = "StorageTool.properties";

	public static void main(String[] args)
	{
		// run already logs any error before rethrowing it, so main only has to map the outcome to
		// an exit status.
		StorageTool tool = new StorageTool();
		try {
			tool.run(args);
			System.exit(0);
		} catch(Exception e) {
			System.exit(1);
		}
	}

	/**
	 * Run the tool with the provided arguments.
	 * @see #main(String[])
	 * @param args Options to run the tool with.  View the usage for more details.
	 * @throws Exception
	 */
	public void run(String[] args) throws Exception {
		try {
			// A true result from setup ends the run here, and the finally block still logs out and
			// closes the log.
			boolean terminateEarly = this.setup(args);
			if(terminateEarly) {
				return;
			}

			ProgramOptionsProcessor op = this.getOptionsProcessor();

			// Either option name enables a connection test only; no search or migration follows
			// it.
			boolean ping = ClientUtils.getBooleanValue(op.get("ping", "testConnection"), false, true);
			if(ping) {
				this.ping();
				return;
			}

			// The rule falls back to FusionStorageRule when none of the four option names gives a
			// non-blank value.
			String targetStorageRule = ClientUtils.getStringIfPostTrimNonEmpty(op.get("target", "targetRule", "targetStorageRule", "storageRule"));
			if(targetStorageRule == null) {
				targetStorageRule = "FusionStorageRule";
			}

			// The rule is checked before any search, so an unknown rule fails at once; the
			// exception is logged by the outer catch and rethrown.
			if(!this.verifyStorageRule(op, targetStorageRule)) {
				// the target storage rule isn't defined for the provider
				throw new Exception(ClientMessages.ucmclient_storagemigration_invalidrule(targetStorageRule).toExceptionString());
			}
			if(!this.isSilent() && !this.isQuiet()) {
				this.log(ClientMessages.ucmclient_storagemigration_goodrule(targetStorageRule).toString());
			}

			if(!this.isSilent() && !this.isQuiet()) {
				this.log(ClientMessages.ucmclient_storagemigration_searching().toString());
			}
			// dryRun defaults to true, so updates are sent only when it is given as false. reindex
			// defaults to false, which makes the bypass true and adds addReleasedWebFile=TRUE to
			// every update.
			boolean dryRun = ClientUtils.getBooleanValue(op.get("dryRun"), true, true);
			boolean bypassReindexingAndRefinery = !ClientUtils.getBooleanValue(op.get("reindex"), false, true);

			boolean abortOnFirstFailure = ClientUtils.getBooleanValue(op.get("abortOnFirstFailure", "abortOnFailure"), false, true);

			Generic request = this.createServiceRequest("GET_SEARCH_RESULTS");
			// allDocs defaults to true, which fixes the engine name and ignores any engine option;
			// with allDocs false, a given engine is sent, and otherwise no engine property is
			// sent.
			boolean allDocs = ClientUtils.getBooleanValue(op.get("allDocs"), true, true);
			if(allDocs) {
				GenericUtils.addRequestProperty(request, "SearchEngineName", "DATABASE.METADATA.ALLDOCS");
			} else {
				String engine = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SearchEngineName", "engine"));
				if(engine != null) {
					GenericUtils.addRequestProperty(request, "SearchEngineName", engine);
				}
			}

			String queryFormat;
			// A given QueryText is sent as is, with its SearchQueryFormat or UNIVERSAL. Without
			// it, a query is built from the filter options. If none of them is set, the default
			// query selects items whose rule does not match the target; with target
			// FusionStorageRule it is (<NOT> (xStorageRule <matches> `FusionStorageRule`)).
			String queryText = ClientUtils.getStringIfPostTrimNonEmpty(op.get("QueryText"));
			if(queryText == null) {
				queryText = buildQueryString(op);
				if(queryText.length() == 0) {
					queryText = "(<NOT> (xStorageRule <matches> `" + targetStorageRule + "`))";
				}
				queryFormat = "UNIVERSAL";
				GenericUtils.addRequestProperty(request, "SearchQueryFormat", queryFormat);
			} else {
				queryFormat = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SearchQueryFormat"));
				GenericUtils.addRequestProperty(request, "SearchQueryFormat", (queryFormat == null ? "UNIVERSAL" : queryFormat));
			}
			GenericUtils.addRequestProperty(request, "QueryText", queryText);

			// SortSpec takes precedence. SortOrder is used only together with SortField and falls
			// back to ASC, and with neither option no sort property is sent.
			String sortSpec = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SortSpec"));
			if(sortSpec == null) {
				String sortField = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SortField"));
				String sortOrder = ClientUtils.getStringIfPostTrimNonEmpty(op.get("SortOrder"));
				if(sortField != null) {
					GenericUtils.addRequestProperty(request, "SortField", sortField);
					GenericUtils.addRequestProperty(request, "SortOrder", (sortOrder == null ? "ASC" : sortOrder));
				}
			} else {
				GenericUtils.addRequestProperty(request, "SortSpec", sortSpec);
			}

			// StartRow falls back to 1. EndRow and ResultCount are sent only when given, each
			// parsed through getPositiveIntValue with 10 as the fallback.
			int startRow = ClientUtils.getPositiveIntValue(op.get("StartRow"), 1);
			GenericUtils.addRequestProperty(request, "StartRow", String.valueOf(startRow));
			String endRow = ClientUtils.getStringIfPostTrimNonEmpty(op.get("EndRow"));
			if(endRow != null) {
				GenericUtils.addRequestProperty(request, "EndRow", String.valueOf(ClientUtils.getPositiveIntValue(endRow, 10)));
			}
			String count = ClientUtils.getStringIfPostTrimNonEmpty(op.get("ResultCount"));
			if(count != null) {
				GenericUtils.addRequestProperty(request, "ResultCount", String.valueOf(ClientUtils.getPositiveIntValue(count, 10)));
			}

			if(this.isVerbose()) {
				this.log(ClientMessages.ucmclient_content_server_request_payload().toString());
				this.log(request);
			}

			// Integer division reports whole seconds, so a search taking 1999 ms is logged as 1.
			long initial = System.currentTimeMillis();
			if(this.isVerbose()) {
				this.log(ClientMessages.ucmclient_performing_search().toString());
			}

			Generic response = this.sendRequest(request);
			if(response == null) {
				throw new IllegalStateException(ClientMessages.ucmclient_search_response_null_error().toExceptionString());
			}

			if(this.isVerbose()) {
				this.log("\n" + ClientMessages.ucmclient_content_server_response_payload().toString());
				this.log(response);
			}
			// An error status in the response throws here, before any result row is read.
			GenericUtils.throwOnResponseError(response);

			long duration = (System.currentTimeMillis() - initial) / 1000L;
			if(this.isVerbose()) {
				this.log(ClientMessages.ucmclient_search_stats(duration).toString());
				this.log(ClientMessages.ucmclient_search_completed().toString());
			}

			int processed = 0;
			int skipped = 0;
			int migrated = 0;
			int failed = 0;
			ResultSet resultSet = GenericUtils.getResultSet(response, "SearchResults");
			Map<String, String> responseBinder = GenericUtils.getResponseLocalData(response);
			// TotalRows falls back to -1 and is only logged beside the batch size. The loop
			// handles just this one returned batch and requests no further pages.
			int totalRows = ClientUtils.getIntValue(responseBinder.get("TotalRows"), -1);
			if(!this.isSilent() && !this.isQuiet()) {
				this.log(ClientMessages.ucmclient_storagemigration_searchresultcounts_batchdetails(resultSet.getRow().size(), totalRows).toString());
			}
			for(Map<String, String> dataObject : GenericUtils.getDataObjects(resultSet)) {
				processed++;
				String dID = dataObject.get("dID");
				String dDocName = dataObject.get("dDocName");
				String xStorageRule = dataObject.get("xStorageRule");
				String dDocLastModifiedDate = dataObject.get("dDocLastModifiedDate");
				// Items already on the target rule are skipped. The default query excludes them
				// already, so this check mostly matters with a custom QueryText or filters.
				if(targetStorageRule.equals(xStorageRule)) {
					skipped++;
					if(!this.isSilent() && !this.isQuiet()) {
						this.log(ClientMessages.ucmclient_storagemigration_skipped(dID).toString());
					}
					continue;
				}
				// In a dry run, migrated counts candidates rather than completed updates.
				if(dryRun) {
					migrated++;
					if(!this.isSilent() && !this.isQuiet()) {
						this.log(ClientMessages.ucmclient_storagemigration_candidate(dID).toString());
					}
					continue;
				}

				if(!this.isSilent() && !this.isQuiet()) {
					this.log(ClientMessages.ucmclient_performing_storagemigration(dID).toString());
				}
				// Each update identifies the item by dID and dDocName and changes only
				// xStorageRule.
				Generic migrationBinder = this.createServiceRequest("UPDATE_DOCINFO");
				GenericUtils.addRequestProperty(migrationBinder, "dID", dID);
				GenericUtils.addRequestProperty(migrationBinder, "dDocName", dDocName);
				GenericUtils.addRequestProperty(migrationBinder, "xStorageRule", targetStorageRule);
				if(bypassReindexingAndRefinery) {
					GenericUtils.addRequestProperty(migrationBinder, "addReleasedWebFile", "TRUE");
				}

				if(this.isVerbose()) {
					this.log(ClientMessages.ucmclient_content_server_request_payload().toString());
					this.log(migrationBinder);
				}
				// initial is reused here to time each update on its own.
				initial = System.currentTimeMillis();
				Generic migrationResponse;
				// A failed update (an error, a null or error response) ends the run when
				// abortOnFirstFailure is set; otherwise it is counted and logged, and the next item
				// is attempted.
				try {
					migrationResponse = this.sendRequest(migrationBinder);
					if(migrationResponse == null) {
						throw new IllegalStateException(ClientMessages.ucmclient_storagemigration_response_null_error().toExceptionString());
					}
					if(this.isVerbose()) {
						this.log("\n" + ClientMessages.ucmclient_content_server_response_payload().toString());
						this.log(migrationResponse);
					}
					GenericUtils.throwOnResponseError(migrationResponse);
				} catch(Exception e) {
					if(abortOnFirstFailure) {
						throw e;
					}
					failed++;
					this.log(ClientMessages.ucmclient_storagemigration_failed(dID).toString());
					this.log("Error - " + e.getMessage());
					continue;
				}
				duration = (System.currentTimeMillis() - initial) / 1000L;
				if(this.isVerbose()) {
					this.log(ClientMessages.ucmclient_storagemigration_stats(dID, duration).toString());
				}

				// Success is judged by the xStorageRule echoed in the response's local data. A
				// missing or different value counts as failed but is logged only in verbose mode,
				// whereas send and response errors above are always logged.
				Map<String, String> migrationResponseBinder = GenericUtils.getResponseLocalData(migrationResponse);
				String storageRule = migrationResponseBinder.get("xStorageRule");
				if(targetStorageRule.equals(storageRule)) {
					migrated++;
					if(this.isVerbose()) {
						this.log(ClientMessages.ucmclient_storagemigration_successful().toString());
					}
				} else {
					failed++;
					if(this.isVerbose()) {
						this.log(ClientMessages.ucmclient_storagemigration_failed(dID).toString());
					}
				}
			}
			// failed stays 0 in a dry run, so only processed, migrated and skipped are reported.
			if(dryRun) {
				this.log(ClientMessages.ucmclient_storagemigration_dryrun_result(processed, migrated, skipped).toString());
			} else {
				this.log(ClientMessages.ucmclient_storagemigration_result(processed, failed, migrated, skipped).toString());
			}
		} catch(Exception e) {
			// Any exception, including a rethrown first failure, is logged briefly, with full
			// detail unless silent or quiet. It is then rethrown so main exits with 1.
			this.log("\nError - " + e.getMessage());
			if(!this.isSilent() && !this.isQuiet()) {
				this.log(e);
			}
			throw e;
		} finally {
			this.logout();
			this.closeLog();
		}
	}

	/**
	 * Fetches the storage rules of a provider, which is DefaultFileStore when provider and
	 * providerName are blank. It returns true only if some row's StorageRule equals the target
	 * exactly, case-sensitively. A null or error response throws, and the exception reaches run's
	 * catch.
	 */
	private boolean verifyStorageRule(ProgramOptionsProcessor op, String targetStorageRule) {
		boolean existingRule = false;
		String providerName = ClientUtils.getStringIfPostTrimNonEmpty(op.get("provider", "providerName"));
		if(providerName == null) {
			providerName = "DefaultFileStore";
		}
		Generic request = this.createServiceRequest("FS_GET_STORAGE_RULE");
		GenericUtils.addRequestProperty(request, "pName", providerName);
		if(this.isVerbose()) {
			this.log(ClientMessages.ucmclient_content_server_request_payload().toString());
			this.log(request);
		}
		Generic response = this.sendRequest(request);
		if(response == null) {
			throw new IllegalStateException(ClientMessages.ucmclient_invalid_response_error("FS_GET_STORAGE_RULE").toExceptionString());
		}
		if(this.isVerbose()) {
			this.log("\n" + ClientMessages.ucmclient_content_server_response_payload().toString());
			this.log(response);
		}
		GenericUtils.throwOnResponseError(response);

		ResultSet resultSet = GenericUtils.getResultSet(response, "StorageRules");
		for(Map<String, String> dataObject : GenericUtils.getDataObjects(resultSet)) {
			if(targetStorageRule.equals(dataObject.get("StorageRule"))) {
				existingRule = true;
				break;
			}
		}

		return existingRule;
	}

	/**
	 * Each SearchUtils call reads one filter option, under its field name or an alias, and appends
	 * a clause to the shared builder. The provider option is read both here, as an xStorageRule
	 * filter, and in verifyStorageRule, as the provider name. With no filter options, the result
	 * is empty, and run replaces it with the default query.
	 */
	private static String buildQueryString(ProgramOptionsProcessor op) {
		StringBuilder queryBuilder = new StringBuilder();

		SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dID");
		SearchUtils.processStringQueryParam(op, queryBuilder, "dDocName");
		SearchUtils.processStringQueryParam(op, queryBuilder, "xStorageRule", "provider");
		SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dFileSize", "size");
		SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dDocCreatedDate", "created", "createDate");
		SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dDocLastModifiedDate", "modified", "lastModified", "lastModifiedDate");
		SearchUtils.processDateNumberQueryParam(op, queryBuilder, "dInDate", "released", "releaseDate");
		SearchUtils.processStringQueryParam(op, queryBuilder, "dSecurityGroup", "group");

		String queryText = queryBuilder.toString();
		return queryText;
	}

	/** {@inheritDoc} */
	@Override
	protected String getToolClassAndRevision() {
		// The first revision comes from this class's static idcVersionInfo and the second from
		// AbstractTool's. The suffix, in the form "StorageTool [r<rev>]/[p<parentRev>]", is added
		// only when this class's revision is non-empty.
		String revision = ClientUtils.getRevision(idcVersionInfo(null));
		String parentRevision = ClientUtils.getRevision(AbstractTool.idcVersionInfo(null));
		return "StorageTool" + (((revision != null && revision.length() > 0) ? " [r" + revision + "]/[p" + parentRevision + "]" : ""));
	}

	/** {@inheritDoc} */
	@Override
	protected String getUsage() {
		return ClientMessages.ucmclient_storage_usage().toString();
	}

	/** {@inheritDoc} */
	@Override
	protected String getToolHeader() {
		return TOOL;
	}

	/** {@inheritDoc} */
	@Override
	protected String getToolRestrictionsOptionsResource() {
		return TOOL_RESTRICTIONS_OPTIONS_RESOURCE;
	}

	/** {@inheritDoc} */
	@Override
	protected String getToolDefaultOptionsResource() {
		return TOOL_DEFAULT_OPTIONS_RESOURCE;
	}

	/**
	 * This static method hides AbstractTool's method of the same signature; it ignores its
	 * argument and returns a fixed release string for getToolClassAndRevision.
	 */
	public static Object idcVersionInfo(Object obj) {
		return "releaseInfo=dev,releaseRevision=$Rev: 128389 $";
	}

}
