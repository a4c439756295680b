package net.tornedex.yourchess.yourchess.ordinateur;

import java.io.Serializable;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Partie;

/**
 * Représente une fonction d'évaluation non bornée pour l'IA.<br>
 * <br>
 * Chaque évaluateur a un parent (lui-même un évaluateur).
 * La fonction du parent est appelée par cette fonction
 * afin d'effectuer la fonction d'évaluation en cascade.
 *
 * @see Partie
 * @see net.tornedex.yourchess.yourchess.ordinateur.OrdinateurIntelligent
 */
abstract class Evaluateur implements Serializable {
    /**
     * The chain ends where parent is null; that last evaluator then adds 0 from parentEvalue.
     */
    private Evaluateur parent = null;

    Evaluateur() {
    }

    Evaluateur(Evaluateur parent) {
        this.parent = parent;
    }

    /**
     * Évalue la partie.
     *
     * @param partie  La partie à évaluer
     * @param couleur La couleur de départ.
     * @return Un nombre non bornée qui représente l'évaluation de la partie.
     */
    public abstract int evalue(Partie partie, Couleur couleur);

    /**
     * Évalue en cascade la partie (en appelant le parent).
     *
     * @param partie  La partie à évaluer
     * @param couleur La couleur de départ.
     * @return Un nombre non bornée qui représente l'évaluation de la partie.
     */
    int parentEvalue(Partie partie, Couleur couleur) {
        // Each subclass adds its own score to this result, so a chain scores the sum of all its
        // evaluators. An evaluator that returns early, as on a finished game, cuts off the rest.
        if (parent == null)
            return 0;
        else
            return parent.evalue(partie, couleur);
    }

    /**
     * Méthode permettant d'avoir un nom court pour l'évaluateur.
     *
     * @return Un nom court pour l'évaluateur.
     */
    protected abstract String getNom();

    @Override
    public String toString() {
        // Names are listed from this evaluator down the chain; the default chain of
        // OrdinateurIntelligent gives "Fin, Prs, Coef".
        if (parent == null)
            return getNom();
        else
            return getNom() + ", " + parent;
    }

}
