/*
 * Builds a Swing panel with a single "Abandonner" button for resigning. A click acts only during
 * the local player's own turn. It marks the current player as having left and reports this to the
 * game state. It then ends and submits the turn and disables the button.
 */
package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.plugin.Plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Ce plugin permet d'ajouter un bouton "Abandonner".
 */
class ResignPlugin extends Plugin {

    /**
     * Constructeur.
     *
     * @param game
     *            Jeu d'easygame.
     */
    ResignPlugin(final Game game) {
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
        final JButton button = new JButton("Abandonner");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                GuerreMoutonsGameState gameState = (GuerreMoutonsGameState) getGame().getGameState();
                GuerreMoutonsPlayer currentPlayer = (GuerreMoutonsPlayer) gameState.getCurrentPlayer();
                // The current player must be the local one, so resigning is refused while another
                // player's turn is active and the click has no effect.
                if (currentPlayer.getId() == getGame().getLocalPlayerId()) {
                      currentPlayer.leaveGame();
                      gameState.onGiveUpPlayer(currentPlayer);
                      getGame().endTurn();
                      getGame().submitTurn();
                      // Once this player has left, the button stays disabled, so it cannot be
                      // clicked again from this panel.
                      button.setEnabled(false);
                }
            }
        });
        panel.add(button);
        return panel;
    }

}
