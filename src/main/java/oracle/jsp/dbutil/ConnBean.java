/*
 * Stores JDBC connection settings that a page sets one at a time. Each call opens a new connection
 * from those settings through DriverManager. The bean keeps no connection itself, so the caller
 * must close every connection it gets.
 */
package oracle.jsp.dbutil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBC connection bean: a page sets the URL, user and password, and each getConnection() opens a
 * new connection that the caller closes.
 */
public class ConnBean
{
  private String url;
  private String user;
  private String password;

  public ConnBean()
  {
  }

  public void setURL(String url)
  {
    this.url = url;
  }

  public String getURL()
  {
    return url;
  }

  public void setUser(String user)
  {
    this.user = user;
  }

  public String getUser()
  {
    return user;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public Connection getConnection() throws SQLException
  {
    // Each call opens a separate connection, so two calls give two connections that must each be
    // closed.
    return DriverManager.getConnection(url, user, password);
  }
}
