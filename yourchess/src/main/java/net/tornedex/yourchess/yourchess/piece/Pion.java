/*
 * Lists the pawn's squares: one step forward in its colour's direction, two steps while it has not
 * moved, and, only when the board is considered, diagonal captures of enemy pieces. Pawns score 1
 * point.
 */
package net.tornedex.yourchess.yourchess.piece;

import java.util.LinkedList;
import java.util.List;

import net.tornedex.yourchess.yourchess.Couleur;
import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Position;

/**
 * Le Pion avance dans la direction de sa couleur et prend en diagonale.
 */
public class Pion extends Piece {

    /**
     * This is +1 for white and −1 for black, added to y for each step forward.
     */
    private int direction;

    public Pion(Position position, Couleur couleur) {
        super(position, couleur);

        if (couleur.isBlanc())
            direction = 1;
        else
            direction = -1;
    }

    protected void add(List<Position> liste, Echiquier echiquier, int x, int y) {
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

        // On the first or last rank nothing is listed, so a pawn there has no moves.
        if (y == 8 || y == 1) return liste; // normalement il transforme !

        // A forward step needs an empty square and never captures; without needMatrix it is listed
        // without checking.
        if (!needMatrix || echiquier.getPiecePosition(x, y + direction) == null)
            liste.add(Position.get(x, y + direction));//avance 1 case

        // "&&" binds before "||", so with needMatrix both the square passed over and the landing
        // square must be empty. Example: an unmoved white pawn on (4,2) lists (4,3) and (4,4) on
        // an empty file.
        if (!hasMoved()
                && (!needMatrix || echiquier.getPiecePosition(x, y + direction * 2) == null
                && echiquier.getPiecePosition(x, y + direction) == null
        ))
            liste.add(Position.get(x, y + direction * 2));//premier mouvement permet d'avancer 2 cases

        // Diagonal squares appear only when an enemy piece stands there, so positionsAtteignable,
        // which passes needMatrix false, never lists them.
        if (needMatrix) { // manger
            // The x checks keep the diagonal within files 1 to 8, and y + direction is already on
            // the board because ranks 1 and 8 returned early.
            if (x < 8) {
                Piece c = echiquier.getPiecePosition(x + 1, y + direction);
                if (c != null && !isFriendly(c)) liste.add(c.getPosition());
            }
            if (x > 1) {
                Piece c = echiquier.getPiecePosition(x - 1, y + direction);
                if (c != null && !isFriendly(c)) liste.add(c.getPosition());
            }
        }

        return liste;
    }

    @Override
    public int getPoints() {
        return 1;
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public char toSmallString() {
        if (couleur.isBlanc())
            return '\u265f';
        else
            return '\u2659';
    }

}
