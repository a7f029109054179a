/*
 * Provides a form for editing one question: its read-only property, its display text, exclusive
 * and multiple flags, and its possible answers, one per line. Each control writes straight into
 * the Question object: the text fields through input verifiers when focus leaves them, and the
 * check boxes through change listeners. setQuestion fills and enables the controls for a question,
 * or clears and disables them for null, so one panel can be reused for different questions.
 */
package com.lanrerel.callcenter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An editing panel to edit important fields of a question such
 * as the question text, answers, and question properties.
 */
class JQuestionEditor extends JPanel {

	/**
	 * The object being edited in place. No copy is kept, so edits take effect at once and are not
	 * undone here.
	 */
	Question question;
	boolean disabled;
	JTextField displayField;
	JTextField propertyField;
	JCheckBox exclusiveBox;
	JCheckBox multipleBox;
	JTextArea answerField;

	static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");

	/**
	 * Creates an empty panel.
	 */
	public JQuestionEditor() {
		this(null);
	}

	/**
	 * Creates a new panel to edit a specified question.
	 */
	public JQuestionEditor(Question q) {
		// The panel is named after the question's toString value, so it can be told apart among
		// several editors.
		question = q; if (q != null) {
			this.setName(question.toString());
		}

		displayField = new JTextField();
		displayField.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent comp) {
				// Returning false keeps focus in the field, so an empty display text is never
				// stored.
				if (displayField.getText() == null) {
					return false;
				}
				if (displayField.getText().equals("")) {
					return false;
				}
				question.display = displayField.getText();
				return true;
			}
		});
		propertyField = new JTextField();
		propertyField.setEditable(false);
		exclusiveBox = new JCheckBox();
		exclusiveBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The null check lets the boxes be toggled while no question is loaded.
				if (question != null) {
					question.exclusive = (exclusiveBox.isSelected());
				}
			}
		});
		multipleBox = new JCheckBox();
		multipleBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (question != null) {
					question.multiple = (multipleBox.isSelected());
				}
			}
		});
		answerField = new JTextArea();
		answerField.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent comp) {
				String txt = answerField.getText();
				// Both \r and \n act as delimiters, and the tokenizer skips empty tokens, so blank
				// lines are dropped. Each remaining line is trimmed, so a line of spaces becomes
				// an empty string. For example, "Yes\r\n\r\n No " becomes ["Yes", "No"].
				StringTokenizer st = new StringTokenizer(txt, "\r\n");
				Vector v = new Vector(st.countTokens());
				while (st.hasMoreElements()) {
					v.add(st.nextToken().trim());
				}
				question.answerOption = 
					(String[])v.toArray(new String[v.size()]);
				return true;
			}
		});

		JPanel edit = new JPanel(new GridLayout(0, 2));
		edit.add(new JLabel(lang.getString("answer_property")));
		edit.add(propertyField);
		edit.add(new JLabel(lang.getString("answer_display")));
		edit.add(displayField);
		edit.add(new JLabel(lang.getString("answer_exclusive")));
		edit.add(exclusiveBox);
		edit.add(new JLabel(lang.getString("answer_multiple")));
		edit.add(multipleBox);
		setLayout(new BorderLayout());
		add(edit, BorderLayout.NORTH);
		JLabel label = new JLabel(lang.getString("answer_possible"));
		label.setHorizontalAlignment(JLabel.LEFT);
		JPanel big = new JPanel(new BorderLayout());
		big.add(label, BorderLayout.NORTH);
		big.add(answerField);
		add(big);
		// Fills the controls from the question given, or disables them all when it is null.
		setQuestion(question);
	}

	public Question getQuestion() { return question; }

	public void setQuestion(Question q) {
		if (q != null) {
			question = q;
			propertyField.setEnabled(true);
			propertyField.setText(question.getProperty());
			displayField.setEnabled(true);
			displayField.setText(question.getDisplay());
			// Set before enabling: enabling fires the change listeners, which copy the boxes'
			// state into the question.
			exclusiveBox.setSelected(question.isExclusive());
			exclusiveBox.setEnabled(true);
			multipleBox.setSelected(question.isMultiple());
			multipleBox.setEnabled(true);
			answerField.setEnabled(true);
			// Joins the options with "\n", the same format the answer verifier splits, so the
			// options survive a round trip unchanged unless they have surrounding spaces or are
			// empty.
			String text = "";
			for (int i = 0; i < question.answerOption.length; i++) {
				if (i > 0) {
					text += "\n";
				}
				text += question.answerOption[i];
			}
			answerField.setText(text);
		} else {
			// Clearing the check boxes fires their change listeners, but with question already
			// null they change nothing.
			question = null;
			propertyField.setText(null);
			propertyField.setEnabled(false);
			displayField.setText(null);
			displayField.setEnabled(false);
			exclusiveBox.setSelected(false);
			exclusiveBox.setEnabled(false);
			multipleBox.setSelected(false);
			multipleBox.setEnabled(false);
			answerField.setText(null);
			answerField.setEnabled(false);
		}
	}
}
