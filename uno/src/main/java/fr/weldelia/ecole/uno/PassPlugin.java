package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.plugin.Plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/** Bouton « Passer son tour » pour piocher plus facilement une nouvelle carte. */
final class PassPlugin extends Plugin {

	/** Crée un passe-tour en le liant au correspondant jeu. */
	public PassPlugin(Game game) {
		super(game);
	}

	/** Voir le contrat dans la classe parente. */
	@Override
	public JPanel buildUI() {
		JPanel panel = new JPanel();
		JButton button = new JButton("Passer son tour");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UnoGameState gameState = (UnoGameState) getGame().getGameState();
				// Only the local player may pass, so a click during another player's turn is
				// ignored and cannot draw a card into someone else's hand.
				if (gameState.getCurrentPlayer().getId() == getGame().getLocalPlayerId()) {
					// Passing always costs one card from the deck, drawn before the turn ends.
					gameState.getCurrentPlayer().getInventory().addEntity(gameState.drawCardFromDeck());
					getGame().endTurn();
				}
			}
		});
		panel.add(button);
		return panel;
	}
}
