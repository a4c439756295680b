/*
 * Computes the squares a piece can reach by walking outward along its row and column on an 8x8
 * board with coordinates 1 to 8. getPossiblePositions walks four directions, passing each square
 * to add for filtering and, when collision is set, ending a walk at its first occupied square.
 */
package net.tornedex.yourchess.yourchess.piece;

import java.util.LinkedList;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;

public class Tour extends Piece {

    public Tour(Position pos, Couleur couleur) {
        super(pos, couleur);
    }

    /**
     * Keeps square (x, y) unless a board is given and the square holds a piece that isFriendly
     * accepts; with no board every square is kept.
     */
    private void add(List<Position> lps, Echiquier e, int x, int y) {
        if (e == null) {
            lps.add(Position.get(x, y));
        } else {
            Piece p = e.getPiecePosition(x, y);
            if (p != null) {
                if (isFriendly(p) == false) {
                    lps.add(Position.get(x, y));
                }
            } else {
                lps.add(Position.get(x, y));
            }
        }
    }

    @Override
    public List<Position> getPossiblePositions(Echiquier e, boolean collision) {
        LinkedList<Position> ps = new LinkedList<Position>();
        int x = position.getX();
        int y = position.getY();
        // The occupied square is added before the break, so from x=3 with an enemy at x=5 this
        // walk yields 4 and 5, then stops.
        for (int dx = 1; dx <= 8; dx++) {
            if (x + dx < 1 || x + dx > 8) break;
            this.add(ps, e, x + dx, y);
            if (collision && (e.getPiecePosition(x + dx, y) != null)) break;
        }
        for (int dx = -1; dx >= -8; dx--) {
            if (x + dx < 1 || x + dx > 8) break;
            this.add(ps, e, x + dx, y);
            if (collision && (e.getPiecePosition(x + dx, y) != null)) break;
        }
        for (int dy = 1; dy < 8; dy++) {
            if (y + dy < 1 || y + dy > 8) break;
            this.add(ps, e, x, y + dy);
            if (collision && (e.getPiecePosition(x, y + dy) != null)) break;
        }
        for (int dy = -1; dy >= -8; dy--) {
            if (y + dy < 1 || y + dy > 8) break;
            this.add(ps, e, x, y + dy);
            if (collision && (e.getPiecePosition(x, y + dy) != null)) break;
        }
        return ps;
    }

    @Override
    public int getPoints() {
        return 3;
    }

    @Override
    public char toSmallString() {
        // White and other colours get different single characters.
        if (couleur.isBlanc()) {
            return (char) 0x265C;
        } else {
            return (char) 0x2656;
        }
    }
}
