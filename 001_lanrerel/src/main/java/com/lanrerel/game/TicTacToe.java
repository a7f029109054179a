package com.lanrerel.game;

/**
 * Tic-tac-toe for two players, X (player 1) and O (player 2), who take turns.
 */
public class TicTacToe
{
	private static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7},
		{2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
	final int[] board = new int[9];
	int player = 1;

	public void reset()
	{
		java.util.Arrays.fill(board, 0);
		player = 1;
	}

	/** the player whose turn it is: 1 or 2 */
	public int getPlayer()
	{
		return player;
	}

	/** @return false if the square is taken or the game is over */
	public boolean canMove(int square)
	{
		return square >= 0 && square <= 8 && board[square] == 0 && !isOver();
	}

	/** @return false if the square is taken or the game is over */
	public boolean move(int square)
	{
		if (!canMove(square))
			return false;
		board[square] = player;
		player = 3 - player;
		return true;
	}

	/** the winner, 1 or 2, or 0 */
	public int getWinner()
	{
		for (int[] l : LINES)
			if (board[l[0]] != 0 && board[l[0]] == board[l[1]] && board[l[1]] == board[l[2]])
				return board[l[0]];
		return 0;
	}

	public boolean isOver()
	{
		if (getWinner() != 0)
			return true;
		for (int b : board)
			if (b == 0)
				return false;
		return true;
	}

	public String mark(int square)
	{
		return board[square] == 1 ? "X" : board[square] == 2 ? "O" : "";
	}

	public String toString()
	{
		return "Tic-Tac-Toe";
	}
}
