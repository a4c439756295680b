/*
 * A single method that produces the next Coup to play.
 */
package net.tornedex.yourchess.yourchess;

import net.tornedex.yourchess.yourchess.coup.Coup;

public interface Jouer {
    Coup jouerCoup();
}
