package fr.weldelia.ecole.easygame.messaging;

import javax.swing.JFrame;

/**
 * Sent to end the game.
 */
public final class EndGameMessage implements Message {
	/**
	 * Set once by the constructor and read directly by handlers, with no getter.
	 */
	public final JFrame window;

	public EndGameMessage(JFrame window) {
		this.window = window;
	}
}
