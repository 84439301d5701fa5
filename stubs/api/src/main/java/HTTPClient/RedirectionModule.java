/*
 * Stand-in for the HTTPClient library (RedirectionModule): while a connection has this module,
 * its requests follow redirects.
 */
package HTTPClient;

public class RedirectionModule
{
}
