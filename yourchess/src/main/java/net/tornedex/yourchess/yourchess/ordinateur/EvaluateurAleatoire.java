package net.tornedex.yourchess.yourchess.ordinateur;

import java.util.Random;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Partie;

/**
 * Un évaluateur "idiot" est totalement aléatoire. Il est donc inutile pour l'intelligence artificielle.
 */
public class EvaluateurAleatoire extends Evaluateur {

    private Random rand;

    public EvaluateurAleatoire() {
        super();
        rand = new Random();
    }

    @Override
    public int evalue(Partie partie, Couleur couleur) {
        // nextInt(101) yields 0..100, so the noise lies in -50..50. This class has no constructor
        // taking a parent, so parentEvalue adds 0 here.
        return rand.nextInt(101) - 50 + parentEvalue(partie, couleur);
    }

    @Override
    protected String getNom() {
        return "Rnd";
    }

}
