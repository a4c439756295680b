/*
 * Models a human player that produces no move itself, since jouerCoup returns null; its name,
 * colour and game live in superclass fields set through the constructor and setPartie.
 */
package net.tornedex.yourchess.yourchess;

import net.tornedex.yourchess.yourchess.coup.Coup;

public class JoueurHumain extends Joueur {
    public JoueurHumain(String nom, Couleur couleur) {
        super(nom, couleur);
    }

    @Override
    public Coup jouerCoup() {
        return null;
    }

    @Override
    public String getNom() {
        return nom;
    }

    @Override
    public Couleur getCouleur() {
        return couleur;
    }

    @Override
    public void setPartie(Partie partie) {
        this.partie = partie;
    }

    @Override
    public boolean isHuman() {
        return true;
    }
}
