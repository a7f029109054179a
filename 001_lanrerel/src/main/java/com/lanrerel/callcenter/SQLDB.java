/*
 * Reads prospects from one JDBC table and writes call profiles and per-question answers into two
 * others, each through its own Connection. Each table must first be described by its setup method,
 * which records the table name and the column names to use. Until then, the load and store methods
 * throw IllegalStateException. Reading builds DefaultProspect objects and keeps unmapped columns
 * as extra data, while writing inserts rows through an updatable result set. SQLExceptions surface
 * as IOExceptions with the original as cause, and each statement is closed before the method
 * returns.
 */
package com.lanrerel.callcenter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * The SQLDB class implements the DB interface over JDBC connections.
 * 
 */
public class SQLDB implements DB {
	/**
	 * Each connection is used only by its own table's methods and is never closed by this class.
	 */
	Connection prospectConnection;
	String prospectTableName;
	String prospectIdField;
	String prospectNameField;
	String prospectPhoneNumberField;

	Connection profileConnection;
	String profileTableName;
	String profileProspectIdField;
	String profileEmployeeIdField;
	String profileCallDateField;
	String profileCallDurationField;
	String profileFollowUpDateField;
	String profileCommentField;

	Connection answerConnection;
	String answerTableName;
	String answerProspectIdField;
	String answerEmployeeIdField;
	String answerCallDateField;
	String answerKeyField;
	String answerValueField;

	public Connection getProspectConnection() {
		return prospectConnection;
	}

	public Connection getProfileConnection() {
		return profileConnection;
	}

	public Connection getAnswerConnection() {
		return answerConnection;
	}

	public void setProspectConnection(Connection connection) {
		prospectConnection = connection;
	}

	public void setProfileConnection(Connection connection) {
		profileConnection = connection;
	}

	public void setAnswerConnection(Connection connection) {
		answerConnection = connection;
	}

	public String getProspectTableName() {
		return prospectTableName;
	}

	/**
	 * Returned in setup-parameter order; every entry stays null until setupProspectTable has been
	 * called.
	 */
	public String[] getProspectTableColumnNames() {
		return new String[] { prospectIdField, prospectNameField, prospectPhoneNumberField };
	}

	public void setupProspectTable(String tablename, String id, String name, String phonenumber) {
		prospectTableName = tablename;
		prospectIdField = id;
		prospectNameField = name;
		prospectPhoneNumberField = phonenumber;
	}

