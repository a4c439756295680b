package fr.weldelia.ecole.uno;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.plugin.Plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/** Bouton « Changer de couleur » quand on possède une carte pour changer la couleur du tas. */
final class SwitchPlugin extends Plugin {

	/** Crée un switch de couleur en le liant au bon jeu. */
	public SwitchPlugin(Game game) {
		super(game);
	}

	/** Voir le contrat dans la classe parente. */
	public JPanel buildUI() {
		JPanel panel = new JPanel();
		JButton button = new JButton("Changer la couleur");
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UnoGameState gs = (UnoGameState) getGame().getGameState();
				UnoCard card = (UnoCard) gs.getCurrentPlayer().getInventory().getSelectedEntity();

				// Nothing is selected in the inventory, so there is no card to recolor.
				if (card == null)
					return;

				// Only wild cards change color. Each click moves one step through
				// UnoCard.COLOR_LIST, wrapping from yellow back to blue, and the view is refreshed
				// so the new color shows.
				if (card.getType().equals(CardType.COLOR) || card.getType().equals(CardType.DRAW4)) {
					card.nextColor();
					gs.getCurrentPlayer().getInventory().updateView();
				}
			}
		});
		panel.add(button);
		return panel;
	}
}
