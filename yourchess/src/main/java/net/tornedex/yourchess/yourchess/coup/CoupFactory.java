/*
 * Finds the move that takes a piece to a given square. It wraps the piece and destination in an
 * IDeplacement and tests each move the game lists for that piece's colour with lowEquals.
 */
package net.tornedex.yourchess.yourchess.coup;

import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.piece.Piece;

/**
 * Factory pour retourner le *bon* coup pour un déplacement de piece à la position
 */
public class CoupFactory {


    public static Coup create(Partie partie, Piece piece, Position dest) {
        IDeplacement dep = new IDeplacement() {
            public Piece getPiece() { return piece; }
            // The source is read from the piece's current square on each call.
            public Position getSource() { return piece.getPosition();}
            public Position getDestination(){ return dest; }
        };
        for (Coup coup : partie.listeDesCoupsCouleur(piece.getCouleur())) {
            if (coup.lowEquals(dep))
                return coup;
        }
        // No listed move matches, for example an illegal destination.
        return null;
    }
}
