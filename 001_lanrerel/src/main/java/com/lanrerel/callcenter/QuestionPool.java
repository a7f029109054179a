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
 * A question pool contains all defined questions and their answer options.
 */
public class QuestionPool 
implements XMLSerializable, Serializable {
	/**
	 * Vector keeps insertion order, and that order is the display and export order. Duplicates by
	 * property are kept out by add.
	 */
	final Vector questions;
	Script script;
	/**
	 * Constructs a new QuestionPool without a script.
	 */
	public QuestionPool() {
    this(null);
	}
	/**
	 * Constructs a new QuestionPool for the specified script.
	 */
	public QuestionPool(Script script) {
    this.script = script;
		questions = new Vector();
	}
  /**
   * Returns the current script.
   */
  public Script getScript() {
    return script;
  }
	/**
	 * Returns the number of questions in the pool.
	 */
	public int size() {
		return questions.size();
	}
	/**
	 * Returns an iterator over the questions in the pool.
	 */
	public Iterator iterator() {
		return questions.iterator();
	}
	/**
	 * Indicates whether the specified question is in the pool.
	 */
	public boolean contains(Question q) {
		return questions.contains(q);
	}
	/**
	 * Appends the specified question to the end of this pool unless it already exists.
	 */
	public boolean add(Question q) {
		// Equality is by property only, so a question with a known property is refused even if its
		// text differs.
		if(contains(q)) {
			return false;
		}
    return questions.add(q);
	}
	/**
	 * Returns the index of the specified question.
	 */
	public int indexOf(Question q) {
		return questions.indexOf(q);
	}
	/**
	 * Inserts the specified question at the given index unless it already exists.
   * If the question already exists an IllegalArgumentException is thrown.
	 */
	public void add(int index, Question q)
  throws IllegalArgumentException {
		if(contains(q)) {
			throw new IllegalArgumentException("Question already exists: "+q.getProperty());
		}
		// An index outside 0..size() throws ArrayIndexOutOfBoundsException from the Vector.
		questions.add(index, q);
	}
	/**
	 * Removes all questions from the pool.
	 */
	public void clear() {
    questions.clear();
	}
	/**
	 * Removes the specified question from the pool unless it is in use.
	 */
	public boolean remove(Question q) {
    // With a script attached, a question used in any segment or rule cannot be removed and throws
    // instead. Without a script, removal is unconditional.
    if(script != null) {
      if(script.isQuestionInSegment(q) || script.rules.isQuestionInUse(q)) {
        throw new IllegalArgumentException("question in use: "+q);
      }
    }
    return questions.remove(q);
	}
	/**
	 * Returns the question at the specified index position.
	 */
	public Question get(int index) {
		return (Question)questions.get(index);
	}
	/**
	 * Returns the question with the specified property or null if there is no such 
   * question in the pool.
	 */
	public Question get(String property) {
		Question q;
		for(Iterator it = this.iterator(); it.hasNext(); ) {
			q = (Question)it.next();
			if(q.property.equals(property)) {
				return q;
			}
		}
		return null;
	}
	/**
	 * Returns an array representation of the questions in the pool.
	 */
	public Question[] toArray() {
		return (Question[])questions.toArray(new Question[questions.size()]);
	}
  /**
   * Import questions from the specified XML file.
   */
  public void importXML(File from) 
  throws SAXException, IOException {
    FileInputStream in = new FileInputStream(from);
    try {
      importXML(new InputSource(in));
    }
    finally {
      in.close();
    }
  }
  /**
   * Import questions from a specified InputSource.
   */
  public void importXML(InputSource from) 
  throws SAXException, IOException {
    // The pool is cleared before parsing. A parse error leaves it empty or holding only the
    // questions read so far.
    questions.clear();
    try {
      SAXParserFactory f = SAXParserFactory.newInstance();
      // do not resolve external entities; parsers lacking these features are used as is
      try {
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch(SAXException e) {
      }
      SAXParser p = f.newSAXParser();
      p.parse(from, new Handler(this));
    }
    catch(ParserConfigurationException e) {
      // A misconfigured parser factory is treated as fatal rather than as an input error.
      throw new Error(e);
    }
  }
  /**
   * Exports the pool to the specified file.
   */
  public void exportXML(File dest) 
  throws IOException {
    FileOutputStream out = new FileOutputStream(dest, false);
    // UTF-8 is used here. The Writer overload leaves the encoding to its caller.
    OutputStreamWriter w = new OutputStreamWriter(out, "UTF8");
    try {
      exportXML(w);
      w.flush();
    }
    finally {
      w.close();
    }
  }
  /**
   * Exports the questions to the specified Writer.
   */
  public void exportXML(Writer out) 
  throws IOException {
    String br = System.getProperty("line.separator", "\n");
    out.write("<questionPool>"+br);
    for(Iterator it = this.iterator(); it.hasNext(); ) {
      Question q = (Question)it.next();
      q.exportXML(out);
    }
    out.write("</questionPool>"+br);
  }
  /**
   * A SAX handler that builds one question per question element. Elements outside questionPool are
   * ignored. The handler assumes display and answer are not nested in each other.
   */
  static class Handler
  extends DefaultHandler {
    String property;
    String display;
    String answer;
    Vector answers;
    final private QuestionPool owner;
    boolean exclusive;
    boolean multiple;
    boolean atext;
    boolean adisp;
    boolean qp;
    Handler(QuestionPool owner) {
      this.owner = owner;
      atext = false;
      adisp = false;
      qp = false;
    }
    public void startElement(String uri, String local, String name, Attributes a) {
      if(name.equals("questionPool")) {
        qp = true;
      }
      if(!qp) {
        return;
      }
      else if(name.equals("question")) {
        answers = new Vector();
        property = a.getValue("property");
        exclusive = "true".equals(a.getValue("exclusive"));
        multiple = "true".equals(a.getValue("multiple"));
      }
      else if(name.equals("answer")) {
        atext = true;
        answer = "";
      }
      else if(name.equals("display")) {
        adisp = true;
        display = "";
      }
    }
    public void characters(char[] data, int start, int length) {
      if(atext) {
        // Answer text is trimmed on every chunk, because characters may be called several times
        // for one element. Display text is kept whole and trimmed only at the end.
        answer += Strings.decodeUTF(new String(data, start, length).trim());
      }
      else if(adisp) {
        display += Strings.decodeUTF(new String(data, start, length));
      }
    }
    public void endElement(String uri, String local, String name) {
      if(name.equals("questionPool")) {
        qp = false;
      }
      if(!qp) {
        return;
      }
      else if(name.equals("question")) {
        // A question whose property attribute is missing makes Question throw
        // NullPointerException. Duplicate answers throw IllegalArgumentException, and a duplicate
        // property is skipped silently.
        String[] answ = (String[])answers.toArray(new String[answers.size()]);
        Question q = new Question(property, display.trim(), exclusive, multiple, answ);
        owner.add(q);
      }
      else if(name.equals("answer")) {
        answers.add(answer.trim());
        atext = false;
      }
      else if(name.equals("display")) {
        adisp = false;
      }
    }
  }  
}
