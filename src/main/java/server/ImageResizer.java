package server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Writes a scaled copy of a picture: it fits into a square of the given side, keeps its aspect
 * ratio and the format of the file name's extension. The copy gets the original's modification
 * time, which is how AvatarScanner tells that it is up to date.
 */
public class ImageResizer {

    private ImageResizer() {
    }

    public static boolean resize(File original, File target, int side) {
        try {
            final BufferedImage source = ImageIO.read(original);
            if (source == null) {
                Log.logSevere("not a readable image: " + original.getAbsolutePath());
                return false;
            }
            final double scale = Math.min((double) side / source.getWidth(), (double) side / source.getHeight());
            final int width = Math.max(1, (int) Math.round(source.getWidth() * scale));
            final int height = Math.max(1, (int) Math.round(source.getHeight() * scale));
            final String name = target.getName();
            String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            if ("jpeg".equals(format)) {
                format = "jpg";
            }
            // jpg and bmp have no alpha channel.
            final int type = "jpg".equals(format) || "bmp".equals(format) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
            final BufferedImage scaled = new BufferedImage(width, height, type);
            final Graphics2D g = scaled.createGraphics();
            try {
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(source, 0, 0, width, height, null);
            } finally {
                g.dispose();
            }
            if (!ImageIO.write(scaled, format, target)) {
                Log.logSevere("no image writer for " + target.getAbsolutePath());
                return false;
            }
            target.setLastModified(original.lastModified());
            return true;
        } catch (Exception e) {
            Log.logError("unable to resize " + original.getAbsolutePath(), e);
            return false;
        }
    }
}
