/*
 * Wraps kxml2's pull parser to step through start and end tags, reporting parse errors as
 * IOException so callers handle one exception type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the XMPP stream tag by tag, over kxml2. */
public class XmlReader {
    private final KXmlParser parser = new KXmlParser();
    public String tagName;

    public XmlReader(InputStream in) throws IOException {
        try {
            parser.setInput(new InputStreamReader(in, "UTF-8"));
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        }
    }

    public String getAttribute(String name) {
        // A null namespace matches the attribute by name alone.
        return parser.getAttributeValue(null, name);
    }

    /** Goes on past text to the next start tag (2), end tag (3) or the end of the stream (1). */
    public int nextEvent() throws IOException {
        try {
            int event;
            do {
                event = parser.next();
            } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG
                    && event != XmlPullParser.END_DOCUMENT);
            // Null at the end of the document, since only tags have names.
            tagName = parser.getName();
            return event;
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        }
    }

    public String getText() throws IOException {
        try {
            // Needs a start tag to be current; returns its text and leaves the parser on the
            // matching end tag.
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        }
    }

    public void skip() throws IOException {
        try {
            // Needs a start tag to be current; moves to its matching end tag, past all children.
            parser.skipSubTree();
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        }
    }
}
