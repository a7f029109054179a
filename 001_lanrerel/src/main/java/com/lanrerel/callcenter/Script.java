/*
 * Holds a call script in three parts: a question pool, an ordered list of segments that group pool
 * questions, and the Rules that react to answers. exportXML writes these parts as one XML document
 * in that order. importXML clears the script and rebuilds it with the SAX Handler, which looks up
 * segment questions and rule targets by name among parts read earlier. removeQuestion refuses to
 * drop a question that a segment still lists.
 */
package com.lanrerel.callcenter;

import com.lanrerel.io.XMLSerializable;
import com.lanrerel.util.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Script class describes a call center script for Prospects. It consists of
 * a set of Question's contained in a QuestionPool, a set of ScriptSegment's
 * which show blocks of Question's and a set of Rules which control the sequence
 * and emphasis done in the segments.
 * 
 * @see Prospect
 * @see Question
 * @see QuestionPool
 * @see ScriptSegment
 */
public class Script implements XMLSerializable, Serializable {
	/**
	 * These are final, so reset and importXML clear the objects in place. A pool or rule set
	 * handed to the constructor is therefore emptied as well.
	 */
	final QuestionPool questionPool;
	final Vector segments;
	final Rules rules;

	public Script() {
		this(null, null, null);
	}

	public Script(File file) throws SAXException, IOException {
		this();
		importXML(file);
	}

	public Script(QuestionPool questionPool, Rules rules, ScriptSegment[] segments) {
		// A null pool or rule set is replaced by a fresh empty one, so the getters never return
		// null; a new pool is given this script.
		this.questionPool = questionPool == null ? new QuestionPool(this) : questionPool;
		this.rules = rules == null ? new Rules() : rules;
		this.segments = new Vector();

		// Segments go through addSegment, so a duplicate in the array is added only once.
		if (segments != null)
			for (int i = 0; i < segments.length; i++)
				addSegment(segments[i]);
	}

	public void reset() {
		questionPool.clear();
		segments.clear();
		rules.clear();
	}

	public boolean addQuestion(Question question) {
		return questionPool.add(question);
	}

	public void addQuestion(int i, Question question) throws IllegalArgumentException {
		questionPool.add(i, question);
	}

	public boolean containsQuestion(Question question) {
		return questionPool.contains(question);
	}

	/**
	 * The labelled continue moves to the next segment after the first match, so a segment that
	 * lists the question twice appears once. Example: segments A(q1,q2,q1) and B(q3) queried with
	 * q1 give [A].
	 */
	public ScriptSegment[] getSegmentsForQuestion(Question question) {
		Vector v = new Vector(segments.size());

		outer: for (Iterator it = segments.iterator(); it.hasNext();) {
			ScriptSegment segment = (ScriptSegment) it.next();
			for (Iterator i = segment.questions.iterator(); i.hasNext();) {
				if (question.equals((Question) i.next())) {
					v.add(segment);
					continue outer;
				}
			}
		}
		return (ScriptSegment[]) v.toArray(new ScriptSegment[v.size()]);
	}

	public boolean isQuestionInSegment(Question question) {
		Iterator iterator;
		for (Iterator it = segments.iterator(); it.hasNext();) {
			iterator = ((ScriptSegment) it.next()).questions.iterator();
			for (; iterator.hasNext();)
				if (question.equals((Question) iterator.next()))
					return true;
		}
		return false;
	}

	/**
	 * Returns the first segment with an equal identifier, or null when no segment has it.
	 */
	public ScriptSegment getSegment(String identifier) {
		ScriptSegment ss;
		for (Iterator it = segments.iterator(); it.hasNext();) {
			ss = (ScriptSegment) it.next();
			if (ss.identifier.equals(identifier))
				return ss;
		}
		return null;
	}

	public boolean removeQuestion(Question question) {
		// Removal is refused when the pool lacks the question and while any segment still lists
		// it. Only segment membership is checked here, not rules.
		if (!questionPool.contains(question)) // QuestionPool doesn't know
			// this Question
			return false;
		if (isQuestionInSegment(question))
			return false;
		return questionPool.remove(question);
	}

	public Question[] getQuestions() {
		return questionPool.toArray();
	}

	public Rules getRules() {
		return rules;
	}

