package unnamed;

/** What a roster item shows of the contact beside its presence. */
public class Avatar {
}
