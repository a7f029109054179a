package com.lanrerel.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBC helpers. An ODBC data source name is mapped to a JDBC URL by the setting jdbc.odbc.&lt;name&gt;.
 */
public final class JDBC
{
	private JDBC() { } // prevent object creation

	public static Connection getODBCConnection(String name) throws SQLException
	{
		String url = Settings.getProperty("jdbc.odbc." + name);
		if (url == null)
			throw new SQLException("no data source named " + name + " (setting jdbc.odbc." + name + ")");
		return DriverManager.getConnection(url, Settings.getProperty("jdbc.odbc." + name + ".user"),
			Settings.getProperty("jdbc.odbc." + name + ".password"));
	}
}
