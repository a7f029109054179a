/*
 * Tests the call center's answer table model, its rule list and XML export, the rules editor's
 * dialogs and the profile file check. The rules editor test clicks through real Swing dialogs.
 * openAddDialog starts the toolbar's first button on the event thread and polls for the dialog,
 * while button and all find components by walking the container tree.
 */
package com.lanrerel.callcenter;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;


import org.junit.Test;
import org.xml.sax.InputSource;

/** The call center's answer table, rules and files, as its editors use them. */
public class CallcenterTest
{
	@Test
	public void answerTableTakesSelectionsAndTheFreeTextRow()
	{
		AnswerTableModel model = new AnswerTableModel(new Question("pet", "Pet?", false, true, new String[] {"cat", "dog"}));
		model.fireTableDataChanged();
		// Column 0 of row 1 takes a Boolean selection and returns it. Row 2, after the two option
		// rows, is the free-text row, and only there is column 1 editable.
		model.setValueAt(Boolean.TRUE, 1, 0);
		assertEquals(Boolean.TRUE, model.getValueAt(1, 0));
		assertTrue(model.isCellEditable(2, 1));
		assertFalse(model.isCellEditable(1, 1));
	}

	@Test
	public void rulesRefuseDuplicatesAndPropertiesWithQuotesSurviveExport() throws Exception
	{
		Script script = new Script();
		Question q = new Question("say \"hi\" <now>", "Hi?", true, false, new String[] {"yes", "no"});
		script.addQuestion(q);
		ScriptSegment s = new ScriptSegment(script, "next", "text", new Question[] {q});
		script.addSegment(s);
		// A second, identical rule must be refused with false, so the exported script holds a
		// single rule.
		assertTrue(script.rules.addRule(q, new AnswerFilter(q, "yes"), s));
		assertFalse(script.rules.addRule(q, new AnswerFilter(q, "yes"), s));
		StringWriter w = new StringWriter();
		script.exportXML(w);
		Script again = new Script();
		again.importXML(new InputSource(new StringReader(w.toString())));
		// The question name, with its quotes and angle brackets, must come back as the same map
		// key after import.
		assertNotNull(again.questionPool.get("say \"hi\" <now>"));
		assertEquals(1, again.rules.rules.size());
	}

	@Test
	public void rulesEditorTakesTheShownTargetAndForgetsTheLastDialog() throws Exception
	{
		Script script = new Script();
		Question q = new Question("age", "Age?", true, false, new String[] {"young", "old"});
		script.addQuestion(q);
		ScriptSegment s = new ScriptSegment(script, "end", "bye", new Question[] {q});
		script.addSegment(s);
		JRulesEditor editor = new JRulesEditor(script);
		JDialog dialog = openAddDialog(editor);
		// Dialog components are touched only on the event thread, and invokeAndWait returns only
		// after the OK click has run.
		SwingUtilities.invokeAndWait(() -> {
			JComboBox questions = all(dialog, JComboBox.class).get(0);
			questions.setSelectedIndex(0);
			all(dialog, JRadioButton.class).get(0).setSelected(true);
			button(dialog, JRulesEditor.lang.getString("button_ok")).doClick();
		});
		assertEquals(1, script.rules.rules.size());
		// The only segment shown must become the rule's target without being chosen explicitly.
		assertEquals(s, ((Rule) script.rules.rules.get(0)).nextSegment);
		JDialog second = openAddDialog(editor);
		// Pressing OK in the new dialog with nothing chosen must leave it open, which shows that
		// it did not keep the last dialog's choices.
		SwingUtilities.invokeAndWait(() -> button(second, JRulesEditor.lang.getString("button_ok")).doClick());
		assertTrue(second.isVisible());
		// Cancel closes the dialog so it does not linger after the test.
		SwingUtilities.invokeAndWait(() -> button(second, JRulesEditor.lang.getString("button_cancel")).doClick());
	}

	@Test
	public void aProfileFileWithoutAListIsRefused() throws Exception
	{
		File dir = java.nio.file.Files.createTempDirectory("cc").toFile();
		JCallCenter center = new JCallCenter(new File(dir, "prospects.dat"), new File(dir, "profiles.dat"));
		// Writing a String where a list is expected must make verifyFiles fail.
		center.profileFile.writeObject("no list");
		assertFalse(center.verifyFiles());
		center.dispose();
	}

	private static JDialog openAddDialog(JRulesEditor editor) throws Exception
	{
		JToolBar bar = all(editor, JToolBar.class).get(0);
		// invokeLater lets the test thread keep polling while the click, and any dialog it opens,
		// runs on the event thread.
		SwingUtilities.invokeLater(() -> ((AbstractButton) bar.getComponent(0)).doClick());
		// Polls up to 100 times with 50 ms pauses, about 5 s, and returns the first visible
		// JDialog it finds.
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible())
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	private static AbstractButton button(Container c, String text)
	{
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		// The text that could not be found becomes the failure message.
		throw new AssertionError(text);
	}

	private static <T> List<T> all(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents())
		{
			// Matching containers are both collected and searched, and results come in depth-first
			// order, so get(0) is the first match in that walk.
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}
}
