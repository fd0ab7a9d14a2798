/*
 * Struct type of the stand-in SOAP service (SoapService), a JavaBean for Apache SOAP's
 * BeanSerializer.
 */
package soapservice;

public class Point
{
  private int x;
  private int y;

  public int getX()
  {
    return x;
  }

  public void setX(int x)
  {
    this.x = x;
  }

  public int getY()
  {
    return y;
  }

  public void setY(int y)
  {
    this.y = y;
  }
}
