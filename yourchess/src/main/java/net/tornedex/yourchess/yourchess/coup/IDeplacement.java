/*
 * Describes a move by its moving piece, source square and destination square.
 */
package net.tornedex.yourchess.yourchess.coup;

import java.io.Serializable;

import net.tornedex.yourchess.yourchess.Position;
import net.tornedex.yourchess.yourchess.piece.Piece;

public interface IDeplacement extends Serializable {

    public Piece getPiece();
    public Position getSource();
    public Position getDestination();
}
