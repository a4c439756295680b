package fr.weldelia.ecole.easygame.utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

@SuppressWarnings("javadoc")
public final class ImageUtils
{
    private ImageUtils()
    {
    }

    /**
     * Resizes an image using a Graphics2D object backed by a BufferedImage.
     * 
     * @param srcImg - source image to scale
     * @param w - desired width
     * @param h - desired height
     * @return - the new resized image
     */
    public static Image resizeImage(Image srcImg, int w, int h)
    {
        // TYPE_INT_RGB has no alpha channel, so any transparency in srcImg is lost. w and h must
        // be positive or the constructor throws.
        BufferedImage resizedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = resizedImg.createGraphics();

        // Src replaces destination pixels instead of blending over the initial black background.
        g2.setComposite(AlphaComposite.Src);

        g2.drawImage(srcImg, 0, 0, w, h, null);
        g2.dispose();

        return resizedImg;
    }

    /**
     * fileName resolves relative to c's package unless it starts with "/". A read error ends the
     * process with status -1, and the result is null when no ImageIO reader recognises the data.
     */
    public static Image openImage(Class<?> c, String fileName)
    {
        BufferedImage img = null;
        try
        {
            // Read from the URL, ImageIO closes the stream it opens.
            img = ImageIO.read(c.getResource(fileName));
        } catch (IOException e)
        {
            e.printStackTrace();
            System.exit(-1);
        }

        return img;
    }
}
