package com.lanrerel.callcenter;

import com.lanrerel.io.MyFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The DB over plain text files with one record a line and tab separated fields. The exchange
 * properties file (the one OdbcDB reads) names the files, relative to its own folder:
 * prospectTextFile, whose first line holds the column names (the prospectIdField,
 * prospectNameField and prospectPhoneNumberField columns, any other column becomes a property of
 * the prospect), and profileTextFile and answerTextFile, to which call profiles and answers are
 * added, each file starting with a line of the column names OdbcDB's keys give.
 */
public class TextDB implements DB {
	static final String TAB = "\t";
	final java.util.Properties exchange = new java.util.Properties();
	final File dir;

	public TextDB(File exchangePropertiesFile) throws IOException {
		FileInputStream in = new FileInputStream(exchangePropertiesFile);
		try {
			exchange.load(in);
		} finally {
			in.close();
		}
		dir = exchangePropertiesFile.getAbsoluteFile().getParentFile();
	}

	MyFile file(String key) throws IOException {
		String name = exchange.getProperty(key);
		if (name == null)
			throw new IOException("exchange properties lack " + key);
		File f = new File(name);
		return new MyFile(f.isAbsolute() ? f : new File(dir, name));
	}

	public Collection getProspects() throws IOException {
		Vector v = new Vector();
		String[] lines = file("prospectTextFile").getContentAsString().split("\r?\n");
		String[] columns = lines[0].split(TAB);
		for (int l = 1; l < lines.length; l++) {
			if (lines[l].trim().length() == 0)
				continue;
			String[] fields = lines[l].split(TAB, -1);
			HashMap data = new HashMap();
			for (int i = 0; i < columns.length && i < fields.length; i++)
				data.put(columns[i], fields[i]);
			String id = (String) data.remove(exchange.getProperty("prospectIdField"));
			String name = (String) data.remove(exchange.getProperty("prospectNameField"));
			String phone = (String) data.remove(exchange.getProperty("prospectPhoneNumberField"));
			if (id == null)
				throw new IOException("line " + (l + 1) + " has no prospect id");
			v.add(new DefaultProspect(id, name, phone, data));
		}
		return v;
	}

	public void storeCallProfile(CallProfile c) throws IOException {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		append("profileTextFile", new String[] { "profileProspectIdField", "profileEmployeeIdField",
				"profileCallDateField", "profileCallDurationField", "profileFollowUpDateField",
				"profileCommentField" }, new Object[] { c.getProspect().getID(),
				c.getEmployee() == null ? null : c.getEmployee().getID(),
				df.format(c.getCallDate()), Integer.valueOf(c.getCallDuration()),
				c.getFollowUpDate() == null ? null : df.format(c.getFollowUpDate()), c.getComment() });
	}

	public void storeAnswerDetails(CallProfile c) throws IOException {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getCallDate());
		Answer[] answers = c.getAnswers();
		for (int i = 0; i < answers.length; i++) {
			String[] single = answers[i].getAnswers();
			for (int j = 0; single != null && j < single.length; j++)
				append("answerTextFile", new String[] { "answerProspectIdField",
						"answerEmployeeIdField", "answerCallDateField", "answerKeyField",
						"answerValueField" }, new Object[] { c.getProspect().getID(),
						c.getEmployee() == null ? null : c.getEmployee().getID(), date,
						answers[i].getQuestion().property, single[j] });
		}
	}

	/** adds a line of the values, after a line of the column names when the file is new */
	void append(String fileKey, String[] columnKeys, Object[] values) throws IOException {
		MyFile f = file(fileKey);
		String nl = System.getProperty("line.separator");
		String line = "";
		if (!f.exists() || f.length() == 0) {
			for (int i = 0; i < columnKeys.length; i++)
				line += (i > 0 ? TAB : "") + exchange.getProperty(columnKeys[i]);
			line += nl;
		}
		for (int i = 0; i < values.length; i++)
			line += (i > 0 ? TAB : "") + clean(values[i]);
		f.writeText(line + nl, true);
	}

	static String clean(Object value) {
		if (value == null)
			return "";
		StringTokenizer st = new StringTokenizer(value.toString(), "\t\r\n");
		String s = "";
		while (st.hasMoreTokens())
			s += (s.length() > 0 ? " " : "") + st.nextToken();
		return s;
	}
}
