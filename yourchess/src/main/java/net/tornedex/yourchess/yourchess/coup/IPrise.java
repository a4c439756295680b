/*
 * Gives the piece a move captures; Deplacement returns null without capture.
 */
package net.tornedex.yourchess.yourchess.coup;

import java.io.Serializable;

import net.tornedex.yourchess.yourchess.piece.Piece;

public interface IPrise extends Serializable {

    public Piece getPrise();

}
