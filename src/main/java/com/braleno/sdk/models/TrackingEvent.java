package com.braleno.sdk.models;

import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A VAST {@code <Tracking event="...">url</Tracking>} element.
 */
public class TrackingEvent {
    public final String event;
    public final String url;

    /**
     * Reads the element the parser is on, through its END_TAG.
     */
    public TrackingEvent(XmlPullParser parser) throws IOException, XmlPullParserException {
        event = XmlUtils.getAttribute(parser, "event");
        url = XmlUtils.readTextElement(parser, parser.getName());
    }
}
