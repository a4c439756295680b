package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.plugin.Plugin;
import fr.weldelia.ecole.easygame.state.GameState;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Plugin Entity qui permet au joueur de savoir quelle est sa couleur.
 */
final class ColorPlugin extends Plugin {

	/**
	 * Assigned only in buildUI(), so update() relies on buildUI() having run first.
	 */
	private JLabel _text;

	ColorPlugin(Game game) {
		super(game);
	}

	@Override
	public JPanel buildUI() {
		JPanel b = new JPanel();
		GameState gs = getGame().getGameState();

		// On retrouve le joueur qui joue ce tour
		GuerreMoutonsPlayer currentPlayer = (GuerreMoutonsPlayer) gs
				.getCurrentPlayer();

		_text = new JLabel(currentPlayer.getNameColor());

		b.add(new JLabel("Votre couleur : "));
		b.add(_text);

		return b;
	}

	/**
	 * Call to the method getNameColor in order to update _text
	 */
	void update() {
		GameState gs = getGame().getGameState();

		// The label changes only when the local player is the one whose turn it is, so each client
		// shows its own color.
		if (getGame().getLocalPlayerId() == gs.getCurrentPlayer().getId())
			_text.setText(((GuerreMoutonsPlayer) gs.getCurrentPlayer())
					.getNameColor());
	}
}
