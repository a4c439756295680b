/*
 * Piece owned by a player and drawn as a square in that player's colour.
 */
package fr.weldelia.ecole.morpion;

import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.state.Player;

import java.awt.Graphics;

final class MorpionPiece extends Entity {
	private static final long serialVersionUID = 1L;

	public MorpionPiece(Player player) {
		// The owner is set once here, and draw and the win checks read it.
		super.setPlayer(player);
	}

	@Override
	public void draw(Graphics g) {
		MorpionPlayer morpionPlayer = (MorpionPlayer) getPlayer();
		g.setColor(morpionPlayer.getColor());
		// The 20-pixel square sits 5 pixels inside each 30-pixel cell.
		g.fillRect(5, 5, 20, 20);
	}
}
