package net.tornedex.yourchess.yourchess;

import java.io.Serializable;

/**
 * Joueur d'une partie, humain ou ordinateur, d'une couleur donnée.
 */
public abstract class Joueur implements Jouer, Serializable {
    protected String nom;
    protected Couleur couleur;
    /**
     * Partie jouée, donnée par Partie.preparerPartie.
     */
    protected Partie partie;

    public Joueur(String nom, Couleur couleur) {
        this.nom = nom;
        this.couleur = couleur;
    }

    public String getNom() {
        return nom;
    }

    public Couleur getCouleur() {
        return couleur;
    }

    public void setPartie(Partie partie) {
        this.partie = partie;
    }

    public boolean isHuman() {
        return false;
    }
}
