/*
 * Walks through the sample call-center data. It round-trips the script through XML, fills a script
 * segment from a prospect read by TextDB, stores a call profile through OdbcDB, and then queries
 * the stored row back over the ODBC connection named "callcenter". It expects script.xml and
 * exchange.properties in the given directory and throws on any failed check.
 */
package com.lanrerel.callcenter;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Collection;

import com.lanrerel.util.JDBC;

import org.xml.sax.InputSource;

/** Drives the call center's script and databases as JCallCenter does. */
public class CallcenterAccess
{
	public static void checkSamples(File dir) throws Exception
	{
		Script script = new Script(new File(dir, "script.xml"));
		// selecting a question in the editor keeps its flags
		Question interested = script.questionPool.get("interested");
		new JQuestionEditor().setQuestion(interested);
		assertTrue(interested.isExclusive());
		String details = script.getSegments()[1].text;
		script.getSegments()[1].text = "Hello {name} & welcome, it's a \"great\" day.";
		StringWriter w = new StringWriter();
		script.exportXML(w);
		Script again = new Script();
		// The replacement text carries braces, an ampersand, an apostrophe and quotes, which must
		// survive export and import unchanged.
		again.importXML(new InputSource(new java.io.StringReader(w.toString())));
		assertEquals(2, again.getSegments().length);
		assertEquals("Hello {name} & welcome, it's a \"great\" day.", again.getSegments()[1].text);
		script.getSegments()[1].text = details;
		StringWriter w2 = new StringWriter();
		again.exportXML(w2);
		// The imported copy must export to exactly the same XML as the first export, so the round
		// trip loses nothing.
		assertEquals(w.toString(), w2.toString());

		Collection text = new TextDB(new File(dir, "exchange.properties")).getProspects();
		Prospect p = (Prospect) text.iterator().next();
		// Segment 0's text is filled in with the first prospect's fields.
		assertEquals("Good day Carla Reed, this is the call center. We call you at 555-0201 from Ogdenville.",
			script.getSegments()[0].getText(p));

		OdbcDB db = new OdbcDB(new File(dir, "exchange.properties"));
		assertEquals(2, db.getProspects().size());
		CallProfile profile = new CallProfile(p);
		profile.setEmployee(new DefaultEmployee("alex", "alex"));
		profile.getStopWatch().start();
		profile.addAnswer(new Answer(script.getQuestions()[0], new String[] {"yes"}));
		Timestamp followUp = Timestamp.valueOf("2031-06-20 00:00:00");
		profile.setFollowUpDate(followUp);
		db.storeCallProfile(profile);
		db.storeAnswerDetails(profile);
		PreparedStatement st = JDBC.getODBCConnection("callcenter").prepareStatement(
			"SELECT COUNT(*) FROM [profile] WHERE [follow up date] = ?");
		st.setTimestamp(1, followUp);
		ResultSet rs = st.executeQuery();
		rs.next();
		// At least one row is required, not exactly one, so rows that already hold that date do
		// not fail the check.
		assertTrue(rs.getInt(1) > 0);
	}
}
