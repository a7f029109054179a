package com.lanrerel.callcenter;

import com.lanrerel.util.Strings;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A block of a Script: a text read to the prospect and the Questions asked with it. Segments are
 * told apart by their identifier.
 * <p>
 * In the text, {id}, {name} and {phone} stand for the prospect's data and {key} for any other
 * property of the prospect.
 */
public class ScriptSegment implements Serializable {
	final Script script;
	final String identifier;
	String text;
	final Vector questions;

	public ScriptSegment(Script script, String identifier) {
		this(script, identifier, "", new Question[0]);
	}

	public ScriptSegment(Script script, String identifier, String text, Question[] questions) {
		if (identifier == null)
			throw new IllegalArgumentException("identifier must not be null");
		this.script = script;
		this.identifier = identifier;
		this.text = text;
		this.questions = new Vector();
		for (int i = 0; i < questions.length; i++)
			if (questions[i] != null)
				this.questions.add(questions[i]);
	}

	public String getText(Prospect prospect) {
		if (text == null || prospect == null)
			return text;
		String s = text.replace("{id}", String.valueOf(prospect.getID()))
				.replace("{name}", String.valueOf(prospect.getName()))
				.replace("{phone}", String.valueOf(prospect.getPhone()));
		for (Iterator it = prospect.getProperties().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			s = s.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
		}
		return s;
	}

	public Question[] getQuestions() {
		return (Question[]) questions.toArray(new Question[questions.size()]);
	}

	/**
	 * Writes the segment in the form Script.importXML reads: the questions by their property.
	 */
	public void exportXML(Writer writer) throws IOException {
		String br = System.getProperty("line.separator", "\n");
		writer.write("<scriptSegment identifier=\"" + Strings.encodeUTF(identifier) + "\">" + br);
		writer.write(" <text>" + Strings.encodeUTF(text) + "</text>" + br);
		for (Iterator it = questions.iterator(); it.hasNext();)
			writer.write(" <question>" + Strings.encodeUTF(((Question) it.next()).property)
					+ "</question>" + br);
		writer.write("</scriptSegment>" + br);
	}

	public boolean equals(Object obj) {
		return obj instanceof ScriptSegment && identifier.equals(((ScriptSegment) obj).identifier);
	}

	public int hashCode() {
		return identifier.hashCode();
	}

	public String toString() {
		return identifier;
	}
}
