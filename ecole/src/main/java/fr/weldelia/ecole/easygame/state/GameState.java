package fr.weldelia.ecole.easygame.state;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the board, the players and the turn state of a game; serializable.
 */
public class GameState implements Serializable {
	private static final long serialVersionUID = 1L;

	private Board _board;
	private List<Player> _players;
	private PlayerOrder _order;

	// State
	private Player _currentPlayer;
	private boolean _isEndOfGame;
	private boolean _displayAllInventory = false;

	/**
	 * Create a game state with ascending player order.
	 */
	public GameState(Board board) {
		_players = new ArrayList<>();
		_order = new AscendingPlayerOrder();
		_board = board;
	}

	public GameState(Board board, PlayerOrder order) {
		_players = new ArrayList<>();
		_order = order;
		_board = board;
	}

	public final void
	addPlayer(Player player) {
		_players.add(player);
	}

	/**
	 * Called once the players are added, before the first turn. Does nothing by default.
	 */
	public void
	init() {
	}

	public final void
	nextTurn() {
		// The first call passes null, so the order chooses the starting player. With no players,
		// the modulo in the orders divides by zero.
		_currentPlayer = _order.getNextPlayer(this, _currentPlayer);
	}

	public final void
	draw(Graphics g) {
		_board.draw(g);
	}

	// Getters

	public final Board
	getBoard() {
		return _board;
	}

	public final Player
	getCurrentPlayer() {
		return _currentPlayer;
	}

	public final List<Player>
	getPlayers() {
		// Returns the live list, which the player orders read. Adding players changes the rotation
		// from the next turn on.
		return _players;
	}

	/**
	 * End of game
	 */

	public final void
	setEndOfGame() {
		_isEndOfGame = true;
	}

	public final boolean
	isEndOfGame() {
		return _isEndOfGame;
	}

	/**
	 * Displays all inventories when one inventory is selected.
	 */
	public final void
	setDisplayAllInventory(boolean display) {
		_displayAllInventory = display;
	}

	public final boolean
	getDisplayAllInventory() {
		return _displayAllInventory;
	}

    public final void
	setPlayerOrder(PlayerOrder order) {
		// Takes effect at the next nextTurn, counting from the current player.
		_order = order;
    }
}
