/*
 * Checks the integration report that AMIntegrationChecker writes to the log. The core checks come
 * first, covering the permissions and the two SDK activities. Then each AdNetwork except UNKNOWN
 * gets a header line followed directly by that network's adapter status.
 */
package com.braleno.sdk;

import static com.braleno.sdk.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braleno.sdk.models.AdNetwork;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The integration report, core first, then one section per network. */
@RunWith(RobolectricTestRunner.class)
public class IntegrationCheckTest {

    @Test
    public void reportHasCoreAndOneSectionPerNetwork() throws Exception {
        TestSupport.resetSdk();
        // The report is produced without init, from a fresh host, and is read back through
        // ShadowLog.
        AMIntegrationChecker.validateIntegration(TestSupport.host());
        assertTrue(logged("android.permission.INTERNET: VERIFIED"));
        assertTrue(logged("android.permission.ACCESS_NETWORK_STATE: VERIFIED"));
        assertTrue(logged("com.braleno.sdk.AMActivity - VERIFIED"));
        assertTrue(logged("com.braleno.sdk.AMBrowser - VERIFIED"));
        // Only the messages logged under the BralenoSDK tag are kept, in log order, so that
        // indexOf and get(section + 1) below refer to neighbouring report lines.
        List<String> lines = ShadowLog.getLogsForTag("BralenoSDK").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        for (AdNetwork network : AdNetwork.values()) {
            if (network != AdNetwork.UNKNOWN) {
                // The header is the network's toString padded by five spaces and ten dashes on
                // each side; indexOf returns -1 when it is missing.
                int section = lines.indexOf("----------     " + network + "     ----------");
                assertTrue(network + " section", section >= 0);
                // The line right after the header must say MISSING when the enum's adapter is null
                // and VERIFIED otherwise, and the network name serves as the failure message.
                assertEquals(network.toString(), network.adapter == null ? "Adapter - MISSING"
                        : "Adapter - VERIFIED", lines.get(section + 1));
            }
        }
    }
}
