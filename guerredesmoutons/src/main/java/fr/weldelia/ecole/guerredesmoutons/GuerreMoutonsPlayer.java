/*
 * Framework player with a team color and a flag that, once set by leaveGame, stays set.
 */
package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.state.Player;

import java.awt.Color;

/**
 * Joueur associé à une couleur de moutons.
 */
public final class GuerreMoutonsPlayer extends Player {
	private static final long serialVersionUID = 1L;
	private Color _color;
	private boolean _hasLeft = false;

	GuerreMoutonsPlayer(int id, String name, Color color) {
		super(id, name);
		_color = color;
	}

	Color getColor() {
		return _color;
	}

	boolean hasLeft() {
		return _hasLeft;
	}

	void leaveGame() {
		_hasLeft = true;
	}

	/**
	 * Any color other than blue, red or black is named jaune.
	 */
	String getNameColor() {

		if (_color.equals(Color.BLUE)) {
			return "bleu";
		} else if (_color.equals(Color.RED)) {
			return "rouge";
		} else if (_color.equals(Color.BLACK)) {
			return "noir";
		} else
			return "jaune";
	}

}
