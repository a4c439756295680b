/*
 * Player with a fixed colour, set at construction and used to paint that player's pieces.
 */
package fr.weldelia.ecole.morpion;

import fr.weldelia.ecole.easygame.state.Player;

import java.awt.Color;

final class MorpionPlayer extends Player {
	private static final long serialVersionUID = 1L;

	private Color _color;

	public MorpionPlayer(int id, String nickname, Color color) {
		super(id, nickname);
		_color = color;
	}

	Color getColor() {
		return _color;
	}
}
