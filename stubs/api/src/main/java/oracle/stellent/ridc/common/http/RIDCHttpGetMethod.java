/*
 * Stand-in for the RIDC library (RIDCHttpGetMethod): a GET whose parameters form the query string.
 */
package oracle.stellent.ridc.common.http;

public interface RIDCHttpGetMethod extends RIDCHttpMethod
{
}
