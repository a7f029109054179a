/*
 * Broadcasts chat lines over TCP: the constructor opens the server socket and starts a daemon
 * accept thread, which serves each client on a thread of its own. A served client adds its writer
 * to the shared clients list, and every line it reads is logged and sent to all writers, the
 * sender's included, until the client leaves and its writer is removed.
 */
package com.lanrerel.net;

import com.lanrerel.util.Settings;
import com.lanrerel.util.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A chat server: every line a client sends goes to all connected clients.
 */
public class ChatServer
{
	final ServerSocket server;
	final Logger logger;
	/**
	 * Shared by all client threads; Vector synchronizes each single call on itself.
	 */
	final List<PrintWriter> clients = new Vector<PrintWriter>();

	public ChatServer(int port, Logger logger) throws IOException
	{
		this.server = new ServerSocket(port);
		this.logger = logger;
		Thread t = new Thread(this::accept, "ChatServer");
		t.setDaemon(true);
		t.start();
	}

	void accept()
	{
		// close() makes accept throw, which ends this loop; clients already connected keep being
		// served.
		while (!server.isClosed())
		{
			try
			{
				final Socket s = server.accept();
				logger.log("client connected: " + s.getRemoteSocketAddress());
				new Thread(() -> serve(s)).start();
			}
			catch(IOException ex)
			{
				return;
			}
		}
	}

	void serve(Socket s)
	{
		PrintWriter out = null;
		try
		{
			out = new PrintWriter(s.getOutputStream(), true);
			clients.add(out);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			for (String line; (line = in.readLine()) != null; )
			{
				logger.log(line);
				// Held for the whole broadcast because iterating a Vector is not synchronized; add
				// and remove wait meanwhile, as they lock the same Vector.
				synchronized (clients)
				{
					for (PrintWriter c : clients)
						c.println(line);
				}
			}
		}
		catch(IOException ex)
		{
			logger.log("client error: " + ex.getMessage());
		}
		finally
		{
			clients.remove(out);
			logger.log("client left");
		}
	}

	public int port()
	{
		// The port actually bound, which differs from the requested one when 0 was passed.
		return server.getLocalPort();
	}

	public void close() throws IOException
	{
		server.close();
	}

	/** starts a server on the port of com.lanrerel.net.chat.port, with a window showing its log */
	public static ChatServer startServerWithGUI(final Logger logger) throws IOException
	{
		final JTextArea area = new JTextArea(15, 50);
		Logger windowLogger = new Logger(new com.lanrerel.util.logging.ConsoleLog()
		{
			public void write(String entry)
			{
				super.write(entry);
				area.append(entry + "\n");
			}
		});
		int port = Integer.parseInt(Settings.getProperty("com.lanrerel.net.chat.port"));
		ChatServer server = new ChatServer(port, windowLogger);
		windowLogger.log("chat server listening on port " + port);
		JFrame f = new JFrame("Chat Server");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().add(new JScrollPane(area));
		f.pack();
		f.setVisible(true);
		return server;
	}
}
