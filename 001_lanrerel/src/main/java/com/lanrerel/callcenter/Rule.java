package com.lanrerel.callcenter;

import java.io.Serializable;
import java.util.Objects;
import java.util.ResourceBundle;

/**
 * A rule consists of a question and an answer filter.<br>
 * Possible action targets are either a follow-up question or the next script segment.
 */
public class Rule 
implements Serializable {
  Question question;
	AnswerFilter filter;
	Question followUp;
	ScriptSegment nextSegment;
	/**
	 * For internationalization within this class.
	 */
	static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");
  /**
	 * Constructs a new follow-up rule for the specified question, answer filter and 
   * follow-up question. None of them may be null.
	 */
	public Rule(Question q, AnswerFilter filter, Question follow) 
  throws NullPointerException {
  	// Exactly one of followUp and nextSegment is non-null. toString relies on this to choose its
  	// label.
  	followUp = null;
  	nextSegment = null;
		// The target is checked before question and filter, so a null in any of them throws
		// NullPointerException before the object is usable.
		if(follow == null) {
			throw new NullPointerException();
		}
		followUp = follow;
		init(q, filter);
	}
	/**
	 * Constructs a new follow-up rule for the specified question, answer filter and 
   * script segment. If any of them is null a NullPointerException will be thrown.
	 */
	public Rule(Question q, AnswerFilter filter, ScriptSegment segment) 
  throws NullPointerException {
  	followUp = null;
  	nextSegment = null;
		if(segment == null) {
			throw new NullPointerException();
		}
    nextSegment = segment;
		init(q, filter);
	}
	/**
	 * Common initialization of related members. A NullPointerException will be thrown when 
   * the question or the filter is null.
	 */
	private void init(Question q, AnswerFilter filter) 
  throws NullPointerException {
		if(q == null) {
			throw new NullPointerException();
		}
    else if(filter == null) {
      throw new NullPointerException();
    }
    question = q;
    this.filter = filter;
	}
  /**
   * Returns a string representation of this rule.
   */
  @Override
  public String toString() {
    // For example: "rule (Question: age, criteria: ..., follow-up question: income)". Labels come
    // from the bundle, property names are raw.
    String rule = lang.getString("rule");
    rule += " ("+ lang.getString("question")+ ": "+ question.property;
    rule += ", "+ lang.getString("criteria")+ ": "+ filter.criteria;
    if(followUp != null) {
      rule += ", "+ lang.getString("followup_question")+ ": "+ followUp.property;
    }
    else {
      rule += ", "+ lang.getString("followup_segment")+ ": "+ nextSegment.identifier;
    }
    rule += ")";
    return rule;
  }
  /**
   * Rules with the same question, criteria and target are equal, so Rules refuses a duplicate.
   */
  @Override
  public boolean equals(Object obj) {
    if(!(obj instanceof Rule)) {
      return false;
    }
    Rule r = (Rule)obj;
    return question.equals(r.question) && filter.criteria.equals(r.filter.criteria)
      && Objects.equals(followUp, r.followUp) && Objects.equals(nextSegment, r.nextSegment);
  }
  @Override
  public int hashCode() {
    return Objects.hash(question, filter.criteria, followUp, nextSegment);
  }
}
