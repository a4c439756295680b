package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.plugin.Plugin;
import fr.weldelia.ecole.easygame.state.Inventory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Plugin Entity qui permet à l'utilisateur de retourner les cartes. Ici les
 * cartes du systeme sont retournéees via le Plugin.
 */
class FlipPlugin extends Plugin {
	FlipPlugin(Game game) {
		super(game);
	}

	@Override
	public JPanel buildUI() {
		JPanel jPanelButton = new JPanel();

		// On crée un bouton
		JButton flip = new JButton("Retourner la carte");
		// The inventory is looked up when the button is clicked, so the player whose turn it is at
		// that moment is used.
		flip.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				Inventory inventory = getGame().getGameState()
						.getCurrentPlayer().getInventory();

				// On verifie que l'inventaire est visuable, c'est à dire qu'il
				// appartient au joueur
				if (inventory.isCurrentlyDisplayed()) {
					// Retourne la carte selectionnée
					GuerreMoutonsCard card = (GuerreMoutonsCard) inventory
							.getSelectedEntity();
					// With no card selected the click does nothing.
					if (card != null) {
						card.flip();
						// flip() only changes the card's state, so the inventory is redrawn to
						// show the other face.
						inventory.updateView();
					}

				}
			}
		});

		jPanelButton.add(flip);

		return jPanelButton;
	}
}
