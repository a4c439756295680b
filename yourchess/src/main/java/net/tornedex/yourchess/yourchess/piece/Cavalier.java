/*
 * Lists the knight's target squares: eight L-shaped jumps are tried, those off the board are
 * dropped, and when a board is given, squares held by a same-coloured piece are dropped too.
 */
package net.tornedex.yourchess.yourchess.piece;

import java.util.LinkedList;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;

/**
 * Un Cavalier se déplace en "L"
 */
public class Cavalier extends Piece {

    public Cavalier(Position position, Couleur couleur) {
        super(position, couleur);
    }

    /**
     * With a null board every on-board square is kept, which is what positionsAtteignable relies
     * on.
     */
    private void add(List<Position> liste, Echiquier echiquier, int x, int y) {
        if (x > 8 || x < 1 || y > 8 || y < 1)
            return;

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

    /**
     * needMatrix is not read here; only whether a board is passed decides the occupancy filter.
     */
    @Override
    public List<Position> getPossiblePositions(Echiquier echiquier, boolean needMatrix) {
        List<Position> liste = new LinkedList<Position>();
        int x = position.getX();
        int y = position.getY();

        // With i and j each −1 or 1, the two calls together give all eight (±2, ±1) and (±1, ±2)
        // jumps.
        for (int i = -1; i <= 1; i += 2)
            for (int j = -1; j <= 1; j += 2) {
                // Example: from (2,1) only (1,3), (4,2) and (3,3) pass the bounds check.
                add(liste, echiquier, x + 2 * i, y + j);
                add(liste, echiquier, x + i, y + 2 * j);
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
            return '\u265e';
        else
            return '\u2658';
    }
}
