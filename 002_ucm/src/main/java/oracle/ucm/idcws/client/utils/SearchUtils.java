/*
 * Appends search-query clauses for one field to a shared StringBuilder, driven by options stored
 * in a ProgramOptionsProcessor. Each option name is a field alias plus a suffix that picks the
 * operator. Every value found adds one clause, joined to existing text with " <AND> ". Callers can
 * call these methods for several fields on the same builder to build a combined query.
 */
package oracle.ucm.idcws.client.utils;

public class SearchUtils {

  /**
   * keys[0] is the field name written into the query, and every key is an alias looked up in op,
   * earliest first. At least one key is needed. The suffix "<" emits <=, ">" emits >=, and "!"
   * emits a negated equality. With keys {"dID","id"} and option id>=5, the clause is dID >= `5`.
   */
  public static void processDateNumberQueryParam(ProgramOptionsProcessor op, StringBuilder queryBuilder , String... keys) {
    //rules: Document ID = <value>
    //Document ID<  = <value1>
    //Document ID>  = <value1>
    //Document ID!  = <value1>
    String primary = keys[0];
    // Each operator's array keeps the order of keys, so alias priority is the same for every
    // operator.
    String[] equals = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	equals[i] = keys[i];
    }
    String[] lessthanequals = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	lessthanequals[i] = keys[i] + "<";
    }
    String[] greaterthanequals = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	greaterthanequals[i] = keys[i] + ">";
    }
    String[] notequals = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	notequals[i] = keys[i] + "!";
    }
    
    // A null result from ClientUtils.getStringIfPostTrimNonEmpty skips the clause.
    String equal = ClientUtils.getStringIfPostTrimNonEmpty(op.get(equals));
    if(equal != null) {
      // The separator goes in only when the builder already holds text, so the first clause has no
      // leading <AND>.
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append(primary).append(" = `").append(equal).append("`");
    }
    String lte = ClientUtils.getStringIfPostTrimNonEmpty(op.get(lessthanequals));
    if(lte != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append(primary).append(" <= `").append(lte).append("`");
    }
    String gte = ClientUtils.getStringIfPostTrimNonEmpty(op.get(greaterthanequals));
    if(gte != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append(primary).append(" >= `").append(gte).append("`");
    }
    String ne = ClientUtils.getStringIfPostTrimNonEmpty(op.get(notequals));
    if(ne != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append("(<NOT> (").append(primary).append(" = `").append(ne).append("`))");
    }
  }

  /**
   * Delegates with trimValue true and emptyValid false.
   */
  public static void processStringQueryParam(ProgramOptionsProcessor op, StringBuilder queryBuilder , String... keys) 
  {
    boolean trimValue = true;
    boolean emptyValid = false;
    processStringQueryParam(op, queryBuilder, trimValue, emptyValid, keys);
  }
  
  /**
   * Suffixes map to operators as follows: none to <matches>, "!" to a negated <matches>, "%" to
   * <substring>, "!%" to a negated <substring>, "^" to <starts>, "$" to <ends>, and ":" to an
   * equality. Lookups use the whole upper-cased name, so "title!%" and "title!" are separate
   * options. Clauses are appended in this fixed order.
   */
  public static void processStringQueryParam(ProgramOptionsProcessor op, StringBuilder queryBuilder, boolean trimValue, boolean emptyValid, String... keys) 
  {
    //rules: Document ID = <value>
    //Document ID!  = <value1>
    //Document ID%  = <value1>
    //Document ID!% = <value1>
    //Document ID^  = <value1>
    //Document ID$  = <value1>
    //Document ID:  = <value1>
    String primary = keys[0];
    String[] matches = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	matches[i] = keys[i];
    }
    String[] notmatches = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	notmatches[i] = keys[i] + "!";
    }
    String[] substrings = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	substrings[i] = keys[i] + "%";
    }
    String[] notsubstrings = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	notsubstrings[i] = keys[i] + "!%";
    }
    String[] starts = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	starts[i] = keys[i] + "^";
    }
    String[] ends = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	ends[i] = keys[i] + "$";
    }
    String[] exactEquals = new String[keys.length];
    for(int i=0;i<keys.length;i++) {
    	exactEquals[i] = keys[i] + ":";
    }    
    
    // Each value passes through ClientUtils.getStringProcessed with the caller's flags, and a null
    // result skips that clause.
    String match = ClientUtils.getStringProcessed(op.get(matches), trimValue, emptyValid);
    if(match != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append(primary).append(" <matches> `").append(match).append("`");
    }
    String notmatch = ClientUtils.getStringProcessed(op.get(notmatches), trimValue, emptyValid);
    if(notmatch != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append("(<NOT> (").append(primary).append(" <matches> `").append(notmatch).append("`))");
    }
    String substring = ClientUtils.getStringProcessed(op.get(substrings), trimValue, emptyValid);
    if(substring != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append(primary).append(" <substring> `").append(substring).append("`");
    }
    String notsubstring = ClientUtils.getStringProcessed(op.get(notsubstrings), trimValue, emptyValid);
    if(notsubstring != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append("(<NOT> (").append(primary).append(" <substring> `").append(notsubstring).append("`))");
    }
    String start = ClientUtils.getStringProcessed(op.get(starts), trimValue, emptyValid);
    if(start != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append(primary).append(" <starts> `").append(start).append("`");
    }
    String end = ClientUtils.getStringProcessed(op.get(ends), trimValue, emptyValid);
    if(end != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      queryBuilder.append(primary).append(" <ends> `").append(end).append("`");
    }
    String exactEqual = ClientUtils.getStringProcessed(op.get(exactEquals), trimValue, emptyValid);
    if(exactEqual != null) {
      if(queryBuilder.length() > 0) queryBuilder.append(" <AND> ");
      // The value is wrapped in single quotes inside the backticks. With keys {"dTitle"} and
      // option dTitle:=Report, the clause is dTitle = `'Report'`.
      queryBuilder.append(primary).append(" = `'").append(exactEqual).append("'`");
    }
  }

 public static Object idcVersionInfo(Object arg) { return "releaseInfo=dev,releaseRevision=$Rev: 122354 $"; }
}
