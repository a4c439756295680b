/*
 * Base for add-ons that keep the game given at construction and supply a Swing panel.
 */
package fr.weldelia.ecole.easygame.plugin;

import fr.weldelia.ecole.easygame.Game;

import javax.swing.JPanel;

public abstract class Plugin {
	private Game _game;

	public	Plugin(Game game) {
		_game = game; 
	}

	public abstract JPanel buildUI();

	protected final Game
	getGame() {
		return _game;
	}
}
