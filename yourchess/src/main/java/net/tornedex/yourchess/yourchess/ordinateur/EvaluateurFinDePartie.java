/*
 * Detects finished games: a mate of the given colour scores −10000, a mate of the opponent +10000
 * and a draw 0, and only otherwise is the parent chain consulted.
 */
package net.tornedex.yourchess.yourchess.ordinateur;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Partie;

/**
 * Cet évaluateur aide à détecter les fins de parties (gagnantes, perdantes, nulles)
 */
public class EvaluateurFinDePartie extends Evaluateur {

    public EvaluateurFinDePartie() {
        super();
    }

    public EvaluateurFinDePartie(Evaluateur evaluateur) {
        super(evaluateur);
    }

    @Override
    public int evalue(Partie partie, Couleur couleur) {
        // Terminal results return at once, so no parent score is ever added to them.
        if (partie.estEchecEtMat(couleur)) return -10000;
        if (partie.estEchecEtMat(couleur.other())) return 10000;
        if (partie.estPartieNulle()) return 0;
        return parentEvalue(partie, couleur);
    }

    @Override
    protected String getNom() {
        return "Fin";
    }

}
