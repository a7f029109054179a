/*
 * Configures an SQLDB over ODBC data sources, giving it connections and the table and column names
 * for the prospect, call-profile and answer tables. The package-private constructor wires one
 * fixed "callcenter" source and built-in names. The public constructors take every source, table
 * and column name from exchange properties, loaded from a file or given directly, through init. In
 * each path the three connections are set before the three table layouts.
 */
package com.lanrerel.callcenter;

import com.lanrerel.util.JDBC;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * OdbcDB is an implementation of the SQLDB using a datasource name.
 */
public class OdbcDB extends SQLDB {
	/**
	 * Constructs a new OdbcDB using the "callcenter" datasource and default table layout.
	 */
	OdbcDB() throws SQLException {
		Connection con = JDBC.getODBCConnection("callcenter");
		super.setProspectConnection(con);
		super.setProfileConnection(con);
		super.setAnswerConnection(con);
		super.setupProspectTable("prospect", "id", "name", "phone");
		// Column order is prospect id, employee, call date, call duration, follow-up date,
		// comment; init passes its properties in the same order.
		super.setupCallProfileTable("profile", "prospect", "employee", "call date",
      "call duration", "follow up date", "comment");
		// The fourth argument is the call-date column, here named "call time", matching
		// answerCallDateField in init.
		super.setupAnswerTable("answers", "prospect", "employee", "call time", "key", 
      "value");
	}
  public OdbcDB(File exchangePropertyFile) throws IOException, SQLException {
    Properties sys = new Properties();
    // A missing or unreadable file throws IOException to the caller; the stream is closed before
    // init runs, even if load fails.
    FileInputStream in = new FileInputStream(exchangePropertyFile);
    try {
      sys.load(in);
    }
    finally {
      in.close();
    }
    init(sys);
  }
	public OdbcDB(Properties exchangeProperties) throws IOException, SQLException {
    init(exchangeProperties);
	}
  void init(Properties exchangeProperties) throws IOException, SQLException {
		setProspectConnection(JDBC.getODBCConnection(
      exchangeProperties.getProperty("prospectODBCName")));
		setProfileConnection(JDBC.getODBCConnection(
      exchangeProperties.getProperty("profileODBCName")));
		setAnswerConnection(JDBC.getODBCConnection(
      exchangeProperties.getProperty("answerODBCName")));
		setupProspectTable(exchangeProperties.getProperty("prospectTableName"), 
      exchangeProperties.getProperty("prospectIdField"),
      exchangeProperties.getProperty("prospectNameField"),
      exchangeProperties.getProperty("prospectPhoneNumberField"));
		setupCallProfileTable(exchangeProperties.getProperty("profileTableName"), 
      exchangeProperties.getProperty("profileProspectIdField"),
      exchangeProperties.getProperty("profileEmployeeIdField"),
			exchangeProperties.getProperty("profileCallDateField"), 
      exchangeProperties.getProperty("profileCallDurationField"),
			exchangeProperties.getProperty("profileFollowUpDateField"), 
      exchangeProperties.getProperty("profileCommentField"));
		setupAnswerTable(exchangeProperties.getProperty("answerTableName"), 
      exchangeProperties.getProperty("answerProspectIdField"),
			exchangeProperties.getProperty("answerEmployeeIdField"), 
      exchangeProperties.getProperty("answerCallDateField"),
			exchangeProperties.getProperty("answerKeyField"),
      exchangeProperties.getProperty("answerValueField"));    
  }
}
