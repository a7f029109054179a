/*
 * A small browser frame: the address field, the Go button and activated links all call go, which
 * loads a page into a read-only editor pane and pushes its URL onto a history stack, and Back pops
 * that stack to revisit the previous page. A change of the pane's "page" property sets the window
 * title from the document's title.
 */
package com.lanrerel.net;

import com.lanrerel.util.gui.JMainFrame;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;

/**
 * A web browser window: address, go, back; links are followed.
 */
public class JWebBrowser extends JMainFrame
{
	final JTextField address = new JTextField(40);
	final JEditorPane page = new JEditorPane();
	/**
	 * The top is the page shown now; go pushes only after setPage succeeds, so a failed load
	 * leaves the stack as it was.
	 */
	final Stack<URL> history = new Stack<URL>();

	public JWebBrowser()
	{
		super("Web Browser", false, true);
		page.setEditable(false);
		page.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
				go(e.getURL().toString());
		});
		page.addPropertyChangeListener("page", e -> {
			Object title = page.getDocument().getProperty("title");
			setTitle("Web Browser" + (title == null ? "" : " - " + title));
		});
		address.addActionListener(e -> go(address.getText()));
		JButton back = new JButton("Back");
		back.addActionListener(e -> {
			// Two entries are needed: the first pop drops the current page, the second takes the
			// previous one, which go pushes again as the new top.
			if (history.size() > 1)
			{
				history.pop();
				go(history.pop().toString());
			}
		});
		JButton go = new JButton("Go");
		go.addActionListener(e -> go(address.getText()));
		JPanel top = new JPanel();
		top.add(back);
		top.add(address);
		top.add(go);
		getContentPane().add(top, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(page);
		scroll.setPreferredSize(new java.awt.Dimension(700, 500));
		getContentPane().add(scroll, BorderLayout.CENTER);
		pack();
	}

	/** shows the page; a local path is taken as a file */
	public boolean go(String location)
	{
		try
		{
			URL url = location.indexOf(':') > 1 ? new URL(location) : new java.io.File(location).toURI().toURL();
			page.setPage(url);
			history.push(url);
			address.setText(url.toString());
			updateStatusText(url.toString());
			return true;
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(this, "cannot open " + location + ": " + ex,
				"Web Browser", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
