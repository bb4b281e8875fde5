package unnamed;

/** Stands in for LWUIT's Style: the colour b, set with a(colour); lcdui draws the rest itself. */
public class Style {
    public int b;

    public void a(int colour) {
        b = colour;
    }

    public void b(int top, int bottom, int left, int right) {
    }
}
