/*
 * Picks the next player by list index, wrapping back to the start.
 */
package fr.weldelia.ecole.easygame.state;

import java.util.List;

/**
 * Players play by ascending index. 
 */
public final class AscendingPlayerOrder implements PlayerOrder {
	private static final long serialVersionUID = 1L;

	@Override
	public Player
	getNextPlayer(GameState state, Player player) {

		List<Player> players = state.getPlayers();
		// With three players, index 2 gives (2+1)%3 = 0; a null or absent player gives -1+1, so
		// index 0.
		return players.get((players.indexOf(player) + 1) % players.size());
	}
}
