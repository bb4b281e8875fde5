package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Stands in for LWUIT's Image over an lcdui Image. */
public class Picture {
    public final Image image;

    private Picture(Image image) {
        this.image = image;
    }

    public static Picture fromResource(String name) throws IOException {
        return new Picture(Image.createImage(name));
    }

    public static Picture create(int width, int height) {
        return new Picture(Image.createImage(width, height));
    }

    public Graphics getGraphics() {
        return new Graphics(image.getGraphics());
    }
}
