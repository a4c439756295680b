/*
 * Square zone shape that paints translucent tints over its base drawing: yellow for the squares of
 * the previous move and green for the destinations of the selected piece. The green is painted
 * last, so it lies over the yellow when both flags are set.
 */
package net.tornedex.yourchess;

import fr.weldelia.ecole.easygame.state.RectangleShape;

import java.awt.Color;
import java.awt.Graphics;

final class SelectedZoneShape extends RectangleShape
{
    private boolean _selected;
    private boolean _wasMoved;

    public SelectedZoneShape(int w, int h)
    {
        super(w, h, true);
    }

    @Override
    public void draw(Graphics graphics)
    {
        super.draw(graphics);
        if (_wasMoved)
        {
            graphics.setColor(new Color(100, 100, 0, 75));
            graphics.fillRect(0, 0, getW(), getH());
        }

        if (_selected)
        {
            graphics.setColor(new Color(0, 150, 0, 100));
            graphics.fillRect(0, 0, getW(), getH());
        }
    }

    public void setSelected(boolean selected)
    {
        _selected = selected;
    }

    public void setWasMoved(boolean wasMoved)
    {
        _wasMoved = wasMoved;
    }
}
