/*
 * Provides a panel that edits one script segment: its identifier label, its text and its ordered
 * list of questions. The text is copied back into the segment by an input verifier when focus
 * leaves the text area. The questions are changed through the toolbar's add, delete, up and down
 * buttons. Add offers, in a modal dialog, the questions of the script's pool that the segment does
 * not yet hold. setSegment swaps the edited segment, loads its fields and enables the controls
 * only while a segment is set. Every question change is followed by refreshList, which rebuilds
 * the list from segment.questions.
 */
package com.lanrerel.callcenter;

import com.lanrerel.util.Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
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
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * JPanel component for editing a single ScriptSegment object.
 * <p/>
 * Related Classes      ScriptSegment
 * </p>
 *
 * @see ScriptSegment
 */
class JScriptSegmentEditor extends JPanel {
	/**
	 * Null means no segment is being edited; setSegment then disables every control.
	 */
	ScriptSegment segment;

	JLabel identifierField;
	JTextArea textArea;

	JList qlist;
	DefaultListModel model;

	JButton addButton;
	JButton deleteButton;
	JButton upButton;
	JButton downButton;

	static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");

	public JScriptSegmentEditor() {
		this(null);
	}

	public JScriptSegmentEditor(ScriptSegment s) {
		super();

		segment = s;

		setName("ScriptSegment Editor");
		setLayout(new java.awt.BorderLayout());

		textArea = new JTextArea();
		// copies the edited text back into the segment when focus leaves
		textArea.setInputVerifier(new InputVerifier() {
			// Runs when focus tries to leave the text area and always returns true, so focus moves
			// on. Typed text reaches the segment only at that moment.
			public boolean verify(JComponent input) {
				segment.text = textArea.getText();
				return true;
			};
		});
		
		identifierField = new JLabel();
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(textArea));
		panel.add(new JLabel(lang.getString("segment_text")), BorderLayout.NORTH);
		
