package com.lanrerel.game;

import javax.swing.JOptionPane;

/**
 * Helpers for the games.
 */
public final class GameUtilities
{
	private GameUtilities() { } // prevent object creation

	/** lets the user choose the game to play; null if cancelled */
	public static TicTacToe selectJGamePlay()
	{
		Object[] games = {new TicTacToe()};
		return (TicTacToe) JOptionPane.showInputDialog(null, "choose the game", "Games",
			JOptionPane.PLAIN_MESSAGE, null, games, games[0]);
	}
}
