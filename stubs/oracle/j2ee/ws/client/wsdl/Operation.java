/*
 * Stand-in for the web-service client library's operation: one operation of a WSDL port type.
 */
package oracle.j2ee.ws.client.wsdl;

public class Operation
{
  private final javax.wsdl.Operation operation;

  public Operation(javax.wsdl.Operation operation)
  {
    this.operation = operation;
  }
}
