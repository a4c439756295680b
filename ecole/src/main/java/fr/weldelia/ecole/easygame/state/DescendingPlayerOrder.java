/*
 * Picks the previous player by list index, wrapping to the end.
 */
package fr.weldelia.ecole.easygame.state;

import java.util.List;

/**
 * Players play by descending index. 
 */
public final class DescendingPlayerOrder implements PlayerOrder {
	private static final long serialVersionUID = 1L;

	@Override
	public Player
	getNextPlayer(GameState state, Player player) {

		List<Player> players = state.getPlayers();
		// Adding the size keeps the dividend non-negative: index 0 of 3 gives (0-1+3)%3 = 2.
		return players.get((players.indexOf(player) - 1 + players.size()) % players.size());
	}
}
