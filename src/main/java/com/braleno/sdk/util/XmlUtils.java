/*
 * Helpers for pull-parsing XML: skipping a subtree, reading attributes and simple text elements,
 * and collecting repeated child elements into TrackingEvent or MediaSourceData objects. Each
 * helper expects the parser at a particular event and leaves it at a known one, and readList
 * relies on this to walk a parent's children.
 */
package com.braleno.sdk.util;

import android.text.TextUtils;

import com.braleno.sdk.models.MediaSourceData;
import com.braleno.sdk.models.TrackingEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils {

    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The parser must be on a START_TAG and ends on the matching END_TAG. For <a><b/></a>,
        // depth goes from 1 to 2 at <b>, back to 1 at </b>, and to 0 at </a>.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException("Failed to skip " + parser.getName() + " tag: not a START_TAG");
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    public static int getIntAttribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // A missing or empty attribute gives -1, and a non-numeric one throws
        // NumberFormatException from Integer.valueOf.
        return !TextUtils.isEmpty(value) ? Integer.valueOf(value) : -1;
    }

    public static String getAttribute(XmlPullParser parser, String attributeName) throws IOException, XmlPullParserException {
        return parser.getAttributeValue(null, attributeName);
    }

    /**
     * Starts on the element's START_TAG and must end on its END_TAG; otherwise require throws
     * XmlPullParserException.
     */
    public static String readTextElement(XmlPullParser parser, String tagName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tagName);
        String value = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, tagName);
        return value;
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        // Text is trimmed and the parser moves to the following tag. For an empty element such as
        // <x/>, the next event is already the END_TAG, so null is returned.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText().trim();
            parser.nextTag();
        }
        return result;
    }

    public static <T> List<T> readList(XmlPullParser parser, String objectName, Class<T> clazz) throws IOException, XmlPullParserException {
        List<T> result = new ArrayList<>();

        // The loop stops at the first END_TAG it reads. Each matching child must therefore be read
        // through its end tag by its constructor, and any other child is skipped whole.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equalsIgnoreCase(objectName)) {

                T object = null;
                // Only TrackingEvent and MediaSourceData are supported, and any other class makes
                // the whole call return null.
                if (clazz.getName().equals(TrackingEvent.class.getName())) {
                    object = (T) new TrackingEvent(parser);
                } else if (clazz.getName().equals(MediaSourceData.class.getName())) {
                    object = (T) new MediaSourceData(parser);
                } else {
                    Logger.log(XmlUtils.class.getSimpleName(), "Unknown array type: " + name);
                    return null;
                }
                if (object != null) {
                    result.add(object);
                } else {
                    Logger.log(XmlUtils.class.getSimpleName(), "Empty array object: " + name + " (" + result.size() + ")");
                }
            } else {
                skip(parser);
            }
        }
        // An empty list is returned as null, so callers get null both when there are no matching
        // children and when the type is unsupported.
        if (result.size() == 0) {
            result = null;
        }
        return result;
    }

}
