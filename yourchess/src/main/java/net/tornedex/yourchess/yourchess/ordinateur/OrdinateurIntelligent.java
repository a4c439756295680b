/*
 * Picks a move by negamax search with alpha-beta cutoffs, scoring leaves with a chain of
 * evaluators. jouerCoup searches to depth 1, then 3 and 4, all sharing one start time. Each search
 * plays moves on the game with testJouerCoup and takes them back with testDejouerCoup, which
 * leaves the board as it was. Once the time budget is exceeded, inner nodes return 0, so that
 * deeper result is dropped and the last finished one is kept.
 */
package net.tornedex.yourchess.yourchess.ordinateur;

import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.coup.Coup;

/**
 * Ordinateur connu sous le nom de "Alta",<br>
 * il joue avec l'algorithme du Negamax
 *
 * @see Ordinateur
 */
public class OrdinateurIntelligent extends Ordinateur {

    /**
     * This is static, so setTimeMax changes the budget, in milliseconds, for every instance at
     * once.
     */
    private static long timeMax = 5000;
    private Evaluateur evaluateur;

    public OrdinateurIntelligent(Couleur couleur) {
        super("Intelligent", couleur);
        // The default chain checks for game end first, otherwise it adds the capture score to the
        // material score.
        this.evaluateur = new EvaluateurFinDePartie(new EvaluateurPrise(new EvaluateurCoefficient()));
    }

    public OrdinateurIntelligent(Couleur couleur, Evaluateur evaluateur) {
        super("Intelligent", couleur);
        this.evaluateur = evaluateur;
    }


    @Override
    public Coup jouerCoup() {
        return approfondissement();
    }

    private Coup approfondissement() {
        final long start = System.currentTimeMillis();
        final Couleur couleurComputer = couleur;

        // The depth-1 result is the fallback if the depth-3 search runs out of time.
        Coup coup = negamax_init(start, 1, couleurComputer);
        int depth;
        for (depth = 3; depth <= 4; depth++) {
            Coup coup2 = negamax_init(start, depth, couleurComputer);
            // A search that ran past the budget was fed zeros from its inner nodes, so its move is
            // not taken.
            if (start + timeMax < System.currentTimeMillis()) break;
            coup = coup2;
        }

        depth--;
        System.out.println("[intel] en " + coup + ", depth = " + depth + ", actual = " + evaluateur.evalue(partie, couleurComputer) + ", time = " + (System.currentTimeMillis() - start));
        return coup;
    }

    private Coup negamax_init(long startTime, int depth, Couleur couleurComputer) {
        List<Coup> liste = partie.listeDesCoupsCouleur(couleurComputer);
        if (liste.isEmpty()) return null;
        int max = -100000;
        final int max2 = -max;
        Coup coup = null;
        for (Coup c_i : liste) {
            partie.testJouerCoup(couleurComputer, c_i);
            // The child scores the position for the opponent, so its value is negated, and the
            // window is swapped and negated in the same way.
            int result = -negamax(startTime, depth - 1, couleurComputer.other(), -max2, -max);
            if (result > max) {
                max = result;
                coup = c_i;
            }
            // The move is undone before the cutoff test, so a break never leaves a move played.
            partie.testDejouerCoup(couleurComputer, c_i);
            if (result >= max2)
                break;
        }
        return coup;
    }

    private int negamax(long startTime, int depth, Couleur couleurComputer, int alpha, int beta) {
        if (startTime + timeMax < System.currentTimeMillis())
            return 0;

        List<Coup> liste = partie.listeDesCoupsCouleur(couleurComputer);
        // Leaves are scored for the side to move. A side with no moves is also scored by the
        // evaluator, and with the default chain EvaluateurFinDePartie then tells mate from draw.
        if (depth == 0 || (liste.size() == 0)) {
            return evaluateur.evalue(partie, couleurComputer);
        }

        for (Coup c_i : liste) {
            partie.testJouerCoup(couleurComputer, c_i);
            int result = -negamax(startTime, depth - 1, couleurComputer.other(), -beta, -alpha);
            // Alpha is only ever raised, so a node where nothing beats the window returns its
            // lower bound.
            if ((result) >= alpha) {
                alpha = result;
            }
            partie.testDejouerCoup(couleurComputer, c_i);
            if (result >= beta) {
                break;
            }
        }

        return alpha;
    }

    @Override
    public String getNom() {
        // With the default chain this reads "Alta (Fin, Prs, Coef)", built by Evaluateur.toString.
        return "Alta (" + evaluateur + ")";
    }

    @Override
    public String toString() {
        return getNom();
    }

    public static void setTimeMax(long newTimeMax) {
        timeMax = newTimeMax;
    }

}
