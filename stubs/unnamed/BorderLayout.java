package unnamed;

/** Stands in for LWUIT's BorderLayout: one component a place ("Center", "South", ...). */
public class BorderLayout {
}
