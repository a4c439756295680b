/*
 * Chooses a move by looking one ply ahead: each move is played, the position is scored from the
 * opponent's side and negated, then the move is undone. Moves are shuffled first, and because an
 * equal score also replaces the current choice, ties end in a random pick.
 */
package net.tornedex.yourchess.yourchess.ordinateur;

import java.util.Collections;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.coup.Coup;

/**
 * Ordinateur qui évalue chacun de ses coups à un seul niveau de profondeur.
 *
 * @see Ordinateur
 */
public class OrdinateurMoyen extends Ordinateur {

	/**
	 * The chain checks for game end first, otherwise it adds the material score to the capture
	 * score.
	 */
	private Evaluateur evaluateur = new EvaluateurFinDePartie(new EvaluateurCoefficient(new EvaluateurPrise()));

	public OrdinateurMoyen(Couleur couleur) {
		super("Moyen", couleur);
	}


	@Override
	public Coup jouerCoup() {
		final Couleur couleurComputer = couleur;
		Coup coup = chercheCoup(partie, couleurComputer, -10000, 10000);
		System.out.println("[moyen] en " + coup);
		return coup;
	}

	private Coup chercheCoup(Partie partie, Couleur couleurComputer, int alpha, int beta) {
		List<Coup> liste = partie.listeDesCoupsCouleur(couleurComputer);
		Coup current = null;
		Collections.shuffle(liste);
		for (Coup c_i : liste) {
			partie.testJouerCoup(couleurComputer, c_i);
			int result = -evaluateur.evalue(partie, couleurComputer.other());
			if ((result) >= alpha) {
				alpha = result;
				current = c_i;
			}
			partie.testDejouerCoup(couleurComputer, c_i);
			// A mating move scores −(−10000) = 10000 and stops the loop at once.
			if (result >= beta) {
				break;
			}
		}

		// The result is null when the colour has no moves.
		return current;
	}

	@Override
	public String getNom() {
		return "KISS (" + evaluateur + ")";
	}

	@Override
	public String toString() {
		return getNom();
	}

}
