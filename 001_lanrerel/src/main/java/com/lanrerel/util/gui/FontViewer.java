package com.lanrerel.util.gui;

/**
 * A window to browse the fonts of this system.
 */
public class FontViewer extends JMainFrame
{
	public FontViewer()
	{
		super("Font Viewer", true, false);
		getContentPane().add(new JFontChooser(new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12)));
		pack();
	}
}
