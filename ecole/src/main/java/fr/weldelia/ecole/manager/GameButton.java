/*
 * Shows one game as a fixed 100 by 100 pixel icon button with the game's name as tooltip; the
 * InfoGame is kept so the window's click handler can tell which game was picked.
 */
package fr.weldelia.ecole.manager;

import fr.weldelia.ecole.easygame.utils.ImageUtils;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class GameButton extends JButton
{
    private static final long serialVersionUID = 1L;
    private static final int WIDTH = 100;
    private static final int HEIGHT = 100;
    private InfoGame _info;

    /**
     * @param info - information about the game linked to the button
     */
    public GameButton(InfoGame info)
    {
        _info = info;
        Image img = info.getImage();

        if (img == null)
        {
            BufferedImage b = null;
            try
            {
                // Games without an image get the placeholder data/no_image.png, looked up relative
                // to this class's package.
                b = ImageIO.read(this.getClass().getResourceAsStream("data/no_image.png"));
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // Both branches scale to WIDTH by HEIGHT, so every icon has the same size whatever the
            // size of the source image.
            img = ImageUtils.resizeImage(b, WIDTH, HEIGHT);
        } else
        {
            img = ImageUtils.resizeImage(img, WIDTH, HEIGHT);
        }

        this.setMinimumSize(new Dimension(WIDTH, HEIGHT));

        this.setIcon(new ImageIcon(img));
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setToolTipText(_info.getName());
        // GRAY is the unselected colour; GameManager turns the selected button BLUE.
        this.setBackground(GameManager.GRAY);
    }

    /**
     * @return game information
     */
    public final InfoGame getInfo()
    {
        return _info;
    }
}
