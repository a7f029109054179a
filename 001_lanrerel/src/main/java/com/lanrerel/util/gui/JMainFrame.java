package com.lanrerel.util.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The base frame of the applications: it may end the VM when closed and may show a status text at
 * its bottom.
 */
public class JMainFrame extends JFrame
{
	private JLabel statusBar;

	public JMainFrame(String title)
	{
		this(title, false, false);
	}

	public JMainFrame(String title, boolean exitOnClose, boolean showStatusBar)
	{
		super(title);
		setDefaultCloseOperation(exitOnClose ? EXIT_ON_CLOSE : DISPOSE_ON_CLOSE);
		if (showStatusBar)
		{
			statusBar = new JLabel(" ");
			statusBar.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			getRootPane().getContentPane().add(statusBar, BorderLayout.SOUTH);
		}
	}

	public void updateStatusText(String text)
	{
		if (statusBar != null)
			statusBar.setText(text);
	}
}
