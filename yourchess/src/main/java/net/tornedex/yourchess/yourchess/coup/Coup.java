/*
 * Abstract base of a chess move. Subclasses apply it to an Echiquier with jouer, undo it with
 * dejouer, and write it in full or short notation; toString returns the full form.
 */
package net.tornedex.yourchess.yourchess.coup;

import java.io.Serializable;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;

/**
    Classe abstraite représentant un coup d'échecs (déplacement, roque, prise en passant)
 */
public abstract class Coup implements Serializable {

    public abstract void jouer(Echiquier echiquier, Couleur tour);
    public abstract void dejouer(Echiquier echiquier, Couleur tour);
    public abstract String notationComplete();
    public abstract String notationAbregee(Echiquier echiquier);
    public abstract boolean equals(Coup coup);

    /**
     * Compares against a bare piece/source/destination description, as CoupFactory does.
     */
    public abstract boolean lowEquals(IDeplacement dep);

    boolean isRoque() {
        return this instanceof Roque;
    }

    /**
     * Also true for Promotion, which extends Deplacement.
     */
    public boolean isDeplacement() {
        return this instanceof Deplacement;
    }

    public boolean isPriseEnPassant() {
        return this instanceof PriseEnPassant;
    }

    public String toString() {
        return notationComplete();
    }
}
