/*
 * Runs a game server on a free port with two JPlayerClient windows connected to it, plays a
 * winning game through clicks, and checks that the second player's game ends. waitFor polls a
 * condition every 50 ms for up to 100 tries and then asserts it.
 */
package com.lanrerel.game;

import static org.junit.Assert.*;

import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Two network players of the game server, clicking as their windows do. */
public class NetworkGameTest
{
	@Test
	public void opponentSeesTheWinningMoveBeforeTheDialogCloses() throws Exception
	{
		GameServer server = new GameServer(0, new com.lanrerel.util.logging.Logger(
			new com.lanrerel.util.logging.ConsoleLog()));
		System.setProperty("com.lanrerel.game.port", "" + server.server.getLocalPort());
		JPlayerClient x = new JPlayerClient(new TicTacToe());
		JPlayerClient o = new JPlayerClient(new TicTacToe());
		waitFor(() -> x.me == 1 && o.me == 2);
		int[] moves = {0, 3, 1, 4};
		for (int i = 0; i < moves.length; i++)
		{
			final int square = moves[i];
			final JPlayerClient player = i % 2 == 0 ? x : o, other = i % 2 == 0 ? o : x;
			SwingUtilities.invokeAndWait(() -> player.clicked(square));
			waitFor(() -> other.game.mark(square).length() > 0);
		}
		// invokeLater keeps the test thread free while the winning click, and any dialog it opens,
		// holds the event thread.
		SwingUtilities.invokeLater(() -> x.clicked(2));
		waitFor(() -> o.game.isOver());
		for (Window w : Window.getWindows())
			w.dispose();
		server.close();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
