/*
 * Scales an image file to a square PNG with the given side length. The output goes either to a
 * named file or, under the same file name, into a directory, and it takes the source file's
 * modification time.
 */
package server;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageScaler
{
	public static void scaleIntoDirectory(File file, File dir, int size)
	{
		scaleImage(file, new File(dir, file.getName()), size);
	}

	public static void scaleImage(File file, File outFile, int size)
	{
		try
		{
			BufferedImage image = ImageIO.read(new File(file.getAbsolutePath()));
			ImageIO.write(createScaledImage(image, size, size), "png", outFile);
			outFile.setLastModified(file.lastModified());
		}
		catch (IOException e)
		{
			// I/O failures are only printed, so callers get no sign that the output was not
			// written.
			e.printStackTrace();
		}
	}


	static BufferedImage createScaledImage(Image image, int width, int height)
	{
		// The result has no alpha channel, so transparency is lost, and the aspect ratio is not
		// kept: a 200x100 image becomes size x size.
		BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = scaledImage.createGraphics();
		graphics2D.setComposite(AlphaComposite.Src);
		graphics2D.drawImage(image, 0, 0, width, height, null);
		graphics2D.dispose();
		return scaledImage;
	}
}
