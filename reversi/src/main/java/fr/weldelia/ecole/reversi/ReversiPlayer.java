package fr.weldelia.ecole.reversi;

import fr.weldelia.ecole.easygame.state.Player;

import java.awt.Color;

/**
 * Voir la doc : {@link Player}
 * Joueur associé à la couleur de ses pions
 */

class ReversiPlayer extends Player
{
	private static final long serialVersionUID = 1L;

	/**
	 * The colour is set only in the constructor. ReversiPiece.draw compares it to Color.WHITE to
	 * choose the image.
	 */
	private Color _color;

	ReversiPlayer(int id, String nickname, Color color)
	{
		super(id, nickname);
		_color = color;
	}

	Color getColor()
	{
		return _color;
	}
}
