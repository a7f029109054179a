/*
 * Holds an ordered list of Rule objects with no duplicates, and reports matches to registered
 * listeners. When processAnswer receives an answer, every rule whose filter accepts it notifies
 * each listener of either a follow-up question or a next segment. exportXML writes the list as a
 * rules element that Script.Handler reads back. importXML is not supported here, so rules are
 * loaded only through Script.
 */
package com.lanrerel.callcenter;

import com.lanrerel.io.XMLSerializable;
import com.lanrerel.util.Strings;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * The Rules class describes a set of rules for processing Answer's submitted
 * while running a Script.
 * 
 * @see Answer
 * @see Rule
 * @see Script
 */
public class Rules implements XMLSerializable, Serializable {
	Vector rules = new Vector();
	Vector listeners;
	AnswerFilter filter;

	public Rules() {
		listeners = new Vector();
	}

	public void exportXML(Writer writer) throws IOException {
		String lineSeperator = System.getProperty("line.separator", "\n");

		writer.write("<rules>" + lineSeperator);
		Rule rule;
		for (Iterator it = rules.iterator(); it.hasNext();) {
			rule = (Rule) it.next();

			writer.write("  <rule question=\"");
			writer.write(Strings.encodeUTF(rule.question.property) + "\">" + lineSeperator);
			writer.write("    <filter>" + Strings.encodeUTF(rule.filter.criteria) + "</filter>"
					+ lineSeperator);

			// Each rule must carry either a follow-up question or a next segment, and the
			// follow-up wins when both are set. A rule with neither stops the export with an Error
			// after its opening tags have already been written.
			if (rule.followUp != null) {
				writer.write("    <question>" + Strings.encodeUTF(rule.followUp.property) + "</question>"
						+ lineSeperator);
			} else if (rule.nextSegment != null) {
				writer.write("    <segment>" + Strings.encodeUTF(rule.nextSegment.identifier) + "</segment>"
						+ lineSeperator);
			} else
				throw new Error();
			writer.write("  </rule>" + lineSeperator);
		}
		writer.write("</rules>" + lineSeperator);
	}

	public void importXML(InputSource in) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public boolean addRule(Question question, AnswerFilter filter, Question followUp) {
		return add(new Rule(question, filter, followUp));
	}

	public boolean addRule(Question question, AnswerFilter filter, ScriptSegment segment) {
		return add(new Rule(question, filter, segment));
	}

	/**
	 * Duplicates are judged by Rule.equals. For a duplicate, this method returns false, while
	 * add(int, Rule) throws IllegalArgumentException instead.
	 */
	public boolean add(Rule r) {
		if (rules.contains(r))
			return false;
		return rules.add(r);
	}

	public void add(int i, Rule r) throws IllegalArgumentException {
		if (contains(r))
			throw new IllegalArgumentException("Rule already exists: " + r);
		rules.add(i, r);
	}

	public boolean contains(Rule r) {
		return rules.contains(r);
	}

	public boolean remove(Rule r) {
		return rules.remove(r);
	}

	public void clear() {
		rules.clear();
	}

	public Iterator iterator() {
		return rules.iterator();
	}

	/**
	 * Counts a question used as a rule's trigger or as its follow-up. Questions that only appear
	 * inside a rule's target segment are not counted.
	 */
	public boolean isQuestionInUse(Question q) {
		Rule rule;
		for (Iterator it = rules.iterator(); it.hasNext();) {
			rule = (Rule) it.next();
			if (rule.question.equals(q))
				return true;
			if ((rule.followUp != null) && (rule.followUp.equals(q)))
				return true;
		}
		return false;
	}

	public void processAnswer(Answer a) {
		Rule rule;
		Listener listener;
		for (Iterator it = rules.iterator(); it.hasNext();) {
			rule = (Rule) it.next();
			// Several rules may match one answer, so each listener can be called once per matching
			// rule, in list order.
			if (!rule.filter.checkAnswer(a))
				continue;
			for (Iterator i = listeners.iterator(); i.hasNext();) {
				listener = (Listener) i.next();
				// Exactly one argument passed to the listener is non-null, and the follow-up
				// question takes precedence over the segment. A rule with neither target notifies
				// nobody.
				if (rule.followUp != null)
					listener.performAction(null, rule.followUp);
				else if (rule.nextSegment != null)
					listener.performAction(rule.nextSegment, null);
			}
		}
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	/**
	 * Returns the live vector, so changes made by the caller affect which listeners processAnswer
	 * notifies.
	 */
	public Vector getListeners() {
		return listeners;
	}

	interface Listener {
		void performAction(ScriptSegment segment, Question question);
	}
}
