/*
 * A font picker panel: a list of the system's font families, a size spinner and bold and italic
 * boxes, where each change rebuilds the sample label's font through getSelectedFont. The
 * constructor presets every control from the given font before it adds the listeners.
 */
package com.lanrerel.util.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/**
 * A panel to choose a font by family, size and style, with a sample of the choice.
 */
public class JFontChooser extends JPanel
{
	private final JList<String> families =
		new JList<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	/**
	 * The size starts at 12 and steps by 1 between 4 and 96.
	 */
	private final JSpinner size = new JSpinner(new SpinnerNumberModel(12, 4, 96, 1));
	private final JCheckBox bold = new JCheckBox("bold");
	private final JCheckBox italic = new JCheckBox("italic");
	private final JLabel sample = new JLabel("The quick brown fox jumps over the lazy dog 0123456789");

	public JFontChooser(Font font)
	{
		super(new BorderLayout());
		// A family missing from the list leaves nothing selected, and getSelectedFont then falls
		// back to Dialog.
		families.setSelectedValue(font.getFamily(), true);
		size.setValue(font.getSize());
		bold.setSelected(font.isBold());
		italic.setSelected(font.isItalic());
		JPanel options = new JPanel(new GridLayout(0, 1));
		options.add(size);
		options.add(bold);
		options.add(italic);
		add(new JScrollPane(families), BorderLayout.CENTER);
		add(options, BorderLayout.EAST);
		add(sample, BorderLayout.SOUTH);
		// The sample starts in the given font itself, not in a font rebuilt from the controls.
		sample.setFont(font);
		ChangeListener update = e -> sample.setFont(getSelectedFont());
		size.addChangeListener(update);
		bold.addChangeListener(update);
		italic.addChangeListener(update);
		families.addListSelectionListener((ListSelectionListener) e -> sample.setFont(getSelectedFont()));
	}

	public Font getSelectedFont()
	{
		String family = families.getSelectedValue();
		// The style flags are OR-ed: bold and italic give Font.BOLD | Font.ITALIC, that is 1 | 2 =
		// 3.
		int style = (bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0);
		return new Font(family == null ? Font.DIALOG : family, style, (Integer) size.getValue());
	}
}
