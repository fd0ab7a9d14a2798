/*
 * Stand-in for the web-service client library's port type: the operations of a WSDL port type.
 */
package oracle.j2ee.ws.client.wsdl;

public class PortType
{
  private final javax.wsdl.PortType portType;

  public PortType(javax.wsdl.PortType portType)
  {
    this.portType = portType;
  }

  /** The operation, or null when the port type has none of that name and messages. */
  public Operation getOperation(String name, String inputMsgName, String outputMsgName)
  {
    javax.wsdl.Operation op = portType.getOperation(name, inputMsgName, outputMsgName);
    return op == null ? null : new Operation(op);
  }
}
