/*
 * Lists the bishop's squares by walking the four diagonals out to the board edge. With needMatrix,
 * each walk stops at the first occupied square, and that square is kept only if it holds an enemy
 * piece. Bishops score 3 points.
 */
package net.tornedex.yourchess.yourchess.piece;

import java.util.LinkedList;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;

/**
 * Le Fou se déplace en diagonal.
 */
public class Fou extends Piece {

    public Fou(Position position, Couleur couleur) {
        super(position, couleur);
    }

    /**
     * There is no bounds check here, because the caller breaks before passing an off-board square.
     */
    private void add(List<Position> liste, Echiquier echiquier, int x, int y) {
        if (echiquier == null) { // pas important si c'est occupe ou pas
            liste.add(Position.get(x, y));
            return;
        }

        Piece c = echiquier.getPiecePosition(x, y);
        if (c != null) {
            if (isFriendly(c)) return;
            else liste.add(Position.get(x, y));
        } else
            liste.add(Position.get(x, y));
    }

    @Override
    public List<Position> getPossiblePositions(Echiquier echiquier, boolean needMatrix) {
        List<Position> liste = new LinkedList<Position>();
        int x = position.getX();
        int y = position.getY();

        // les quatre diagonales : angles PI/4, 3PI/4, 5PI/4, 7PI/4
        for (double angle = Math.PI / 4.; angle <= 2. * Math.PI; angle += Math.PI / 2.) {
            // 2·cos and 2·sin of the odd multiples of 45° are about ±1.41, which round to ±1,
            // giving the steps (1,1), (−1,1), (−1,−1) and (1,−1).
            int i = (int) Math.round(2. * Math.cos(angle));
            int j = (int) Math.round(2. * Math.sin(angle));

            // Eight steps is more than any diagonal needs, so the bounds check always ends the
            // walk first.
            for (int n = 1; n <= 8; n++) {
                int p = x + i * n;
                int q = y + j * n;

                if (p > 8 || q > 8 || p < 1 || q < 1) break;

                add(liste, echiquier, p, q);
                // Without needMatrix the walk goes through pieces to the edge, listing every
                // square on the line.
                if (needMatrix && echiquier.getPiecePosition(p, q) != null) break;
            }
        }

        return liste;
    }

    @Override
    public int getPoints() {
        return 3;
    }

    @Override
    public char toSmallString() {
        if (couleur.isBlanc())
            return '\u265d';
        else
            return '\u2657';
    }
}
