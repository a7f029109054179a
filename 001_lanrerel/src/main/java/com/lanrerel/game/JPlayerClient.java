/*
 * Plays TicTacToe against another client through the game server: a reader thread hands each
 * received line to received on the Swing event thread. "START n" sets this client's player number
 * and "MOVE n" applies the other player's move; a click of one's own is sent as "MOVE n" and
 * played locally, as the server does not echo it back.
 */
package com.lanrerel.game;

import com.lanrerel.util.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plays a game over the network against another client of the game server: "MOVE n" lines.
 */
public class JPlayerClient extends JGameFrame
{
	PrintWriter out;
	/**
	 * Player number from the server's START line, 1 for X and 2 for O; 0 until it arrives, which
	 * refuses every click.
	 */
	int me;

	public JPlayerClient(TicTacToe game)
	{
		super(game);
		setTitle(getTitle() + " (network)");
		updateStatusText("waiting for the other player");
		try
		{
			Socket s = new Socket(Settings.getProperty("com.lanrerel.game.host"),
				Integer.parseInt(Settings.getProperty("com.lanrerel.game.port")));
			out = new PrintWriter(s.getOutputStream(), true);
			final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			new Thread(() -> {
				try
				{
					for (String line; (line = in.readLine()) != null; )
					{
						final String l = line;
						SwingUtilities.invokeLater(() -> received(l));
					}
				}
				catch(IOException ex)
				{
					// connection closed
				}
			}).start();
		}
		catch(IOException ex)
		{
			JOptionPane.showMessageDialog(this, "cannot connect to the game server: " + ex.getMessage(),
				getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	void received(String line)
	{
		if (line.startsWith("START "))
		{
			me = Integer.parseInt(line.substring(6).trim());
			newGame();
			updateStatusText("you are " + (me == 1 ? "X" : "O"));
		}
		else if (line.startsWith("MOVE "))
			play(Integer.parseInt(line.substring(5).trim()));
	}

	void clicked(int square)
	{
		if (me == 0 || game.getPlayer() != me)
		{
			updateStatusText("not your turn");
			return;
		}
		// the move goes out before play() shows a result dialog
		if (game.canMove(square))
			out.println("MOVE " + square);
		play(square);
	}

	void newGame()
	{
		// Before START, or without a connection, a reset works as usual; once playing, the board
		// is only cleared after the game is over, so New game cannot wipe a shared game midway.
		if (me == 0 || out == null)
			super.newGame();
		else if (game.isOver())
		{
			super.newGame();
		}
	}
}
