package fr.weldelia.ecole.easygame.state;

import java.io.Serializable;

/**
 * Strategy for choosing which player takes the turn after a given one.
 */
public interface PlayerOrder extends Serializable {

	Player getNextPlayer(GameState state, Player player);
}
