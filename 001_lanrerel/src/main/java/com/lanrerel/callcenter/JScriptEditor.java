/*
 * Builds the main window for editing a script. The window has three tabs: an ordered list of
 * script segments with a segment editor beside it, a question-pool editor and a rules editor. All
 * of them work on the same Script object held in the script field. Reset and load first pass
 * through the discard confirmation, then change the script and refresh every list in turn. Save
 * writes the script as UTF-8 XML to a file chosen in the shared file chooser. Moving or selecting
 * a segment in the list hands that segment to the segment editor through the selection listener.
 */
package com.lanrerel.callcenter;

import com.lanrerel.io.MyFileFilter;
import com.lanrerel.util.Settings;
import com.lanrerel.util.gui.JMainFrame;
import com.lanrerel.util.gui.Menus;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A GUI-Editor for creating, editing and manipulating scripts.
 * <p>
 * <pre>
 Related classes are:
 JScriptEditor              - this editor for maintaining scripts and questions
 Script                     - the script object to be maintained
 JScriptSegmentEditor       - submodule for editing a single ScriptSegment
 JQuestionPoolEditor        - submodule for editing the question pool
 JRulesEditor               - editing evaluation rules for script object

 Package: com.lanrerel.callcenter
 </pre>
 *
 * @see JRulesEditor
 */

public class JScriptEditor extends JMainFrame {
	/**
	 * The model every tab edits; the rules editor gets this same reference and the question-pool
	 * editor gets its questionPool.
	 */
	Script script;

	JList slist;
	DefaultListModel listModel;

	JScriptSegmentEditor sEditor;
	JRulesEditor rEditor;
	JFileChooser fileChooser;
	JQuestionPoolEditor qEditor;
	/**
	 * Entries named "... key" must hold Integer objects, because the mnemonic code casts getObject
	 * results to Integer.
	 */
	static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");

	public JScriptEditor() {
		this(new Script());
	}

