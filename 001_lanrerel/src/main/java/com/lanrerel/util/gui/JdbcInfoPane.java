/*
 * Builds Swing components that describe the database behind one JDBC connection, which the caller
 * opens and keeps. Each getPane call reads the connection's metadata again. The name picks a fixed
 * property table, a table of the driver's type info, or a label, and SQL errors also come back as
 * a label.
 */
package com.lanrerel.util.gui;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panes that show what a JDBC connection tells about its database.
 */
public class JdbcInfoPane
{
	private final Connection connection;

	public JdbcInfoPane(Connection connection)
	{
		this.connection = connection;
	}

	/** the pane named "general" or "data types" */
	public Component getPane(String name)
	{
		try
		{
			// Metadata is fetched on every call, so a pane shows the connection's state at the
			// moment it is built.
			DatabaseMetaData md = connection.getMetaData();
			if (name.equals("general"))
			{
				Object[][] rows = {
					{"URL", md.getURL()},
					{"user", md.getUserName()},
					{"database", md.getDatabaseProductName() + " " + md.getDatabaseProductVersion()},
					{"driver", md.getDriverName() + " " + md.getDriverVersion()},
					{"read only", String.valueOf(md.isReadOnly())},
					{"transactions", String.valueOf(md.supportsTransactions())},
				};
				return new JScrollPane(new JTable(rows, new Object[] {"Property", "Value"}));
			}
			if (name.equals("data types"))
				return new JScrollPane(table(md.getTypeInfo()));
			return new JLabel("unknown pane " + name);
		}
		catch(SQLException ex)
		{
			// The error text stands in for the pane, so callers always get a component and never
			// see an SQLException.
			return new JLabel(ex.getMessage());
		}
	}

	private static JTable table(ResultSet rs) throws SQLException
	{
		ResultSetMetaData meta = rs.getMetaData();
		Vector<String> columns = new Vector<String>();
		// JDBC columns count from 1, so the loop runs from 1 to getColumnCount inclusive.
		for (int i = 1; i <= meta.getColumnCount(); i++)
			columns.add(meta.getColumnName(i));
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		while (rs.next())
		{
			Vector<Object> row = new Vector<Object>();
			for (int i = 1; i <= meta.getColumnCount(); i++)
				row.add(rs.getObject(i));
			rows.add(row);
		}
		// Every row has already been copied into vectors, so the cursor can be closed before the
		// table is shown.
		rs.close();
		return new JTable(rows, columns);
	}
}