		model = new DefaultListModel();
		qlist = new JList(model);
		// The segment is still unset here, so this only clears the model; setSegment below fills
		// it.
		refreshList();

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(qlist), panel));
		mainPanel.add(createToolBar(), BorderLayout.NORTH);
		add(mainPanel);
		
		// The identifier label sits at the top; mainPanel went to the BorderLayout centre by
		// default.
		add(identifierField, BorderLayout.NORTH);

		// Must come after createToolBar, because setSegment enables or disables the buttons it
		// creates.
		setSegment(segment);
	}

	JComponent createToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));

		toolbar.add(new JLabel(lang.getString("questions") + ":"));

		ImageIcon icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/general/Add16.gif"));
		addButton = new JButton(icon);
		addButton.setToolTipText(lang.getString("button_add"));
		addButton.setMnemonic(KeyEvent.VK_A);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is modal, so setVisible below blocks until OK or Cancel disposes it.
				final JDialog dialog = new JDialog(JOptionPane.getFrameForComponent(JScriptSegmentEditor.this), lang
						.getString("dialog_addQuestion title"), true);

				DefaultListModel model = new DefaultListModel();
				final JList list = new JList(model);

				// Skips questions the segment already holds, so the dialog cannot add a duplicate.
				for (Iterator iterator = segment.script.questionPool.iterator(); iterator.hasNext();) {
					Question q = (Question) iterator.next();
					if (segment.questions.contains(q))
						continue;
					model.addElement(q);
				}

				JPanel panel = new JPanel();

				JButton okButton = new JButton(lang.getString("button_ok"));
				okButton.setMnemonic(((Integer) lang.getObject("button_ok key")).intValue());
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// An empty selection adds nothing, but the dialog still closes.
						Object values[] = list.getSelectedValues();
						if (values == null)
							return;

						for (int i = 0; i < values.length; i++)
							segment.questions.add((Question) values[i]);

						refreshList();
						dialog.dispose();
					}
				});
				panel.add(okButton);

				JButton cancelButton = new JButton(lang.getString("button_cancel"));
				cancelButton.setMnemonic(((Integer) lang.getObject("button_cancel key")).intValue());
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dialog.dispose();
					}
				});
				panel.add(cancelButton);

				dialog.getContentPane().setLayout(new BorderLayout());
				dialog.getContentPane().add(new JScrollPane(list));
				dialog.getContentPane().add(panel, BorderLayout.SOUTH);

				dialog.pack();

				dialog.setLocationRelativeTo(JScriptSegmentEditor.this);
				dialog.setVisible(true);
			}
		});
		toolbar.add(addButton);

		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/general/Delete16.gif"));
		deleteButton = new JButton(icon);
		deleteButton.setToolTipText(lang.getString("button_delete"));
		deleteButton.setMnemonic(((Integer) lang.getObject("button_delete key")).intValue());
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object values[] = qlist.getSelectedValues();
				if (values == null)
					return;

				for (int i = 0; i < values.length; i++)
					segment.questions.remove((Question) values[i]);

				refreshList();
			}
		});
		toolbar.add(deleteButton);

		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/navigation/Up16.gif"));
		upButton = new JButton(icon);
		upButton.setToolTipText(lang.getString("button_up"));
		upButton.setMnemonic(((Integer) lang.getObject("button_up key")).intValue());
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object values[] = qlist.getSelectedValues();
				if (values == null)
					return;

				// Moving needs exactly one selected question; an empty selection (length 0) also
				// gets this warning.
				if (values.length != 1) {
					JOptionPane.showMessageDialog(JScriptSegmentEditor.this, lang.getString("single_selection_only"),
							lang.getString("cannot_proceed"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				Question q = (Question) values[0];
				// Example: a question at index 2 is removed and reinserted at 1. A question at
				// index 0 gives -1 and stays put.
				int i = segment.questions.indexOf(q) - 1;
				if (i < 0)
					return;

				segment.questions.remove(q);
				segment.questions.add(i, q);

				refreshList();
				qlist.setSelectedValue(q, true);
			}
		});
		toolbar.add(upButton);

		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/navigation/Down16.gif"));
		downButton = new JButton(icon);
		downButton.setToolTipText(lang.getString("button_down"));
		downButton.setMnemonic(((Integer) lang.getObject("button_down key")).intValue());
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object values[] = qlist.getSelectedValues();
				if (values == null)
					return;

				if (values.length != 1) {
					JOptionPane.showMessageDialog(JScriptSegmentEditor.this, lang.getString("single_selection_only"),
							lang.getString("cannot_proceed"), JOptionPane.WARNING_MESSAGE);
					return;
				}

				Question q = (Question) values[0];
				// Example: in A, B, C moving B gives i 2; after removal A, C, the insert at 2
				// yields A, C, B. The last question returns early.
				int i = segment.questions.indexOf(q) + 1;
				if (i >= segment.questions.size())
					return;

				segment.questions.remove(q);
				segment.questions.add(i, q);

				refreshList();
				// Reselects the moved question, because refreshList cleared the model.
				qlist.setSelectedValue(q, true);
			};
		});
		toolbar.add(downButton);

		return toolbar;
	}

	void refreshList() {
		// Clearing first means a null segment leaves the list empty.
		model.clear();

		if (segment == null)
			return;

		for (Iterator iterator = segment.questions.iterator(); iterator.hasNext();) {
			model.addElement(iterator.next());
		}
	}

	public ScriptSegment getSegment() {
		return segment;
	}

	/**
	 * Changes the controls only; the list's current selection is not carried over, because
	 * refreshList rebuilds the model.
	 */
	public void setSegment(ScriptSegment s) {
		segment = s;

		if( s == null ) {
			identifierField.setText(null);
			textArea.setText(null);
			
			textArea.setEnabled(false);
			qlist.setEnabled(false);
			addButton.setEnabled(false);
			deleteButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		} else {
			identifierField.setText(s.identifier);
			textArea.setText(s.text);
			
			textArea.setEnabled(true);
			qlist.setEnabled(true);
			addButton.setEnabled(true);
			deleteButton.setEnabled(true);
			upButton.setEnabled(true);
			downButton.setEnabled(true);
		}

		refreshList();
	}
}
