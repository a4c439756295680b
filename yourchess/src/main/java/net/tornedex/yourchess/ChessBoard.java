/*
 * Draws the 8 by 8 chess board as 64 square zones of W pixels and keeps them in step with the
 * chess model. refresh empties every zone and places a ChessPiece entity for each piece of the
 * Echiquier given to setEchiquier. It then tints the source and destination squares of the
 * previous move. setEchiquier must be called before refresh. Squares map to pixels with file x at
 * (x - 1) * W and rank y at (8 - y) * W, so rank 8 is drawn at the top.
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.state.Board;
import fr.weldelia.ecole.easygame.state.SingleEntityZone;
import fr.weldelia.ecole.easygame.state.Zone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import net.tornedex.yourchess.yourchess.Echiquier;
import net.tornedex.yourchess.yourchess.Partie;
import net.tornedex.yourchess.yourchess.coup.Coup;
import net.tornedex.yourchess.yourchess.coup.IDeplacement;
import net.tornedex.yourchess.yourchess.piece.Piece;

final class ChessBoard extends Board
{
    /**
     * Side of one square in pixels; every pixel to chess-coordinate conversion in the package
     * multiplies or divides by it.
     */
    public static final int W = 48;

    private Echiquier _echiquier;

    ChessBoard()
    {
        // i is the column and j the row, so zone (i, j) sits at pixel (i * W, j * W). Each zone
        // gets its own shape, so highlight flags stay per square.
        for (int i = 0; i < 8; ++i)
            for (int j = 0; j < 8; ++j)
            {
                SelectedZoneShape shape = new SelectedZoneShape(W, W);
                SingleEntityZone zone = new SingleEntityZone(i * W, j * W, shape);
                addZone(zone);
            }
    }

    public void refresh(Partie partie)
    {
        // Vidage du plateau
        for (Zone zone : getZones())
        {
            // Both the entities and the last-move tint are reset, so nothing from the previous
            // position survives.
            zone.clear();
            SelectedZoneShape shape = (SelectedZoneShape)zone.getShape();
            shape.setWasMoved(false);
        }

        for (Piece piece : _echiquier.getPieces())
        {
            ChessPiece entity = new ChessPiece(piece);
            // The entity's pixel corner equals a zone corner exactly; for example, a piece on (1,
            // 1) goes to the zone at (0, 336).
            Zone zone = getZoneAt(entity.getPlateauX(), entity.getPlateauY());
            zone.addEntity(entity);
        }

        Coup coup = partie.coupPrecedent();
        // Only moves with a source and a destination are tinted. For any other kind of move, or
        // when there is no previous move, no square is marked.
        if (coup instanceof IDeplacement)
        {
            IDeplacement d = (IDeplacement)coup;
            SelectedZoneShape source = (SelectedZoneShape)getZoneAt(
                    (d.getSource().getX() - 1) * W,
                    (8 - d.getSource().getY()) * W).getShape();
            SelectedZoneShape dest = (SelectedZoneShape)getZoneAt(
                    (d.getDestination().getX() - 1) * W,
                    (8 - d.getDestination().getY()) * W).getShape();
            source.setWasMoved(true);
            dest.setWasMoved(true);
        }
    }

    @Override
    public Dimension getDimension()
    {
        return new Dimension(8 * W, 8 * W);
    }

    @Override
    public void draw(Graphics g)
    {
        g.setColor(Color.lightGray);
        // The grey fill is the background that the zones and pieces are then drawn over.
        g.fillRect(0, 0, 8 * W, 8 * W);

        super.draw(g);
    }

    public void setEchiquier(Echiquier e)
    {
        _echiquier = e;
    }
}
