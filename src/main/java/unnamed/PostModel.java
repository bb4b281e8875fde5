package unnamed;

/** What the connection calls on the Sydavan post list. */
public interface PostModel {
    /**
     * Both methods are called on the connection's reader thread, not the UI thread.
     */
    void addPost(PostData post);

    /** Any other message from the service. */
    void showMessage(String message);
}
