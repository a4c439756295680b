/*
 * Computer opponent that puts its piece on a randomly chosen empty cell and then ends its turn.
 */
package fr.weldelia.ecole.morpion;

import fr.weldelia.ecole.easygame.AILogic;
import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.state.Player;

import java.util.Random;

public final class MorpionAILogic implements AILogic {

	@Override
	public void think(Game game, Player player) {
		MorpionBoard board = (MorpionBoard) game.getGameState().getBoard();
		Random random = new Random();
		int x, y;
		// Draws cells until an empty one is found. This needs at least one free cell, or the loop
		// never ends.
		do {
			x = random.nextInt(3);
			y = random.nextInt(3);
		} while(board.getPlayerAt(x, y) != null);
		// board.getAt(x, y) possède forcément une entité unique.
		MorpionPiece piece = new MorpionPiece(player);
		board.getAt(x, y).addEntity(piece);
		game.endTurn();
	}

}
