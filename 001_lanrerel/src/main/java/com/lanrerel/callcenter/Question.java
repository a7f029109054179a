package com.lanrerel.callcenter;

import com.lanrerel.io.XMLSerializable;
import com.lanrerel.util.Strings;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A question is defined by a property, a display string and an arbitrary array
 * of possible answer options. Optionally, questions can have answer validators. A question 
 * keeps track whether multiple answer options or just one single answer are allowed, or in 
 * the case no answer options are defined whether an exclusive unique answer is required. 
 */
public class Question 
implements XMLSerializable, Serializable {
	String property;
	String[] answerOption;
	String display;
	boolean exclusive;
	boolean multiple;
	AnswerValidator validator;
	/**
	 * Constructs a new Question with the property and display string and no answer options.
	 * The answer is neither exclusive nor multiple.
	 */
	public Question(String property, String display) {
		this(property, display, false, false, new String[0]);
	}
	/**
	 * Constructs a new Question with the property and no answer options. The caller can 
   * specify whether an exclusive answer is required or multiple additional valid answers 
   * are permitted.
	 */
	public Question(String property, String display, boolean exclusive, boolean multiple) {
		this(property, display, exclusive, multiple, new String[0]);
	}
	public Question(String property, String display, boolean exclusive, boolean multiple, 
  String[] answers) {
		if(property == null) {
			throw new NullPointerException();
		}
    if(display == null) {
      throw new NullPointerException();
    }
		this.property = property;
		this.display = display;
    this.exclusive = exclusive;
		this.multiple = multiple;
    // The caller's array is stored without copying, so later changes to it alter this question. A
    // null array fails at the length check below.
    answerOption = answers;
    // Pairwise check over all answers, so the cost is O(n²). For ["yes","no","yes"] it throws on
    // "yes". An array that is empty or has one element passes.
    for(int i=0; i<answers.length-1; i++) {
      for(int j=i+1; j<answers.length; j++) {
        if(answers[i].equals(answers[j])) {
          throw new IllegalArgumentException("double answer option: "+answers[i]);
        }
      }
    }
	}
  public void exportXML(Writer out) 
  throws IOException {
    String br = System.getProperty("line.separator", "\n");
    out.write("<question property=\""+Strings.encodeUTF(property));
    out.write("\" exclusive=\""+exclusive);
    out.write("\" multiple=\""+multiple+"\">"+br);
    out.write(" <display>"+Strings.encodeUTF(display)+"</display>"+br);
    if(answerOption != null) {
      for(int i=0; i<answerOption.length; i++) {
        out.write(" <answer>"+Strings.encodeUTF(answerOption[i])+"</answer>"+br);
      }
    }
    out.write("</question>"+br);
  }
  public void importXML(InputSource from) 
  throws SAXException, IOException {
    // Questions are only read through QuestionPool's handler. Calling this always throws.
    throw new UnsupportedOperationException();
  }
	/**
	 * Returns the property.
	 */
	public String getProperty() {
		return property;
	}
  /**
   * Returns true if no further answer options are permitted.
   */
  public boolean isExclusive() {
    return exclusive;
  }
  /**
   * Returns true if multiple additional answer options are permitted.
   */
  public boolean isMultiple() {
    return multiple;
  }
  /**
   * Returns the display string.
   */
  public String getDisplay() {
		return display;
  }
	/**
	 * Returns the answer options.
	 */
	public String[] getAnswerOptions() {
		return answerOption;
	}
	/**
	 * Sets the answer validator for this question.
	 */
	public void setAnswerValidator(AnswerValidator validator) {
		this.validator = validator;
	}
	/**
	 * Returns the answer validator.
	 */
	public AnswerValidator getValidator() {
		return validator;
	}
	/**
	 * Constructs the string representation.
	 */
	public String toString() {
		return display;
	}
	/**
	 * Indicates whether this question is conceptually equal to the specified object.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof Question)) {
			return false;
		}
		else {
			// Two questions are equal when their property strings are equal. Display and answers
			// are ignored, and the pool relies on this to reject duplicates.
			return property.equals(((Question)obj).property);
		}
	}
	/**
	 * Returns a hash code for this object.
	 */
	public int hashCode() {
		return property.hashCode();
	}
	/**
	 * Clones this question.
	 */
	public Object clone() 
  throws CloneNotSupportedException {
		// The shallow clone would share the answer array, so a new array is made. The validator is
		// still shared.
		Question q = (Question)super.clone();
		if(answerOption != null) {
			q.answerOption = new String[answerOption.length];
			for(int i=0; i<answerOption.length; i++) {
				q.answerOption[i] = answerOption[i];
			}
		}
		return q;
	}
}
