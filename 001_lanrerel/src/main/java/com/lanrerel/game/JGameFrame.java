/*
 * Shows a TicTacToe board as a 3 by 3 grid of buttons: a click goes through clicked to play, which
 * asks the game to move, refreshes the buttons and status line with showState and announces the
 * result in a dialog once the game is over. clicked and play are kept apart so a subclass can
 * filter clicks and still apply moves through play.
 */
package com.lanrerel.game;

import com.lanrerel.util.gui.JMainFrame;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Plays a game at one screen, two players taking turns.
 */
public class JGameFrame extends JMainFrame
{
	final TicTacToe game;
	final JButton[] squares = new JButton[9];

	public JGameFrame(TicTacToe game)
	{
		super(String.valueOf(game), false, true);
		this.game = game == null ? new TicTacToe() : game;
		JPanel board = new JPanel(new GridLayout(3, 3));
		for (int i = 0; i < 9; i++)
		{
			final int square = i;
			squares[i] = new JButton(" ");
			squares[i].setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
			// square is a final copy of i, so each listener keeps its own square number.
			squares[i].addActionListener(e -> clicked(square));
			board.add(squares[i]);
		}
		JButton newGame = new JButton("New game");
		newGame.addActionListener(e -> newGame());
		getContentPane().add(board, BorderLayout.CENTER);
		getContentPane().add(newGame, BorderLayout.NORTH);
		setSize(300, 340);
		showState();
	}

	void clicked(int square)
	{
		play(square);
	}

	/** makes the move; a taken square is refused */
	boolean play(int square)
	{
		if (!game.move(square))
		{
			updateStatusText("square taken or game over");
			return false;
		}
		showState();
		if (game.isOver())
			JOptionPane.showMessageDialog(this, result(), getTitle(), JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	String result()
	{
		int w = game.getWinner();
		// Winner 1 is X and 2 is O; 0 after a finished game means a draw.
		return w == 0 ? "Draw!" : "Player " + (w == 1 ? "X" : "O") + " wins!";
	}

	void newGame()
	{
		game.reset();
		showState();
	}

	void showState()
	{
		for (int i = 0; i < 9; i++)
			squares[i].setText(game.mark(i));
		updateStatusText(game.isOver() ? result() : "Player " + (game.getPlayer() == 1 ? "X" : "O") + " to move");
	}
}
