/*
 * Builds a Presence from the reader's current element by splitting the from attribute into jid and
 * resource. It then reads child elements for as long as nextEvent returns 2, turning the type
 * attribute and show text into a numeric availability and reading priority.
 */
package com.sydavan.api;

import java.io.IOException;

import unnamed.XmlReader;

public class Presence {
    public String jid;
    public String resource;
    public int priority;
    public int availability;

    public Presence()
    {
        availability= 0;
    }

    public static final Presence parse(XmlReader p) throws IOException
    {
        Presence pres = new Presence();
        String from = p.getAttribute("from");
        int pos = from.indexOf('/');
        // For example "a@b/phone" gives jid "a@b" and resource "phone"; with no slash, or a slash
        // at index 0, the whole string becomes the jid and the resource is empty.
        if (pos > 0) {
            pres.jid = from.substring(0, pos);
            pres.resource = from.substring(pos + 1);
        } else {
            pres.jid = from;
            pres.resource = "";
        }
        String type = p.getAttribute("type");
        String tag;
        if ((type != null) && ((type.equals("unavailable")) || (type.equals("error")))) {
            // Set before the children are read, so a later show element overwrites the 6.
            pres.availability = 6;
        }
        while(p.nextEvent() == 2)
        {
            tag = p.tagName;
            if (tag.equals("status")) p.getText();
            else if (tag.equals("show")) {
                String elementText = p.getText();
                if (elementText.equals("chat")) pres.availability = 1;
                else if (elementText.equals("dnd")) pres.availability = 3;
                else if (elementText.equals("away")) pres.availability = 4;
                else if (elementText.equals("xa")) pres.availability = 5;
                else pres.availability = 2;
            } else if (tag.equals("priority")) pres.priority = Integer.parseInt(p.getText());
            else p.skip();
        }
        if (pres.availability == 0) pres.availability = 2;
        return pres;
    }
}
