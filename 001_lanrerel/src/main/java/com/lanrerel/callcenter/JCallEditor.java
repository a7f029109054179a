/*
 * Builds the panel an agent uses to run one call with a prospect: a read-only tab of prospect
 * details, a script guide where the selected segment shows its text and its still-unanswered
 * questions, and a call profile tab with the answers given, comments and a follow-up date. Answers
 * are entered in modal dialogs, stored in the shared CallProfile and handed to the script's rules.
 * The editor is also the rules' listener, so rules can move the selection or ask a further
 * question. The start button must be pressed before any answer can be entered. The end button
 * stops the clock, prompts for missing last-segment answers and a follow-up date, then notifies
 * every registered CallListener.
 */
package com.lanrerel.callcenter;

import com.lanrerel.util.gui.JDateChooser;
import com.lanrerel.util.gui.JWatchLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A graphical editor used to conduct a script associated with a prospect and record
 * the response of the prospect to each question asked during the call.
 */
public class JCallEditor extends JPanel implements Rules.Listener {

	interface CallListener {
		void callEnded(Prospect prospect, CallProfile profile);
	}

	/**
	 * Shared by every listener below: segments and questions come from it, and its rules object
	 * receives each confirmed answer.
	 */
	Script script;				// script being used in the current call
	Prospect prospect;			// prospect being called
	/**
	 * Holds the answers, comment, follow-up date and stopwatch for this one call; it is created in
	 * the constructor and returned by getCallProfile.
	 */
	CallProfile profile;
	JList segList;
	JTextArea segText;
	JTextArea commentField;
	DefaultListModel questionModel;
	DefaultListModel answerModel;
	JButton startButton, endButton, dateButton;
	/**
	 * CallListeners added through addListener, notified in insertion order when the call ends.
	 */
	Vector listeners;

	JLabel followUpLabel;

	/**
	 * The bundle must also hold Integer objects under the "button_ok key" and "button_cancel key"
	 * keys, because the dialogs cast them when setting button mnemonics.
	 */
	static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");