	/**
	 * Returns a new array, so reordering it does not change the script, though the segments
	 * themselves are shared.
	 */
	public ScriptSegment[] getSegments() {
		return (ScriptSegment[]) segments.toArray(new ScriptSegment[segments.size()]);
	}

	public boolean containsSegment(ScriptSegment ss) {
		return segments.contains(ss);
	}

	/**
	 * Duplicates are judged by ScriptSegment.equals.
	 */
	public boolean addSegment(ScriptSegment ss) {
		if (segments.contains(ss))
			return false;
		return segments.add(ss);
	}

	public boolean removeSegment(ScriptSegment segment) {
		return segments.remove(segment);
	}

	public void exportQuestionPoolToXML(Writer writer) throws IOException {
		questionPool.exportXML(writer);
	}

	public void importXML(File file) throws SAXException, IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			importXML(new InputSource(in));
		} finally {
			in.close();
		}
	}

	/**
	 * The file is truncated and written as UTF-8. The writer is closed even if the export fails,
	 * which also closes the underlying stream.
	 */
	public void exportXML(File file) throws IOException {
		FileOutputStream fos = new FileOutputStream(file, false);
		OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
		try {
			exportXML(osw);
			osw.flush();
		} finally {
			osw.close();
		}
	}

	/**
	 * The importer needs the order pool, segments, rules, because segment questions and rule
	 * targets are resolved against what has already been read. No XML declaration is written, so
	 * the encoding depends on the writer.
	 */
	public void exportXML(Writer writer) throws IOException {
		String lineSeperator = System.getProperty("line.separator", "\n");

		writer.write("<com.lanrerel.callcenter.Script>" + lineSeperator);
		questionPool.exportXML(writer);
		ScriptSegment ss;
		for (Iterator it = segments.iterator(); it.hasNext();) {
			ss = (ScriptSegment) it.next();
			ss.exportXML(writer);
		}
		rules.exportXML(writer);
		writer.write("</com.lanrerel.callcenter.Script>" + lineSeperator);
	}

	public void importXML(InputSource in) throws SAXException, IOException {
		// reset runs first so the import replaces the content rather than merging with it. If
		// parsing fails partway, the script keeps whatever was read before the error.
		reset();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			Handler handler = new Handler(this);
			parser.parse(in, handler);
		} catch (ParserConfigurationException pce) {
			// A parser that cannot be configured is rethrown as an Error rather than as a checked
			// exception.
			throw new Error(pce);
		}
	}

	/**
	 * Tracks which element is open with boolean flags and accumulates its text in string fields.
	 * The element name question is used in the pool, in segments and in rules, so the qp, ss and
	 * rs flags decide which meaning applies.
	 */
	static class Handler extends DefaultHandler {
		String property;
		String display;
		String answer;
		Vector answers;
		boolean exclusive;
		boolean multiple;
		boolean atext;
		boolean adisp;
		boolean qp;
		boolean s;
		boolean ss;
		boolean sstextpiece;
		boolean rs;
		boolean filter;
		boolean rseg;
		String rfqp;
		boolean rfq;
		String rsegid;
		String sstext;
		String sid;
		Vector squestions;
		String ssqp;
		boolean ssq;
		String rqp;
		String fcrit;
		private final Script script;

		Handler(Script script) {
			this.script = script;
		}

		public void startElement(String uri, String name, String qName, Attributes atts) {
			// Every branch below is guarded by s, so elements outside the root element are
			// ignored.
			if (qName.equals("com.lanrerel.callcenter.Script")) {
				s = true;
			}
			if (s) {
				if (qName.equals("questionPool"))
					qp = true;
				if (qp) {
					if (qName.equals("question")) {
						// A new question starts with an empty answer list; answer and display
						// elements then fill answers and display until the question ends.
						answers = new Vector();
						property = atts.getValue("property");
						exclusive = "true".equals(atts.getValue("exclusive"));
						multiple = "true".equals(atts.getValue("multiple"));
					} else if (qName.equals("answer")) {
						atext = true;
						answer = "";
					} else if (qName.equals("display")) {
						adisp = true;
						display = "";
					}
				}
				if (qName.equals("scriptSegment")) {
					ss = true;
					squestions = new Vector();
					sid = atts.getValue("identifier");
				}
				if (ss) {
					if (qName.equals("text")) {
						sstextpiece = true;
						sstext = "";
					}
					if (qName.equals("question")) {
						ssq = true;
						ssqp = "";
					}
				}
				if (qName.equals("rules"))
					rs = true;
				if (rs) {
					// The targets are cleared at the start of each rule so values from the
					// previous rule cannot leak into this one. fcrit stays null if the rule has no
					// filter element.
					if (qName.equals("rule")) {
						rqp = atts.getValue("question");
						fcrit = null;
						rfqp = null;
						rsegid = null;
					}
					if (qName.equals("filter")) {
						filter = true;
						fcrit = "";
					}
					if (qName.equals("segment")) {
						rseg = true;
						rsegid = "";
					}
					if (qName.equals("question")) {
						rfq = true;
						rfqp = "";
					}
				}
			}
		}

		public void characters(char[] ch, int start, int length) {
			// Text may arrive in several chunks (the parser splits at entities); they are appended
			// untrimmed and each value is trimmed once when its element ends.
			if (s) {
				// Answer text takes priority over display text, which is collected only when no
				// answer is open.
				if (atext)
					answer = answer + Strings.decodeUTF(new String(ch, start, length));
				else if (adisp)
					display = display + Strings.decodeUTF(new String(ch, start, length));
				if (sstextpiece) {
					sstext = sstext + Strings.decodeUTF(new String(ch, start, length));
				}
				if (ssq)
					ssqp = ssqp + Strings.decodeUTF(new String(ch, start, length));
				if (filter)
					fcrit = fcrit + Strings.decodeUTF(new String(ch, start, length));
				if (rseg)
					rsegid = rsegid + Strings.decodeUTF(new String(ch, start, length));
				if (rfq)
					rfqp = rfqp + Strings.decodeUTF(new String(ch, start, length));
			}
		}

		public void endElement(String uri, String name, String qName) {
			if (qName.equals("com.lanrerel.callcenter.Script"))
				s = false;
			if (s) {
				if (qName.equals("questionPool"))
					qp = false;
				if (qp) {
					if (qName.equals("question")) {
						// Answers are kept in document order and each is trimmed, so whitespace
						// around them in the XML is dropped.
						String[] anssw = (String[]) answers.toArray(new String[answers.size()]);
						Question question = new Question(property, display.trim(), exclusive,
								multiple, anssw);
						script.questionPool.add(question);
					} else if (qName.equals("answer")) {
						answers.add(answer.trim());
						atext = false;
					} else if (qName.equals("display"))
						adisp = false;
				}
				if (ss) {
					if (qName.equals("question")) {
						// Looked up by property in the pool, which has already been read.
						Question question = script.questionPool.get(ssqp.trim());
						squestions.add(question);
					} else if (qName.equals("answer")) {
						answers.add(answer.trim());
						atext = false;
					} else if (qName.equals("display"))
						adisp = false;
					else if (qName.equals("text")) {
						sstextpiece = false;
						sstext = sstext.trim();
					}
				}
				if (qName.equals("scriptSegment")) {
					ss = false;
					// Added directly to the vector, so addSegment's duplicate check does not apply
					// during import.
					script.segments.add(new ScriptSegment(script, sid, sstext,
							(Question[]) squestions.toArray(new Question[squestions.size()])));
				}
				if (rs) {
					// Child elements end before the rule does, so the target and criteria are
					// already trimmed here. A segment target is used when present; otherwise a
					// follow-up question must have been given. A rule naming both or neither stops
					// the import with an Error.
					if (qName.equals("rule")) {
						ScriptSegment seg = null;
						AnswerFilter f;
						Question question = script.questionPool.get(rqp);
						if (rsegid != null) {
							if (rfqp != null)
								throw new Error("one");
							// The filter is bound to the rule's trigger question and its criteria
							// text.
							f = new AnswerFilter(question, fcrit);
							script.rules.addRule(question, f, script.getSegment(rsegid));
						} else {
							if (rfqp == null)
								throw new Error("three");
							if (rsegid != null)
								throw new Error("two");
							f = new AnswerFilter(question, fcrit);
							script.rules.addRule(question, f, script.questionPool.get(rfqp));
						}
					} else if (qName.equals("segment")) {
						rseg = false;
						rsegid = rsegid.trim();
					} else if (qName.equals("question")) {
						rfq = false;
						rfqp = rfqp.trim();
					} else if (qName.equals("filter")) {
						filter = false;
						fcrit = fcrit.trim();
					}
				}
			}
		}
	}
}
