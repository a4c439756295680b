/*
 * Lists the king's squares: the eight neighbouring squares, minus those off the board and, when a
 * board is given, minus those held by a same-coloured piece. Kings score 0 points, and among the
 * pieces shown only Roi overrides estRoi to return true.
 */
package net.tornedex.yourchess.yourchess.piece;

import java.util.LinkedList;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;

/**
 * Comme son nom l'indique, le Roi <s>se déplace comme un Monarque</s><br>
 * (il se déplace dans toutes les directions)
 */
public class Roi extends Piece {

    public Roi(Position position, Couleur couleur) {
        super(position, couleur);
    }

    /**
     * This checks bounds only and does not look at which squares are occupied.
     */
    protected void addIfValid(List<Position> liste, int x, int y) {
        if (x < 1 || x > 8 || y < 1 || y > 8) return;
        liste.add(Position.get(x, y));
    }

    /**
     * As with the other pieces, a null board skips the occupancy test.
     */
    private void add(List<Position> liste, Echiquier echiquier, int x, int y) {
        if (x < 1 || x > 8 || y < 1 || y > 8)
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
     * needMatrix is not read; passing a board is what filters out friendly squares.
     */
    @Override
    public List<Position> getPossiblePositions(Echiquier echiquier, boolean needMatrix) {
        List<Position> liste = new LinkedList<Position>();
        int x = position.getX();
        int y = position.getY();

        // i and j each run from −1 to 1, and skipping (0,0) leaves eight offsets. Example: from
        // (1,1) only (1,2), (2,1) and (2,2) remain.
        for (int i = -1; i <= 1; i++)
            for (int j = -1; j <= 1; j++)
                if (i != 0 || j != 0)
                    add(liste, echiquier, x + i, y + j);

        return liste;
    }

    @Override
    public boolean estRoi() {
        return true;
    }

    @Override
    public int getPoints() {
        // A score of zero keeps kings out of EvaluateurCoefficient's material difference and adds
        // nothing when EvaluateurPrise counts captures.
        return 0;
    }

    @Override
    public char toSmallString() {
        if (couleur.isBlanc())
            return '\u265a';
        else
            return '\u2654';
    }
}