	/**
	 * If reading fails, an error dialog is shown and the editor keeps the empty script from the
	 * chained constructor.
	 */
	public JScriptEditor(File script_file) {
		this();

		try {
			// open script
			script.importXML(new InputSource(new FileInputStream(script_file)));

			// update lists
			refreshList();
			// The sub-editors are refreshed as well, so that they show the content just read into
			// the script.
			sEditor.refreshList();
			qEditor.refreshList();
			rEditor.refreshList();

			// Preselects the loaded file, so a later save dialog proposes the same file.
			fileChooser.setSelectedFile(script_file);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "IO Error", JOptionPane.ERROR_MESSAGE);
		} catch (SAXException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "XML Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public JScriptEditor(Script script) {
		super("JScriptEditor");

		// A null argument falls back to a new empty script.
		if (script == null)
			this.script = new Script();
		else
			this.script = script;

		fileChooser = new JFileChooser();
		fileChooser.addChoosableFileFilter(new MyFileFilter("xml", "XML files (*.xml)"));

		setJMenuBar(createMenu());

		// Script Segment Editor
		listModel = new DefaultListModel();
		// Needs listModel to exist; it touches only the model, so it runs safely before slist is
		// built.
		refreshList();

		// Starts with no segment, so the segment editor's controls stay disabled until a list
		// entry is selected.
		sEditor = new JScriptSegmentEditor(null);
		qEditor = new JQuestionPoolEditor(this.script.questionPool);

		slist = new JList(listModel);
		// Sizes the list cells to this twelve-character string, whatever the segment names are.
		slist.setPrototypeCellValue("123456789012");
		slist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		slist.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// The list index equals the index in script.segments, because refreshList adds
				// segments in that order; -1 means the selection was cleared.
				int i = slist.getSelectedIndex();
				if (i < 0)
					sEditor.setSegment(null);
				else
					sEditor.setSegment((ScriptSegment) JScriptEditor.this.script.segments.get(i));
			}
		});

		JPanel panel = new JPanel(new BorderLayout());
		// A JTabbedPane uses a component's name as its tab title when it is added without one.
		panel.setName(lang.getString("scriptSegments"));
		panel.add(createToolBar(), BorderLayout.NORTH);
		panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, slist, sEditor));

		JTabbedPane tabbedPane = new JTabbedPane();
		getContentPane().add(tabbedPane);

		tabbedPane.add(panel);
		tabbedPane.add(qEditor);
		rEditor = new JRulesEditor(this.script);
		tabbedPane.add(rEditor);

		pack();
	}

	/**
	 * Replaces only this frame's reference and list; the sub-editors keep the script they were
	 * constructed with.
	 */
	public void setScript(Script script) {
		this.script = script;
		refreshList();
	}

	public void setCurrentDirectory(File file) {
		fileChooser.setCurrentDirectory(file);
	}

	/**
	 * Rebuilds the whole model, which drops the selection, so callers that want it kept reselect
	 * the segment afterwards.
	 */
	void refreshList() {
		listModel.clear();
		for (int i = 0; i < script.segments.size(); i++)
			listModel.addElement(script.segments.get(i));
	}

	/**
	 * True only for OK; Cancel or closing the dialog counts as keeping the changes.
	 */
	boolean confirmDiscard() {
		int result = JOptionPane.showConfirmDialog(this, lang.getString("sure to discard changes?"),
				lang.getString("confirmation"), JOptionPane.OK_CANCEL_OPTION);

		if (result == JOptionPane.OK_OPTION)
			return true;
		else
			return false;
	}

	JToolBar createToolBar() {
		JToolBar toolbar = new JToolBar();
		toolbar.add(new JLabel(lang.getString("scriptSegments") + ": "));

		// add button
		ImageIcon icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/general/Add16.gif"));
		JButton addButton = new JButton(icon);
		addButton.setToolTipText(lang.getString("button_add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String identifier = JOptionPane.showInputDialog(JScriptEditor.this, lang
						.getString("dialog_addSegment"), lang.getString("dialog_addSegment title"),
						JOptionPane.QUESTION_MESSAGE);
				// A null result means the dialog was cancelled; an empty identifier is ignored in
				// the same way.
				if (identifier == null)
					return;

				if (identifier.equals(""))
					return;

				ScriptSegment s = new ScriptSegment(script, identifier);

				// A false result from addSegment is reported as an already existing segment.
				if (script.addSegment(s) == false) {
					JOptionPane.showMessageDialog(JScriptEditor.this, lang.getString("segment_exists"));
				} else {
					refreshList();
					// Selecting the new segment opens it in the segment editor through the list
					// listener.
					slist.setSelectedValue(s, true);
				}
			};
		});
		toolbar.add(addButton);

		// remove button
		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/general/Delete16.gif"));
		JButton removeButton = new JButton(icon);
		removeButton.setToolTipText(lang.getString("button_delete"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				script.segments.remove((ScriptSegment) slist.getSelectedValue());
				refreshList();
			}
		});
		toolbar.add(removeButton);

		// up button
		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/navigation/Up16.gif"));
		JButton upButton = new JButton(icon);
		upButton.setToolTipText(lang.getString("button_up"));
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The target index is one above the selection; the top entry (0 becomes -1) or no
				// selection (-1 becomes -2) returns early.
				int i = slist.getSelectedIndex() - 1;
				if (i < 0) {
					return;
				}
				ScriptSegment segment = (ScriptSegment) slist.getSelectedValue();

				// Removal cannot shift the target index, because the target lies before the old
				// position; for example, index 3 is removed and reinserted at 2.
				script.segments.remove(segment);
				script.segments.add(i, segment);

				refreshList();
				// Reselects the moved segment, because refreshList cleared the selection.
				slist.setSelectedValue(segment, true);
			}
		});
		toolbar.add(upButton);

		// down button
		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/navigation/Down16.gif"));
		JButton downButton = new JButton(icon);
		downButton.setToolTipText(lang.getString("button_down"));
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// nothing selected: nothing to move
				if (slist.getSelectedIndex() < 0)
					return;
				// Example: with A, B, C and B selected, i is 2; removing B leaves A, C and
				// inserting at 2 gives A, C, B. The last entry returns early.
				int i = slist.getSelectedIndex() + 1;
				if (i >= script.segments.size())
					return;
				ScriptSegment segment = (ScriptSegment) slist.getSelectedValue();

				script.segments.remove(segment);
				script.segments.add(i, segment);

				refreshList();
				slist.setSelectedValue(segment, true);
			}
		});
		toolbar.add(downButton);

		return toolbar;
	}

	JMenuBar createMenu() {
		JMenuBar menubar = new JMenuBar();
		JMenuItem menuitem;

		JMenu menuFile = new JMenu(lang.getString("menu_file"));
		menuFile.setMnemonic(((Integer) lang.getObject("menu_file key")).intValue());

		menubar.add(menuFile);

		// menu new
		ImageIcon icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/general/New16.gif"));
		menuitem = new JMenuItem(lang.getString("menu_file_new"), icon);
		menuitem.setMnemonic(((Integer) lang.getObject("menu_file_new key")).intValue());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (confirmDiscard() == false)
					return;

				// The script is reset in place, so all four lists must be refreshed to show the
				// empty script.
				script.reset();
				refreshList();
				sEditor.refreshList();
				qEditor.refreshList();
				rEditor.refreshList();
			}
		});
		menuFile.add(menuitem);

		// menu open
		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/general/Open16.gif"));
		menuitem = new JMenuItem(lang.getString("menu_file_load"), icon);
		menuitem.setMnemonic(((Integer) lang.getObject("menu_file_load key")).intValue());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (confirmDiscard() == false)
					return;

				// Cancelling the file dialog changes nothing, although the discard was already
				// confirmed.
				if (fileChooser.showOpenDialog(JScriptEditor.this) == JFileChooser.APPROVE_OPTION)
					try {
						// open script
						script.importXML(new InputSource(new FileInputStream(fileChooser.getSelectedFile())));

						// update lists
						refreshList();
						sEditor.refreshList();
						qEditor.refreshList();
						rEditor.refreshList();
					} catch (IOException iox) {
						JOptionPane.showMessageDialog(JScriptEditor.this, iox.getMessage(), "IO Error",
								JOptionPane.ERROR_MESSAGE);
					} catch (SAXException ex) {
						JOptionPane.showMessageDialog(JScriptEditor.this, ex.getMessage(), "XML Error",
								JOptionPane.ERROR_MESSAGE);
					}
			}
		});
		menuFile.add(menuitem);

		// menu save
		icon = new ImageIcon(Settings.getResource("com/lanrerel/resource/image/sun/general/Save16.gif"));
		menuitem = new JMenuItem(lang.getString("menu_file_save"), icon);
		menuitem.setMnemonic(((Integer) lang.getObject("menu_file_save key")).intValue());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fileChooser.showSaveDialog(JScriptEditor.this) == JFileChooser.APPROVE_OPTION)
					try {
						// The false flag truncates an existing file instead of appending to it.
						FileOutputStream fos = new FileOutputStream(fileChooser.getSelectedFile(), false);
						OutputStreamWriter fw = new OutputStreamWriter(fos, "UTF8");

						try {
							// Saving asks no discard confirmation; it only needs the file chooser
							// to be approved.
							script.exportXML(fw);
							fw.flush();
						} finally {
							// The file is closed also when the export throws an exception.
							fw.close();
						}
					} catch (IOException iox) {
						JOptionPane.showMessageDialog(JScriptEditor.this, iox.getMessage(), "IO Error",
								JOptionPane.ERROR_MESSAGE);
					}
			}
		});
		menuFile.add(menuitem);

		// close
		menuitem = new JMenuItem(lang.getString("menu_file_close"));
		menuitem.setMnemonic(((Integer) lang.getObject("menu_file_close key")).intValue());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (confirmDiscard() == false)
					return;

				// Closes only this window, while Exit below ends the whole JVM.
				dispose();
			}
		});
		menuFile.add(menuitem);

		// menu exit
		menuitem = new JMenuItem(lang.getString("menu_file_exit"));
		menuitem.setMnemonic(((Integer) lang.getObject("menu_file_exit key")).intValue());
		menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (confirmDiscard() == false)
					return;

				System.exit(0);
			}
		});
		menuFile.add(menuitem);

		JMenu menu = new JMenu(lang.getString("menu_window"));
		menu.setMnemonic(((Integer) lang.getObject("menu_window key")).intValue());
		menubar.add(menu);

		// look and feel menu
		menu.add(Menus.createLookAndFeelMenu(JScriptEditor.this));
		// about box
		menu = new JMenu(lang.getString("menu_help"));
		menu.setMnemonic(((Integer) lang.getObject("menu_help key")).intValue());
		menu.add(Menus.createAboutDialogMenuItem(this));
		menubar.add(menu);
		
		return menubar;
	}

	/**
	 * Takes an optional script file as the first argument; if reading fails with an XML or IO
	 * error, the editor opens with an empty script and shows no message.
	 */
	public static void main(String args[]) {
		Script script = new Script();

		if (args.length > 0) {
			try {
				script.importXML(new File(args[0]));
			} catch (SAXException e) {
				script = new Script();
			} catch (IOException e) {
				script = new Script();
			}
		}

		new JScriptEditor(script).setVisible(true);
	}
}
