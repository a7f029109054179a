/*
 * Pairs TCP clients for two-player games: the constructor opens the server socket and starts a
 * daemon thread running pair, which accepts clients two at a time, tells each its player number,
 * then starts one relay thread per direction and goes back to accepting. A relay copies lines one
 * way and logs them, so no client gets its own lines back. startServerWithGUI adds a logger that
 * also writes to a window and reads the port from the settings.
 */
package com.lanrerel.game;

import com.lanrerel.util.Settings;
import com.lanrerel.util.logging.ConsoleLog;
import com.lanrerel.util.logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A game server: it pairs each two clients that connect, tells them "START 1" and "START 2" and
 * passes each line of one to the other.
 */
public class GameServer
{
	final ServerSocket server;
	final Logger logger;

	public GameServer(int port, Logger logger) throws IOException
	{
		server = new ServerSocket(port);
		this.logger = logger;
		// Daemon, so the accept loop alone does not keep the JVM running.
		Thread t = new Thread(this::pair, "GameServer");
		t.setDaemon(true);
		t.start();
	}

	void pair()
	{
		try
		{
			while (true)
			{
				Socket a = server.accept();
				logger.log("player 1 connected, waiting for player 2");
				Socket b = server.accept();
				logger.log("player 2 connected, game starts");
				new PrintWriter(a.getOutputStream(), true).println("START 1");
				new PrintWriter(b.getOutputStream(), true).println("START 2");
				// Both relays run on threads of their own, so pair goes straight back to accept
				// the next two clients while this game goes on.
				relay(a, b);
				relay(b, a);
			}
		}
		catch(IOException ex)
		{
			// Reached when accept fails, for example after close(); no further pairs are taken.
			logger.log("server stopped: " + ex.getMessage());
		}
	}

	void relay(final Socket from, final Socket to)
	{
		new Thread(() -> {
			try
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(from.getInputStream()));
				PrintWriter out = new PrintWriter(to.getOutputStream(), true);
				for (String line; (line = in.readLine()) != null; )
				{
					logger.log(line);
					out.println(line);
				}
				// When the sender's stream ends, the receiver's socket is closed as well, which
				// makes the opposite relay's readLine fail and end.
				to.close();
			}
			catch(IOException ex)
			{
				// game over
			}
		}).start();
	}

	public void close() throws IOException
	{
		server.close();
	}

	/** starts a server on the port of com.lanrerel.game.port, with a window showing its log */
	public static GameServer startServerWithGUI(Logger logger) throws IOException
	{
		final JTextArea area = new JTextArea(15, 50);
		Logger windowLogger = new Logger(new ConsoleLog()
		{
			public void write(String entry)
			{
				super.write(entry);
				area.append(entry + "\n");
			}
		});
		int port = Integer.parseInt(Settings.getProperty("com.lanrerel.game.port"));
		GameServer server = new GameServer(port, windowLogger);
		windowLogger.log("game server listening on port " + port);
		JFrame f = new JFrame("Game Server");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.getContentPane().add(new JScrollPane(area));
		f.pack();
		f.setVisible(true);
		return server;
	}
}
