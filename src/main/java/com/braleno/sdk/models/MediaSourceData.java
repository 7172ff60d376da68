package com.braleno.sdk.models;

import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VAST {@code <MediaFile type="...">url</MediaFile>} element.
 */
public class MediaSourceData {
    public final String type;
    public final String url;

    /**
     * Reads the element the parser is on, through its END_TAG.
     */
    public MediaSourceData(XmlPullParser parser) throws IOException, XmlPullParserException {
        type = XmlUtils.getAttribute(parser, "type");
        url = XmlUtils.readTextElement(parser, parser.getName());
    }
}
