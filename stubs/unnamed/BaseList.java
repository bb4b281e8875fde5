package unnamed;

import com.sun.lwuit.List;

/** Stands in for LWUIT's List, under another name. */
public class BaseList extends List {
}
