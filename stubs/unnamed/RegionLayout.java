package unnamed;

/** Stands in for LWUIT's BorderLayout, under another name. */
public class RegionLayout extends BorderLayout {
}
