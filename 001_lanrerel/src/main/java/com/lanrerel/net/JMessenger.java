package com.lanrerel.net;

import java.io.IOException;

/**
 * A window that sends a message to the chat server and shows the replies; without a server no
 * window opens.
 */
public class JMessenger extends JChat
{
	public JMessenger() throws IOException
	{
		super("messenger");
		setTitle("Messenger");
		if (out == null)
		{
			dispose();
			throw new IOException("the chat server is not running");
		}
	}
}
