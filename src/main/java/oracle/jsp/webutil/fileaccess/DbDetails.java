/*
 * Holds the database storage settings that HttpFileAccessBean's setters fill and that
 * FormBasedUpload reads directly within the package.
 */
package oracle.jsp.webutil.fileaccess;

import java.sql.Connection;

import oracle.jsp.dbutil.ConnBean;

/**
 * The table, its columns and the connection used when files go into a database.
 */
public class DbDetails
{
  String table;
  String prefixColumn;
  String fileNameColumn;
  String dataColumn;
  ConnBean connBean;
  Connection connection;
}
