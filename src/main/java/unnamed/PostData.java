package unnamed;

/** One Sydavan post as the service sends it. */
public class PostData {
    /**
     * The fields are final, so a new reply count arrives as a new PostData.
     */
    public final int id, replies;
    public final String author, text;

    public PostData(int id, int replies, String author, String text) {
        this.id = id;
        this.replies = replies;
        this.author = author;
        this.text = text;
    }
}
