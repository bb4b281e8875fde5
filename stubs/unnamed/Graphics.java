package unnamed;

/** Stands in for LWUIT's Graphics over an lcdui Graphics. */
public class Graphics {
    private final javax.microedition.lcdui.Graphics g;

    Graphics(javax.microedition.lcdui.Graphics g) {
        this.g = g;
    }

    public void drawPicture(Picture p, int x, int y) {
        g.drawImage(p.image, x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }
}
