/*
 * Builds a panel with a label on top and a row of two buttons that turn the selected card in the
 * current player's inventory left or right. Each button looks up the inventory when it is clicked.
 * It acts only if that inventory is displayed and has a selected entity. It then rotates the card
 * and refreshes the inventory view.
 */
package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.plugin.Plugin;
import fr.weldelia.ecole.easygame.state.Inventory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Ce plugin permet d'ajouter deux boutons pour tourner une entité dans un sens ou dans l'autre.
 */
class RotatePlugin extends Plugin {

    /**
     * Constructeur.
     *
     * @param game
     *            Jeu d'easygame.
     */
    RotatePlugin(final Game game) {
        super(game);
    }

    /**
     * Cree "programmatiquement" la JPanel à afficher dans le panel de
     * sélection de l'environement easygame.
     *
     * @return JPanel
     */
    @Override
    public JPanel buildUI() {
        JPanel panel = new JPanel();
        // BorderLayout puts the label at the top edge and the button row at the bottom edge.
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel("Tourner la carte : "), BorderLayout.PAGE_START);
        JPanel buttonPanel = new JPanel();
        // LINE_AXIS lays out the two buttons side by side, left to right.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        panel.add(buttonPanel, BorderLayout.PAGE_END);
        
        JButton button = new JButton("<-");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // The lookup is done at click time, so it follows whichever player is current when
                // the button is pressed, not when the panel was built.
                Inventory inventory = getGame().getGameState().getCurrentPlayer().getInventory();
                // If the inventory is not on screen, the click does nothing.
                if (inventory.isCurrentlyDisplayed()) {
                    // The cast requires the selected entity to be a GuerreMoutonsCard; any other
                    // entity type would throw ClassCastException here.
                    GuerreMoutonsCard selected = (GuerreMoutonsCard)inventory.getSelectedEntity();
                    if (selected != null) {
                        selected.rotateLeft();
                        // The view is refreshed so the new orientation of the card becomes
                        // visible.
                        inventory.updateView();
                    }
                }
            }
        });
        buttonPanel.add(button);
         	
        // The variable is reused for the second button; the first one already has its listener and
        // has been added to the row.
        button = new JButton("->");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                Inventory inventory = getGame().getGameState().getCurrentPlayer().getInventory();
                if (inventory.isCurrentlyDisplayed()) {
                    GuerreMoutonsCard selected = (GuerreMoutonsCard)inventory.getSelectedEntity();
                    if (selected != null) {
                        selected.rotateRight();
                        inventory.updateView();
                    }
                }
            }
        });
        buttonPanel.add(button);

        // The wrapper panel uses JPanel's default FlowLayout, so the inner panel stays at its
        // preferred size.
        JPanel rootPanel = new JPanel();
        rootPanel.add(panel);
        return rootPanel;
    }

}
