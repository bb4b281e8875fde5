package unnamed;

/** The Sydavan avatar of the contact with this jid. */
public class ResourceInfo extends Avatar {
    /**
     * The only field XmppConnection sets: the post's author as the service sends it.
     */
    public String jid;
}
