/*
 * Rewards pending captures: every capture move open to the given colour adds twice the points of
 * the piece it takes, every one open to the opponent subtracts the same, and the parent's score is
 * added on top.
 */
package net.tornedex.yourchess.yourchess.ordinateur;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.coup.IPrise;

/**
 * Cet évaluateur aide à prioriser les prises.
 */
public class EvaluateurPrise extends Evaluateur {

    public EvaluateurPrise() {
        super();
    }

    public EvaluateurPrise(Evaluateur evaluateur) {
        super(evaluateur);
    }

    @Override
    public int evalue(Partie partie, Couleur couleur) {
        int score = 0;

        // This counts moves, not targets: a Fou (3) takeable by two moves gives +12, and one
        // opponent move taking a Pion gives −2, for a total of 10.
        for (Coup c : partie.listeDesCoupsCouleur(couleur)) {
            if (c instanceof IPrise) {
                IPrise p = (IPrise) c;
                // A capture-type move whose captured piece is null counts for nothing.
                if (p.getPrise() != null)
                    score += p.getPrise().getPoints() * 2;
            }
        }

        for (Coup c : partie.listeDesCoupsCouleur(couleur.other())) {
            if (c instanceof IPrise) {
                IPrise p = (IPrise) c;
                if (p.getPrise() != null)
                    score -= p.getPrise().getPoints() * 2;
            }
        }

        return score + parentEvalue(partie, couleur);
    }

    @Override
    protected String getNom() {
        return "Prs";
    }
}
