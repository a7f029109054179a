/*
 * A dialog that searches a text component for the find field's text: findNext selects the next
 * match, replace swaps the selected match for the replace field's text, and replaceAll rewrites
 * the whole text and reports the count. The buttons reach these through action codes 0, 1 and 2.
 */
package com.lanrerel.util.gui;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A dialog to find and replace text in a text component.
 */
public class JFindReplaceDialog extends JDialog
{
	private final JTextComponent text;
	final JTextField find = new JTextField(20);
	final JTextField replace = new JTextField(20);
	private final JLabel status = new JLabel(" ");

	public JFindReplaceDialog(JTextComponent text)
	{
		setTitle("Find / Replace");
		this.text = text;
		JPanel p = new JPanel(new GridLayout(0, 2));
		p.add(new JLabel("Find:"));
		p.add(find);
		p.add(new JLabel("Replace with:"));
		p.add(replace);
		p.add(button("Find next", 0));
		p.add(button("Replace", 1));
		p.add(button("Replace all", 2));
		p.add(new CloseButton(this));
		p.add(status);
		getContentPane().add(p);
		pack();
	}

	private JButton button(String label, final int action)
	{
		JButton b = new JButton(label);
		b.addActionListener(e -> {
			if (action == 0)
				findNext();
			else if (action == 1)
				replace();
			else
				replaceAll();
		});
		return b;
	}

	/** selects the next match after the caret, starting over at the top; false if none */
	boolean findNext()
	{
		String s = find.getText();
		String all = text.getText();
		// Searching from the selection end moves past the match selected now, so repeated clicks
		// advance; a miss wraps around to the top.
		int from = all.indexOf(s, text.getSelectionEnd());
		if (from < 0)
			from = all.indexOf(s);
		if (s.length() == 0 || from < 0)
		{
			status.setText("not found");
			return false;
		}
		text.select(from, from + s.length());
		status.setText(" ");
		return true;
	}

	void replace()
	{
		// When the selection is not already a match, findNext selects one first, so a single click
		// both finds and replaces.
		if (find.getText().equals(text.getSelectedText()) || findNext())
			text.replaceSelection(replace.getText());
	}

	void replaceAll()
	{
		if (find.getText().length() == 0)
			return;
		String all = text.getText();
		// Limit -1 keeps trailing empty pieces, so "abab" split on "b" gives three pieces and a
		// count of 2.
		int count = all.split(java.util.regex.Pattern.quote(find.getText()), -1).length - 1;
		text.setText(all.replace(find.getText(), replace.getText()));
		status.setText(count + " replaced");
	}
}
