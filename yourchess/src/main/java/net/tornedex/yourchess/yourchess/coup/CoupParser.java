/*
 * Turns full-notation text into a move. It tries each move kind's parser in turn and keeps the
 * first non-null result, or returns null when none accepts the text.
 */
package net.tornedex.yourchess.yourchess.coup;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;

/**
 * Analyse le texte (notation complète) afin de retourner le bon Coup correspondant
 */
public class CoupParser {



    public static Coup parseComplet(Echiquier echiquier, Couleur couleur, String text) {
        Coup coup = Deplacement.parseNotationComplete(echiquier, couleur, text);
        if (coup == null)
            coup = Roque.parseNotationComplete(echiquier, couleur, text);
        if (coup == null)
            coup = PriseEnPassant.parseNotationComplete(echiquier, couleur, text);
        // Unlike the other parsers, the Promotion parser takes no colour argument.
        if (coup == null)
            coup = Promotion.parseNotationComplete(echiquier, text);
        return coup;
    }





}
