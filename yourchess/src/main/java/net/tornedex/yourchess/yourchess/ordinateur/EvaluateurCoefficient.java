/*
 * Scores material balance for the given colour: it sums getPoints over that colour's pieces,
 * subtracts the same sum for the opponent, then adds the parent evaluator's score.
 */
package net.tornedex.yourchess.yourchess.ordinateur;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.piece.Piece;

/**
 * Un évaluateur basé sur les coefficients des pièces (voir {@link Piece}).
 */
public class EvaluateurCoefficient extends Evaluateur {

    public EvaluateurCoefficient() {
        super();
    }

    public EvaluateurCoefficient(Evaluateur evaluateur) {
        super(evaluateur);
    }

    @Override
    public int evalue(Partie partie, Couleur couleur) {
        int score = 0;

        // Example: a Dame (5) and a Pion (1) against a lone Cavalier (3) give 6 − 3 = 3, and kings
        // add nothing because Roi scores 0.
        for (Piece p : partie.getEchiquier().getPieces(couleur))
            score += p.getPoints();
        for (Piece p : partie.getEchiquier().getPieces(couleur.other()))
            score -= p.getPoints();
        return score + parentEvalue(partie, couleur);
    }

    @Override
    protected String getNom() {
        return "Coef";
    }

}