	/**
	 * Creates a new editor for entering call information of a prospect following a specific
	 * script.
	 */
	public JCallEditor(Script script, Prospect prospect) {
		this.prospect = prospect;
		this.script = script;
		this.script.rules.addListener(this);
		this.profile = new CallProfile(this.prospect);
		listeners = new Vector();

		JTabbedPane tp = new JTabbedPane();
		
		// add prospect info
		String info = "";
		info += lang.getString("prospect")+": "+this.prospect.getID()+"\n";
		info += lang.getString("name")+": "+this.prospect.getName()+"\n";
		info += lang.getString("phoneNumber")+": "+this.prospect.getPhone();
		info += "\n\n";
		info += getPropertiesAsString(this.prospect);
		JTextArea infoArea = new JTextArea(info);
		infoArea.setEditable(false);
		tp.add(new JScrollPane(infoArea), lang.getString("prospect_info"));

		// add segment text panel
		segText = new JTextArea();
		segText.setEditable(false);

		// add question list
		questionModel = new DefaultListModel();
		segList = new JList(this.script.getSegments());
		// The prototype value fixes each cell's width to that of a twelve-character string, so the
		// list does not measure every segment.
		segList.setPrototypeCellValue("123456789012");
		segList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		segList.addListSelectionListener(new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e) {
		    	int index = segList.getSelectedIndex();
		    	// With no selection the index is -1, so the text is cleared and the question list
		    	// is emptied.
		    	ScriptSegment seg = index < 0 ? null : script.getSegments()[index];

		    	// update text panel
		    	segText.setText( seg==null ? null : seg.getText(prospect) );
				// Scrolls long segment text back to the top whenever the selection changes.
				segText.setCaretPosition(0);
		    	
		    	initQuestionList();
		    }
		});
		// Fires the listener above at once, so questionModel, segText and profile must already
		// exist at this point.
		segList.setSelectedIndex(0);
		JList questionList = new JList(questionModel);
		questionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The start button stays enabled until the call is started, so clicks are ignored
				// before that. The start button is only created later, in createToolBar, but it
				// exists before any click can arrive.
				if (startButton.isEnabled()) {
					return;
				}
				// Any click count, a single click included, opens the dialog.
				if (e.getClickCount() > 0) {
					Question question = (Question)questionList.getSelectedValue();
					if (question == null) {
						return;
					}
					createAnswerDialog(new Answer(question));
				}
			}
		});
		JPanel questionPanel = new JPanel(new BorderLayout());
		questionPanel.add(new JLabel(lang.getString("scriptSegments")), BorderLayout.NORTH);
		questionPanel.add(new JScrollPane(segList));
		JPanel segPanel = new JPanel(new BorderLayout());
		segPanel.add(new JLabel(lang.getString("segment_text")), BorderLayout.NORTH);
		segPanel.add(new JScrollPane(segText));
		JPanel qPanel = new JPanel(new BorderLayout());
		qPanel.add(new JLabel(lang.getString("questions")), BorderLayout.NORTH);
		qPanel.add(new JScrollPane(questionList));
		JSplitPane js = new JSplitPane(JSplitPane.VERTICAL_SPLIT, segPanel, qPanel);
		js.setDividerLocation(0.5);
		
		JSplitPane qsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
				questionPanel, js);
		qsp.setDividerLocation(0.5);
		tp.add(qsp, lang.getString("script_guide"));

		// add answer list
		answerModel = new DefaultListModel();
		JList answerList = new JList(answerModel);
		// Lets an answer already given be edited again once the call has started.
		answerList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (startButton.isEnabled()) {
					return;
				}
				if (e.getClickCount() > 0) {
					Answer answer = (Answer)answerList.getSelectedValue();
					if (answer == null) {
						return;
					}
					createAnswerDialog(answer);
				}
			}
		});
		commentField = new JTextArea();
		// The verifier runs when focus is about to leave the field. It copies the text into the
		// profile and always returns true, so focus is never held back.
		commentField.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent comp) {
				profile.comment = commentField.getText();
				return true;
			}
		});
		JLabel dateLabel = new JLabel(lang.getString("followUpDate")+": ");
		followUpLabel = new JLabel();
		// Double-clicking the date label opens the chooser whether or not the call has started.
		followUpLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1) {
					createDateDialog();
				}
			}
		});
		JPanel datePanel = new JPanel();
		datePanel.add(dateLabel);
		datePanel.add(followUpLabel);
		JPanel alPanel = new JPanel(new BorderLayout());
		alPanel.add(new JLabel(lang.getString("answers")), BorderLayout.NORTH);
		alPanel.add(new JScrollPane(answerList));
		JPanel commentPanel = new JPanel(new BorderLayout());
		commentPanel.add(new JLabel(lang.getString("comments")), BorderLayout.NORTH);
		commentPanel.add(new JScrollPane(commentField));
		JSplitPane ansCommSp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				alPanel, commentPanel);
		JPanel profPanel = new JPanel(new BorderLayout());
		profPanel.add(datePanel, BorderLayout.NORTH);
		profPanel.add(ansCommSp);
		tp.add(profPanel, 
				lang.getString("call_profile"));

		// The list of answers starts from whatever the profile already holds, even before the call
		// starts.
		initQuestionList();
		initAnswerList();

		setLayout(new BorderLayout());
		add(tp);
		add(createToolBar(), BorderLayout.NORTH);
	}

	/**
	 * Starting enables the end and date buttons and disables start, and no control here enables
	 * start again. The call therefore goes one way: not started, in progress, ended.
	 */
	JToolBar createToolBar() {
		JToolBar tb = new JToolBar();
		final JWatchLabel wLabel = new JWatchLabel(profile.getStopWatch());
		startButton = new JButton(lang.getString("start_call"));
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				profile.getStopWatch().start();
				wLabel.reactivate();
				startButton.setEnabled(false);
				endButton.setEnabled(true);
				dateButton.setEnabled(true);
			}
		});
		tb.add(startButton);
		tb.addSeparator();
		dateButton = new JButton(lang.getString("button_followUpDate"));
		dateButton.setEnabled(false);
		dateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				createDateDialog();		
			}
		});
		tb.add(dateButton);
		tb.addSeparator();
		endButton = new JButton(lang.getString("end_call"));
		endButton.setEnabled(false);
		endButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				profile.getStopWatch().pause();
				wLabel.deactivate();
				endCall();
			}
		});
		tb.add(endButton);
		tb.addSeparator();
		profile.getStopWatch().stop();
		JWatchLabel wl = new JWatchLabel(profile.getStopWatch());
		tb.add(wl);
		return tb;
	}

	public void addListener(CallListener l) {
		listeners.add(l);
	}

	/**
	 * Pops up a dialog to edit the answer of the given question.
	 */
	void createAnswerDialog(final Answer a) {
		// A snapshot of the answers, so Cancel can restore them after the editor has changed the
		// Answer in place.
		final String[] previous = a.getAnswers();
		final JDialog d = new JDialog(JOptionPane.getFrameForComponent(this), a.question.getDisplay(), true);
		final JAnswerEditor editor = new JAnswerEditor(a);
		JPanel bp = new JPanel();
		JButton okButton = new JButton(lang.getString("button_ok"));
		okButton.setMnemonic(((Integer)lang.getObject("button_ok key")).intValue());
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Answer answer = editor.getAnswer();
				profile.addAnswer(answer);
				// After storing the answer the rules get a chance to react. Both lists are then
				// rebuilt, so the answered question leaves the question list and appears among the
				// answers.
				script.rules.processAnswer(answer);
				d.dispose();
				initQuestionList();
				initAnswerList();
			}
		});
		bp.add(okButton);
		JButton cancelButton = new JButton(lang.getString("button_cancel"));
		cancelButton.setMnemonic(((Integer)lang.getObject("button_cancel key")).intValue());
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				a.setAnswer(previous);
				d.dispose();
			}
		});
		bp.add(cancelButton);
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(editor);
		d.getContentPane().add(bp, BorderLayout.SOUTH);
		d.pack();
		d.setLocationRelativeTo(this);
		// The dialog is modal, so this call blocks until OK or Cancel disposes it.
		d.setVisible(true);
	}

	/**
	 * Pops up the follow up date entry dialog.
	 */
	void createDateDialog() {
		final JDialog d = new JDialog(JOptionPane.getFrameForComponent(this), 
				lang.getString("button_followUpDate"), true);
		final JDateChooser dateChooser = new JDateChooser();
		// Opens on the date already chosen. With no date set, the chooser keeps its own default.
		if (profile.getFollowUpDate() != null) {
			dateChooser.setDate(profile.getFollowUpDate());
		}
		JPanel bp = new JPanel();
		JButton okButton = new JButton(lang.getString("button_ok"));
		okButton.setMnemonic(((Integer)lang.getObject("button_ok key")).intValue());
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				profile.setFollowUpDate(dateChooser.getDate());
				// Once a date is confirmed the date button is disabled, which also tells endCall
				// not to ask for a date again.
				dateButton.setEnabled(false);
				followUpLabel.setText(DateFormat.getDateInstance(DateFormat.LONG).format(profile.getFollowUpDate()));
				d.dispose();
			}
		});
		bp.add(okButton);
		JButton cancelButton = new JButton(lang.getString("button_cancel"));
		cancelButton.setMnemonic(((Integer)lang.getObject("button_cancel key")).intValue());
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				d.dispose();
			}
		});
		bp.add(cancelButton);
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(Box.createGlue());
		d.getContentPane().add(dateChooser, BorderLayout.NORTH);
		d.getContentPane().add(bp, BorderLayout.SOUTH);
		d.pack();
		d.setLocationRelativeTo(this);
		d.setVisible(true);
	}

	/**
	 * Returns true only after the call was started and then ended. For example, during a call the
	 * end button is enabled, so the result is false.
	 */
	public boolean isCallFinished() {
		if (startButton.isEnabled()) {
			return false;
		}
		return !endButton.isEnabled();
	}

	void endCall() {
		ScriptSegment[] segments = this.script.getSegments();
		if (segments.length > 0) {
			Vector unanswered = new Vector();
			// Only questions of the last segment are checked. They are collected before any dialog
			// opens, so answering one does not change the list being walked.
			Question[] questions = segments[segments.length-1].getQuestions();
			for (int i = 0; i < questions.length; i++) {
				if (! profile.isQuestionAnswered(questions[i])) {
					unanswered.add(questions[i]);
				}
			}
			for (Iterator iter = unanswered.iterator(); iter.hasNext(); ) {
				// Each dialog is modal, so they appear one after another, and Cancel on any of
				// them leaves that question unanswered.
				createAnswerDialog(new Answer((Question)iter.next()));
			}
		}

		// select the last segment at the end of the call
		if (segList.getModel().getSize() > 0) {
			// Changing the selection fires the segment listener, which refreshes the text and the
			// question list.
			segList.setSelectedIndex(segList.getModel().getSize()-1);
		}

		// The date button is still enabled only if no follow-up date was confirmed during the
		// call.
		if (dateButton.isEnabled()) {
			createDateDialog();
		}

		endButton.setEnabled(false);
		for (Iterator it = listeners.iterator(); it.hasNext(); ) {
			((CallListener)it.next()).callEnded(prospect, profile);
		}
	}

	/**
	 * Produces one "key: value" line per property, in the map's iteration order, and an empty
	 * string for an empty map. The keys must be Strings, or the cast fails.
	 */
	String getPropertiesAsString(Prospect prospect) {
		Map properties = prospect.getProperties();
		String text = "";
		for (Iterator iter = properties.keySet().iterator(); iter.hasNext(); ) {
			String property = (String)iter.next();
			text += property+": "+properties.get(property)+"\n";
		}
		return text;
	}

	/**
	 * Rebuilds the whole list from the profile's answers rather than adding one item at a time, so
	 * edited answers show their current state.
	 */
	void initAnswerList() {
		answerModel.clear();
		Answer[] answers = profile.getAnswers();
		for (int i = 0; i < answers.length; i++) {
			answerModel.addElement(answers[i]);
		}
	}

	/**
	 * Initializes the question list with the questions of the selected segment
	 */
	void initQuestionList() {
		// With no segment selected the list is left empty.
		questionModel.clear();
		ScriptSegment selectedSegment = (ScriptSegment)segList.getSelectedValue();
		if (selectedSegment != null) {
			Question[] questions = selectedSegment.getQuestions();
			for (int i = 0; i < questions.length; i++) {
				// only show the list of unanswered questions
				if (! profile.isQuestionAnswered(questions[i])) {
					questionModel.addElement(questions[i]);
				}
			}
		}
	}

	/**
	 * Selecting newNode fires the segment listener, so its text and questions are shown before any
	 * dialog opens. A null question, or one already answered, opens no dialog.
	 */
	public void performAction(ScriptSegment newNode, Question question) {
		if (newNode != null) {
			segList.setSelectedValue(newNode, true);		// ensure new node is visible
		}
		if (question == null) {
			return;
		}
		if (profile.isQuestionAnswered(question)) {
			return;
		}
		createAnswerDialog(new Answer(question));
	}

	public CallProfile getCallProfile() {
		return profile;
	}
}
