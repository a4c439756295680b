package net.tornedex.yourchess.yourchess.ordinateur;

import java.util.Collections;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.coup.Coup;

/**
 * Ordinateur connu sous le nom de "Débilus",<br>
 * il liste l'ensemble des coups possibles et choisit l'un d'entre eux aléatoirement.
 *
 * @see Ordinateur
 */
public class OrdinateurAleatoire extends Ordinateur {

    public OrdinateurAleatoire(Couleur couleur) {
        super("Aléatoire", couleur);
    }

    @Override
    public Coup jouerCoup() {
        List<Coup> coups = partie.listeDesCoupsJouable(this);

        // Shuffling and taking the first element picks a random move. The list is reordered in
        // place.
        Collections.shuffle(coups);

        Coup c = null;
        // With no playable move, null is returned.
        if (coups.size() > 0)
            c = coups.get(0);
        System.out.println("[aléa] Ordinateur : " + c);
        return c;
    }


    @Override
    public String getNom() {
        return "Débilus";
    }

}
