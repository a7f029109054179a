package com.lanrerel.util.gui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button that closes the window it is given.
 */
public class CloseButton extends JButton
{
	public CloseButton(final Window window)
	{
		super("Close");
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				window.dispose();
			}
		});
	}
}
