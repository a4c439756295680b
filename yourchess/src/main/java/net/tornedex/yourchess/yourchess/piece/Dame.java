/*
 * Computes the queen's squares as the union of a Tour's and a Fou's squares from the same
 * position, keeping one of each as a helper piece. The queen scores 5 points.
 */
package net.tornedex.yourchess.yourchess.piece;

import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;

/**
 * Une Dame peut se mouvoir comme la Tour et le Fou.
 */
public class Dame extends Piece {

    /**
     * The helpers are built once in the constructor, and their position fields must follow the
     * queen's.
     */
    private Tour tour;
    private Fou fou;

    public Dame(Position position, Couleur couleur) {
        super(position, couleur);
        this.tour = new Tour(position, couleur);
        this.fou = new Fou(position, couleur);
    }

    @Override
    public List<Position> getPossiblePositions(Echiquier echiquier, boolean needMatrix) {
        List<Position> positions = tour.getPossiblePositions(echiquier, needMatrix);
        // The bishop squares are appended to the list the rook returned.
        positions.addAll(fou.getPossiblePositions(echiquier, needMatrix));
        return positions;
    }

    @Override
    public void onMove(Position pos) {
        // Moving the helpers too makes their squares start from the queen's new square; without
        // this they would keep working from the old one.
        super.onMove(pos);
        fou.onMove(pos);
        tour.onMove(pos);
    }

    @Override
    public void onUnmove(Position pos) {
        // This mirrors onMove, so the helpers return with the queen.
        super.onUnmove(pos);
        fou.onUnmove(pos);
        tour.onUnmove(pos);
    }

    @Override
    public int getPoints() {
        return 5;
    }

    @Override
    public char toSmallString() {
        if (couleur.isBlanc())
            return '\u265b';
        else
            return '\u2655';
    }

}
