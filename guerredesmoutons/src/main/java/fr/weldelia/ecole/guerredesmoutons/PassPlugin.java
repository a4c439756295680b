package fr.weldelia.ecole.guerredesmoutons;

import fr.weldelia.ecole.easygame.Game;
import fr.weldelia.ecole.easygame.plugin.Plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Ce plugin permet d'ajouter un bouton "Passer son tour".
 */
class PassPlugin extends Plugin {

    /**
     * Constructeur.
     *
     * @param game
     *            Jeu d'easygame.
     */
    PassPlugin(final Game game) {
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
        JButton button = new JButton("Passer son tour");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // No move is made. The turn is ended and then submitted as is, in the same order
                // as the resign button.
                getGame().endTurn();
                getGame().submitTurn();
            }
        });
        panel.add(button);
        return panel;
    }

}
