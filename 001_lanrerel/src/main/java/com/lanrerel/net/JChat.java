/*
 * Chat window: it takes a name, prompted for by the no-argument constructor and "guest" when null
 * or empty, puts a transcript area above an input field and connects to the chat server from the
 * settings. A reader thread appends each received line to the area on the Swing event thread;
 * Enter in the field sends the text prefixed with the name. Own lines appear only when the server
 * sends them back, since send does not append them.
 */
package com.lanrerel.net;

import com.lanrerel.util.Settings;
import com.lanrerel.util.gui.JMainFrame;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A chat window connected to the chat server of the settings.
 */
public class JChat extends JMainFrame
{
	final JTextArea area = new JTextArea(15, 50);
	final JTextField input = new JTextField();
	PrintWriter out;
	Socket socket;
	String name;

	public JChat()
	{
		this(JOptionPane.showInputDialog("your name in the chat:"));
	}

	public JChat(String name)
	{
		super("Chat", false, true);
		this.name = name == null || name.length() == 0 ? "guest" : name;
		area.setEditable(false);
		// the status line keeps the bottom of the window
		JPanel chat = new JPanel(new BorderLayout());
		chat.add(new JScrollPane(area), BorderLayout.CENTER);
		chat.add(input, BorderLayout.SOUTH);
		getContentPane().add(chat, BorderLayout.CENTER);
		input.addActionListener(e -> send(input.getText()));
		addWindowListener(new WindowAdapter()
		{
			// Closing the socket ends the reader thread's readLine, which then marks the window
			// disconnected.
			public void windowClosed(WindowEvent e)
			{
				try
				{
					if (socket != null)
						socket.close();
				}
				catch(IOException ex)
				{
					// already closed
				}
			}
		});
		pack();
		try
		{
			connect();
		}
		catch(IOException ex)
		{
			// Without a connection out stays null, so send only clears the field.
			updateStatusText("not connected");
			JOptionPane.showMessageDialog(this, "cannot connect to the chat server: " + ex.getMessage(),
				"Chat", JOptionPane.ERROR_MESSAGE);
		}
	}

	void connect() throws IOException
	{
		socket = new Socket(Settings.getProperty("com.lanrerel.net.chat.host"),
			Integer.parseInt(Settings.getProperty("com.lanrerel.net.chat.port")));
		out = new PrintWriter(socket.getOutputStream(), true);
		final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		new Thread(() -> {
			try
			{
				for (String line; (line = in.readLine()) != null; )
				{
					final String l = line;
					// Swing components are updated on the event thread, not on this reader thread.
					SwingUtilities.invokeLater(() -> area.append(l + "\n"));
				}
			}
			catch(IOException ex)
			{
				// connection closed
			}
			// Runs both at the end of the stream and after a read error.
			SwingUtilities.invokeLater(() -> updateStatusText("disconnected"));
		}).start();
		updateStatusText("connected as " + name);
	}

	void send(String text)
	{
		if (out != null && text.length() > 0)
			out.println(name + ": " + text);
		input.setText("");
	}
}
