/*
 * Stand-in for the JRF web-services client API (ImplType): names the client stack to create.
 */
package oracle.webservices;

public enum ImplType
{
  JRF
}
