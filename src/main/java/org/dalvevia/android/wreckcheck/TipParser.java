/*
 * Downloads an RSS feed and returns one string per item element, streaming the XML with a pull
 * parser. The loop walks tags in document order, holding the latest description text in a local
 * variable that is reset when an item opens and appended when it closes. I/O and parse errors are
 * rethrown as unchecked exceptions, and the stream is closed in a finally block.
 */
package org.dalvevia.android.wreckcheck;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TipParser {
    private static final String ITEM        = "item";
    private static final String TITLE       = "title";
    private static final String DESCRIPTION = "description";

    // Collects the description of every RSS item in the feed.
    public List<String> downloadRss(URL rss) {
        List<String> tips = new ArrayList<String>();
        String description = null;
        InputStream is = null;
        try {
            is = (InputStream)rss.getContent();
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect it from the document itself.
            parser.setInput(is, null);
            int event = parser.getEventType();
            boolean finishedParsing = false;
            while(event != XmlPullParser.END_DOCUMENT && !finishedParsing) {
                switch(event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if(name.equalsIgnoreCase(TITLE)) {
                            // After nextText the parser sits on the element's end tag, so the next
                            // call to next() skips past it.
                            parser.nextText();
                        }
                        else if (name.equalsIgnoreCase(DESCRIPTION))  {
                            description = parser.nextText();
                        }
                        else if (name.equalsIgnoreCase(ITEM)) {
                            // Clearing here keeps the channel's own description from being
                            // credited to the first item.
                            description = null;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(parser.getName().equalsIgnoreCase(ITEM)) {
                            // Adds the item's own description, or null if it has none (it is
                            // cleared at each item's start).
                            tips.add(description);
                        }
                        break;
                }
                event = parser.next();
            }
            is.close();
        } catch (IOException e) {
            // Wrapping means callers see a RuntimeException and receive no partial list.
            throw new RuntimeException(e);
        } catch (XmlPullParserException e) {
            throw new RuntimeException(e);
        } finally {
            // The stream is null when getContent threw before assigning it.
            if (is!=null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
        return tips;
    }
}
