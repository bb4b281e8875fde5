package unnamed;

/** Stands in for LWUIT's Command: a named choice with the id its listener checks. */
public class Command {
    public final String name;
    public final int id;

    public Command(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
