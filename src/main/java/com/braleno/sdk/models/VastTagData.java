package com.braleno.sdk.models;

import android.util.Xml;

import com.braleno.sdk.util.XmlUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The parts of a VAST tag the video player uses: media files, the video's tracking events and
 * the click-through URL. Lists are null when the tag has none.
 */
public class VastTagData {
    public List<MediaSourceData> mediaFiles;
    public List<TrackingEvent> trackingEvents;
    public String clickThrough;

    public static VastTagData parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));

        VastTagData data = new VastTagData();
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("MediaFiles")) {
                data.mediaFiles = XmlUtils.readList(parser, "MediaFile", MediaSourceData.class);
            } else if (name.equals("TrackingEvents")) {
                data.trackingEvents = XmlUtils.readList(parser, "Tracking", TrackingEvent.class);
            } else if (name.equals("CompanionAds") || name.equals("NonLinearAds")) {
                // Their own tracking events would replace the video's (the Linear's).
                XmlUtils.skip(parser);
            } else if (name.equals("ClickThrough")) {
                data.clickThrough = XmlUtils.readTextElement(parser, name);
            }
        }
        return data;
    }
}
