package net.tornedex.yourchess.yourchess.ordinateur;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Joueur;

/**
 * Représente un joueur ordinateur basé sur une intelligence artificielle.
 *
 * @see OrdinateurAleatoire,OrdinateurIntelligent
 */
public abstract class Ordinateur extends Joueur implements Observer, Serializable {

    Ordinateur(String nom, Couleur couleur) {
        super(nom, couleur);
    }

    /**
     * Notifications are ignored here; subclasses compute their move inside jouerCoup.
     */
    @Override
    public void update(Observable o, Object arg) {}

}
