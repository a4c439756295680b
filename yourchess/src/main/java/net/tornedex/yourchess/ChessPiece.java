/*
 * Framework entity that draws one chess Piece as a W-pixel image with an optional translucent
 * overlay. ChessBoard creates a fresh one for each piece on every refresh and places it using
 * getPlateauX and getPlateauY. The overlay is cyan while the piece is selected, or dark red once
 * setDarkHighlight follows highlight(true).
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.state.Entity;
import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import net.tornedex.yourchess.yourchess.piece.Piece;

final class ChessPiece extends Entity
{
    private Piece _piece;
    private boolean _dark;
    private boolean _highlight;

    ChessPiece(Piece piece)
    {
        _piece = piece;
    }

    @Override
    public void draw(Graphics g)
    {
        int side = ChessBoard.W;
        // The image is scaled to the square size, whatever the size of its file.
        g.drawImage(getImage(), 0, 0, side, side, null);
        // The dark flag alone draws nothing; it only changes the colour of an active highlight.
        if (_highlight)
        {
            if (_dark)
                g.setColor(new Color(100, 0, 0, 100));
            else
                g.setColor(new Color(100, 200, 200, 100));
            g.fillRect(0, 0, side, side);
        }
    }

    private Image getImage()
    {
        // The image name is the piece's name in lower case plus a colour suffix, and it names a
        // png in the images resource folder.
        String name = _piece.getNom().toLowerCase();
        if (_piece.getCouleur().isBlanc())
            name += "_blanc";
        else
            name += "_noir";

        return Images.get(name);
    }

    public int getPlateauX()
    {
        int x = _piece.getPosition().getX();
        // File 1 maps to pixel 0 and file 8 to pixel 336.
        return (x - 1) * ChessBoard.W;
    }

    public int getPlateauY()
    {
        int y = _piece.getPosition().getY();
        // The rank is flipped, so rank 8 is at pixel 0 and rank 1 at pixel 336.
        return (8 - y) * ChessBoard.W;
    }

    public Piece getPiece()
    {
        return _piece;
    }

    @Override
    public String toString()
    {
        return _piece.toString();
    }

    public void highlight(boolean val)
    {
        _highlight = val;
        // Every call clears the dark flag, so setDarkHighlight must come after highlight(true).
        _dark = false;
    }

    public void setDarkHighlight()
    {
        _dark = true;
    }

    private static final class Images
    {
        /**
         * Shared cache keyed by image name, so each file is loaded on first use and then reused by
         * every entity.
         */
        private static final Map<String, Image> IMAGES = new HashMap<>();

        private static Image open(String name)
        {
            return ImageUtils.openImage(ChessPiece.class, "/net/tornedex/yourchess/images/" + name + ".png");
        }

        public static Image get(String name)
        {
            // The containsKey test, rather than a null check, means a name is opened only once
            // even if loading returned null.
            if (!IMAGES.containsKey(name))
                IMAGES.put(name, open(name));
            return IMAGES.get(name);
        }
    }
}
