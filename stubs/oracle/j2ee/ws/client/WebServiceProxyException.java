/*
 * Stand-in for the web-service client library's exception: a call or a proxy that failed.
 */
package oracle.j2ee.ws.client;

public class WebServiceProxyException extends Exception
{
  public WebServiceProxyException(String message)
  {
    super(message);
  }
}
