/*
 * Supplies shared Swing menus and dialogs: a look-and-feel menu whose items restyle the window
 * that holds a given component, an About item and dialog fed by Version, and a sorted property
 * viewer. Each dialog is owned by the frame of the component passed in, is packed, and is centered
 * on that component before it shows.
 */
package com.lanrerel.util.gui;

import com.lanrerel.Version;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Menus and dialogs that all applications share.
 */
public final class Menus
{
	private Menus() { } // prevent object creation

	/** a menu that switches the look and feel of the component's window */
	public static JMenu createLookAndFeelMenu(final Component c)
	{
		JMenu menu = new JMenu("Look & Feel");
		// One menu item is made per installed look and feel, and each listener captures its own
		// class name.
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
		for (int i = 0; i < lafs.length; i++)
		{
			final String className = lafs[i].getClassName();
			JMenuItem item = new JMenuItem(lafs[i].getName());
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Only the window that contains c is refreshed, so other open windows keep
						// their old look until their own trees are updated.
						UIManager.setLookAndFeel(className);
						SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(c));
					}
					catch(Exception ex)
					{
						// A look and feel that cannot be loaded or is not supported is reported in
						// a dialog instead of escaping the listener.
						JOptionPane.showMessageDialog(c, ex.toString(), "Look & Feel", JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			menu.add(item);
		}
		return menu;
	}

	public static JMenuItem createAboutDialogMenuItem(final Component c)
	{
		JMenuItem item = new JMenuItem("About");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showAboutDialog(c);
			}
		});
		return item;
	}

	/** a modal dialog with version, build and licence, and a button to check for an upgrade */
	public static void showAboutDialog(final Component c)
	{
		// The dialog is modal, so setVisible at the end blocks the caller until the dialog is
		// closed.
		final JDialog d = new JDialog(JOptionPane.getFrameForComponent(c), "About", true);
		JTextArea text = new JTextArea(Version.getVersionString() + "\n\n" + Version.getLicenseText(), 20, 60);
		text.setEditable(false);
		// Moving the caret to the start makes the scroll pane open at the top of the version and
		// licence text.
		text.setCaretPosition(0);
		d.getContentPane().add(new JScrollPane(text));
		JPanel buttons = new JPanel();
		JButton upgrade = new JButton("Check for upgrade");
		upgrade.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String message;
				try
				{
					// The check runs inside the click handler on the event thread, so the dialog
					// does not respond until it returns; an IOException's message is shown instead
					// of a result.
					message = Version.checkForUpgrade() ? "A newer build is available." : "This build is up to date.";
				}
				catch(IOException ex)
				{
					message = ex.getMessage();
				}
				JOptionPane.showMessageDialog(d, message, "Upgrade", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		buttons.add(upgrade);
		buttons.add(new CloseButton(d));
		d.getContentPane().add(buttons, BorderLayout.SOUTH);
		d.pack();
		d.setLocationRelativeTo(c);
		d.setVisible(true);
	}

	/** a dialog listing the properties sorted by name */
	public static void showPropertiesDialog(String title, Properties p, Component c, boolean modal)
	{
		// stringPropertyNames also includes names from the defaults, but only string keys and
		// values. The TreeSet sorts them in natural String order, so "b", "A", "a" become "A",
		// "a", "b".
		TreeSet<String> names = new TreeSet<String>(p.stringPropertyNames());
		// The array is sized from the set, and the counter fills it in the set's order.
		Object[][] rows = new Object[names.size()][];
		int i = 0;
		for (String name : names)
			rows[i++] = new Object[] {name, p.getProperty(name)};
		// When modal is true, setVisible blocks until the dialog closes; otherwise it returns at
		// once.
		JDialog d = new JDialog(JOptionPane.getFrameForComponent(c), title, modal);
		d.getContentPane().add(new JScrollPane(new JTable(rows, new Object[] {"Property", "Value"})));
		d.getContentPane().add(new CloseButton(d), BorderLayout.SOUTH);
		d.pack();
		d.setLocationRelativeTo(c);
		d.setVisible(true);
	}
}
