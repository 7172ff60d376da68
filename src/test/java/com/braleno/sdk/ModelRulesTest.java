/*
 * Checks the parsing and lookup rules of the SDK's models against small inline inputs, with no
 * network and no SDK init. Each test builds its own input, such as single-quoted JSON or a short
 * VAST document, or calls static lookups. Many fields are then joined into one string, so a single
 * assertion covers them all. The auto-load test changes process-wide SDK state and empties the set
 * again at the end, because the set outlives the test.
 */
package com.braleno.sdk;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.braleno.sdk.AMSDK.GdprConsent;
import com.braleno.sdk.models.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

/** The model rules the SDK rests on: both server responses, VAST, name and value lookups, the auto-load set. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void settingsAndAdResponsesParse() throws Exception {
        // The second setting is an empty object and the second network has no settings key; the
        // asserts expect a null adType for the first and an empty, not null, settings array for
        // the second.
        InitResponse settings = new InitResponse("{'appKey':'K','networks':[{'name':'admob','appId':'a',"
                + "'settings':[{'placementId':'p','adType':'BANNER'},{}]},{'name':'tapjoy'}]}");
        InitResponse.NetworkConfig admob = settings.networks[0];
        // Concatenating with "" turns a null enum into the text "null" so String.join can take it;
        // admob.appKey is null because that network entry has no appKey.
        assertEquals("K a null p BANNER null", String.join(" ", settings.appKey, admob.appId, admob.appKey,
                admob.settings[0].placementId, "" + admob.settings[0].adType, "" + admob.settings[1].adType));
        assertEquals(0, settings.networks[1].settings.length);

        AdResponse ads = new AdResponse("{'networks':[{'name':'admob','type':'BANNER'},{'name':'x','type':"
                + "'REWARDED_VIDEO','source':'API','placementId':'p','rewardName':'coins','rewardAmount':'10',"
                + "'fallbackType':'uid','creative':{'markup':'<p>'},'content':{'html':'h'},"
                + "'bidInfo':{'type':'HEADER_BIDDING','payload':'{}'}}]}");
        AdResponse.MediationNetwork plain = ads.networks[0];
        // An entry with only name and type still gets non-null creative and bidInfo objects,
        // source falls back to MEDIATION, and absent strings stay null.
        assertEquals("BANNER MEDIATION null null", plain.type + " " + plain.source + " " + plain.placementId + " "
                + plain.creative.markup);
        assertFalse(plain.bidInfo.isType(AdResponse.BidType.HEADER_BIDDING));

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ads.networks[1], 0);
        // Rewinding to 0 makes readParcelable start at the written data instead of past its end.
        parcel.setDataPosition(0);
        AdResponse.MediationNetwork api = parcel.readParcelable(AdResponse.MediationNetwork.class.getClassLoader());
        // Every field, including the nested creative, content and bidInfo, must survive the parcel
        // round trip, and rewardAmount stays the string "10".
        assertEquals("API p coins 10 uid <p> h {}", String.join(" ", "" + api.source, api.placementId, api.rewardName,
                api.rewardAmount, api.fallbackType, api.creative.markup, api.content.html, api.bidInfo.payload));
        assertTrue(api.bidInfo.isType(AdResponse.BidType.HEADER_BIDDING));
    }

    @Test
    public void vastTagParses() throws Exception {
        VastTagData vast = VastTagData.parse("<VAST><Ad><Linear><TrackingEvents>\n"
                + " <Tracking event='start'>https://t/s</Tracking>\n <Tracking event='complete'><![CDATA[ https://t/c ]]>"
                + "</Tracking></TrackingEvents><VideoClicks><ClickThrough>https://land</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile type='video/mp4'>https://m/a.mp4</MediaFile></MediaFiles></Linear><CompanionAds>"
                + "<Companion><TrackingEvents><Tracking event='creativeView'>https://t/v</Tracking></TrackingEvents>"
                + "</Companion></CompanionAds></Ad></VAST>");
        assertEquals("video/mp4 https://m/a.mp4", vast.mediaFiles.get(0).type + " " + vast.mediaFiles.get(0).url);
        // There are three Tracking elements, but only the two under Linear count; the companion's
        // creativeView is left out.
        assertEquals(2, vast.trackingEvents.size());
        // The CDATA text has spaces on both sides, so the expected URL shows the value is trimmed.
        assertEquals("complete https://t/c", vast.trackingEvents.get(1).event + " " + vast.trackingEvents.get(1).url);
        assertEquals("https://land", vast.clickThrough);
        // A mismatched closing tag must surface as XmlPullParserException rather than as a partial
        // result.
        assertThrows(XmlPullParserException.class, () -> VastTagData.parse("<VAST><MediaFiles></Media></VAST>"));
    }

    @Test
    public void lookupsGiveUnknownForAnUnknownKey() {
        assertEquals(AdNetwork.UNITY_ADS, AdNetwork.forName("unityads"));
        // Unknown names and null both map to UNKNOWN instead of throwing.
        assertEquals(AdNetwork.UNKNOWN, AdNetwork.forName("nope"));
        assertEquals(AdNetwork.UNKNOWN, AdNetwork.forName(null));
        // Traced: -1 gives NOT_REQUIRED, 1 gives AGREE and 2 gives DISAGREE, while 5 matches none
        // and falls back to UNKNOWN.
        assertEquals(Arrays.asList(GdprConsent.NOT_REQUIRED, GdprConsent.AGREE, GdprConsent.DISAGREE, GdprConsent.UNKNOWN),
                Arrays.asList(GdprConsent.getByValue(-1), GdprConsent.getByValue(1), GdprConsent.getByValue(2),
                        GdprConsent.getByValue(5)));
    }

    @Test
    public void autoLoadSetRules() {
        AMSDK.setAutoLoad(AdType.BANNER, AdType.INTERSTITIAL);
        // The varargs form replaces the whole set, so BANNER and INTERSTITIAL from the line above
        // are gone.
        AMSDK.setAutoLoad(AdType.REWARDED_VIDEO);
        assertAutoLoad(AdType.REWARDED_VIDEO);
        // The type-and-flag form adds one type to the current set, and a null type is ignored
        // without error.
        AMSDK.setAutoLoad(AdType.BANNER, true);
        AMSDK.setAutoLoad(null, true);
        // BANNER was added after REWARDED_VIDEO yet comes first, so the getter's order does not
        // follow insertion order.
        assertAutoLoad(AdType.BANNER, AdType.REWARDED_VIDEO);
        // An empty call clears the process-wide set, so later tests start without auto-load.
        AMSDK.setAutoLoad();
    }

    /**
     * Compares as lists, so both order and the number of entries matter.
     */
    private static void assertAutoLoad(AdType... types) {
        assertEquals(Arrays.asList(types), Arrays.asList(AMSDK.getAdTypesWithAutoLoad()));
    }
}