	public Collection getProspects() throws IOException {
		Statement statement = null;
		try {
			if (prospectTableName == null) {
				throw new IllegalStateException("setup prospect table first");
			}
			Vector v = new Vector();
			// The table name is wrapped in square brackets and concatenated into the SQL text, so
			// it must match the name exactly as the database knows it.
			String sql = "select * from [" + prospectTableName + "]";
			statement = prospectConnection.createStatement();
			ResultSet rs = statement.executeQuery(sql);

			String id = null;
			String name = null;
			String phonenumber = null;
			String field;
			Object extra;
			HashMap extradata;
			// Each row becomes one prospect: the three configured columns are read as strings, and
			// every other column goes into a per-row map under its metadata name. Example: columns
			// id, name, phone and city give a map holding only city. The name comparison is
			// case-sensitive, so a configured name that differs in case from the metadata name
			// also lands in the map.
			while (rs.next()) {
				id = rs.getString(prospectIdField);
				name = rs.getString(prospectNameField);
				phonenumber = rs.getString(prospectPhoneNumberField);

				extradata = new HashMap();
				ResultSetMetaData rsmd = rs.getMetaData();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					field = rsmd.getColumnName(i);
					if (field.equals(prospectIdField))
						continue;
					if (field.equals(prospectNameField))
						continue;
					if (field.equals(prospectPhoneNumberField))
						continue;
					extra = rs.getObject(field);
					extradata.put(field, extra);
				}
				v.add(new DefaultProspect(id, name, phonenumber, extradata));
			}
			return v;
		} catch (SQLException e) {
			// The SQLException is attached as the cause so callers can still reach the driver's
			// error details.
			IOException io = new IOException(e.getMessage());
			io.initCause(e);
			throw io;
		} finally {
			// Closing the statement also closes its result set. A failure while closing is ignored
			// so it cannot replace the original result or exception.
			try { if (statement != null) statement.close(); } catch (SQLException e) { }
		}
	}

	public String getCallProfileTableName() {
		return profileTableName;
	}

	/**
	 * Only the table name and prospect id column are always written. Any other column name may be
	 * null, and storeCallProfile then leaves that column out of the insert.
	 */
	public void setupCallProfileTable(String tablename, String prospectId, String employeeId,
			String calldate, String callduration, String followupdate, String comment) {
		profileTableName = tablename;
		profileProspectIdField = prospectId;
		profileEmployeeIdField = employeeId;
		profileCallDateField = calldate;
		profileCallDurationField = callduration;
		profileFollowUpDateField = followupdate;
		profileCommentField = comment;
	}

	public String[] getCallProfileColumnNames() {
		return new String[] { profileProspectIdField, profileEmployeeIdField, profileCallDateField,
				profileCallDurationField, profileFollowUpDateField, profileCommentField };
	}

	public void storeCallProfile(CallProfile cp) throws IOException {
		Statement statement = null;
		try {
			if (profileTableName == null) {
				throw new IllegalStateException("setup CallProfile table first");
			}

			// The result set must be scrollable and updatable because the row is added with
			// moveToInsertRow and insertRow rather than an INSERT statement. A driver that cannot
			// supply such a result set fails with a SQLException here or at the first update.
			statement = profileConnection.createStatement(
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			String sql = "select * from [" + profileTableName + "]";
			ResultSet rs = statement.executeQuery(sql);
			rs.moveToInsertRow();
			// Written unconditionally, so profileProspectIdField must be set and cp must have a
			// prospect.
			rs.updateString(profileProspectIdField, cp.getProspect().getID());
			if (profileEmployeeIdField != null) {
				if (cp.getEmployee() == null)
					rs.updateNull(profileEmployeeIdField);
				else
					// else if the database wants an id for the employee
					rs.updateString(profileEmployeeIdField, cp.getEmployee().getID());
			}
			// The date and the time of day go into the column. getCallDate must not be null when
			// this column is configured.
			if (profileCallDateField != null)
				rs.updateTimestamp(profileCallDateField, new Timestamp(cp.getCallDate().getTime()));
			// Unlike the other optional columns there is no null branch, so a configured duration
			// column always receives a value.
			if (profileCallDurationField != null)
				rs.updateInt(profileCallDurationField, cp.getCallDuration());
			if (profileFollowUpDateField != null) {
				// A missing follow-up date is stored as SQL NULL rather than left out, so this
				// column must accept nulls.
				if (cp.getFollowUpDate() == null)
					rs.updateNull(profileFollowUpDateField);
				else
					rs.updateTimestamp(profileFollowUpDateField, new Timestamp(cp.getFollowUpDate().getTime()));
			}
			if (profileCommentField != null) {
				if (cp.getComment() == null)
					rs.updateNull(profileCommentField);
				else
					rs.updateString(profileCommentField, cp.getComment());
			}
			// Sends the buffered row to the database; nothing is written before this call.
			rs.insertRow();
			rs.close();
			// run the query once more after the insert
			sql = "select * from [" + profileTableName + "]";
			statement.executeQuery(sql).close();
		} catch (SQLException e) {
			IOException io = new IOException(e.getMessage());
			io.initCause(e);
			throw io;
		} finally {
			try { if (statement != null) statement.close(); } catch (SQLException e) { }
		}
	}

	public String getAnswerTableName() {
		return answerTableName;
	}

	/**
	 * The key and value column names are always written; employeeId and calldate may be null to
	 * leave those columns out.
	 */
	public void setupAnswerTable(String tablename, String prospectId, String employeeId,
			String calldate, String key, String value) {
		answerTableName = tablename;
		answerProspectIdField = prospectId;
		answerEmployeeIdField = employeeId;
		answerCallDateField = calldate;
		answerKeyField = key;
		answerValueField = value;
	}

	public String[] getAnswerTableColumnNames() {
		return new String[] { answerProspectIdField, answerEmployeeIdField, answerCallDateField,
				answerKeyField, answerValueField };
	}

	public void storeAnswerDetails(CallProfile cp) throws IOException {
		Statement statement = null;
		try {
			if (answerTableName == null) {
				throw new IllegalStateException("setup Answer table first");
			}

			statement = answerConnection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_UPDATABLE);
			String sql = "select * from [" + answerTableName + "]";
			ResultSet rs = statement.executeQuery(sql);
			Answer[] answers = cp.getAnswers();
			String[] singleAnswers;
			Answer a;
			// One row is inserted per answer string, not per question. Example: two answers, the
			// first holding {"red","blue"} and the second returning null, produce two rows that
			// share prospect, employee and date and both carry the first question's property as
			// key.
			for (int i = 0; i < answers.length; i++) {
				a = answers[i];
				singleAnswers = a.getAnswers();
				if (singleAnswers == null)
					continue;
				for (int j = 0; j < singleAnswers.length; j++) {
					rs.moveToInsertRow();
					rs.updateString(answerProspectIdField, cp.getProspect().getID());
					if (answerEmployeeIdField != null) {
						if (cp.getEmployee() == null)
							rs.updateNull(answerEmployeeIdField);
						else
							// else if the database wants an id for the employee
							rs.updateString(answerEmployeeIdField, cp.getEmployee().getID());
					}
					if (answerCallDateField != null)
						rs.updateTimestamp(answerCallDateField, new Timestamp(cp.getCallDate().getTime()));
					rs.updateString(answerKeyField, a.getQuestion().getProperty());
					// A null entry in the answer array still produces a row keyed by the question,
					// with a NULL value.
					if (singleAnswers[j] == null)
						rs.updateNull(answerValueField);
					else
						rs.updateString(answerValueField, singleAnswers[j]);
					rs.insertRow();
				}
			}
			// With an empty answers array no rows are inserted, but the table is still queried
			// twice.
			rs.close();
			// run the query once more after the inserts
			sql = "select * from [" + answerTableName + "]";
			statement.executeQuery(sql).close();
		} catch (SQLException e) {
			IOException io = new IOException(e.getMessage());
			io.initCause(e);
			throw io;
		} finally {
			try { if (statement != null) statement.close(); } catch (SQLException e) { }
		}
	}
}
