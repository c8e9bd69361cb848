/*
 * Checks DeviceProfiler against the UAProf profiles the provider reads. The no-argument
 * constructor lists a description for every profile, while one built from getTestMap lists only
 * part of them. Look-ups are checked both ways between descriptions, keys and Profile objects, and
 * an unknown name gives null.
 */
package com.ibm.profilemgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;

import java.util.Arrays;

import org.junit.Test;

/** The description mapping and look-ups, on the profiles in stubs/uaprof. */
public class DeviceProfilerTest {

    /**
     * Sorts a clone, so the array from getDeviceDescriptions is left as returned and the
     * comparison does not depend on its order.
     */
    private static String[] sorted(String[] descriptions) {
        String[] copy = (String[]) descriptions.clone();
        Arrays.sort(copy);
        return copy;
    }

    @Test
    public void listsEveryProfileOrOnlyTheIncludedKeys() throws Exception {
        // Four profiles give four descriptions; the map from getTestMap leaves out Nokia 7110, so
        // that listing has three.
        assertArrayEquals(new String[] {"Microsoft Internet Explorer", "Nokia 6310i", "Nokia 7110", "Openwave_Generic_NF"},
            sorted(new DeviceProfiler().getDeviceDescriptions()));
        assertArrayEquals(new String[] {"Microsoft Internet Explorer", "Nokia 6310i", "Openwave_Generic_NF"},
            sorted(new DeviceProfiler(DeviceProfiler.getTestMap()).getDeviceDescriptions()));
    }

    @Test
    public void looksProfilesUpByDescriptionAndKey() throws Exception {
        DeviceProfiler dp = new DeviceProfiler(DeviceProfiler.getTestMap());
        assertEquals("MSIE", dp.getKeyByDescription("Microsoft Internet Explorer"));
        Profile msie = dp.getProfile4desc("Microsoft Internet Explorer");
        assertEquals("MSIE", msie.getName());
        // Components come back in a fixed order, HardwarePlatform at index 0 and BrowserUA at 1.
        assertEquals("HardwarePlatform", ((Component) msie.getComponents().get(0)).getName());
        assertEquals("BrowserUA", ((Component) msie.getComponents().get(1)).getName());

        Component browser = (Component) dp.getProfile4Key("Nokia_6310i").getComponents().get(1);
        Property accept = (Property) browser.getProperties().get(1);
        assertEquals("CcppAccept", accept.getName());
        // A Bag property's items come back as one string joined by ", ", typed Bag.
        assertEquals("text/vnd.wap.wml, image/vnd.wap.wbmp", accept.getValueString());
        assertEquals("Bag", accept.getTypeString());

        // no description: the provider says "", the listing uses the key
        assertEquals("", dp.getDescriptionByKey("Openwave_Generic_NF"));
        assertEquals("Openwave_Generic_NF", dp.getKeyByDescription("Openwave_Generic_NF"));

        // An unknown description gives null from both look-ups rather than an exception.
        assertNull(dp.getKeyByDescription("No such device"));
        assertNull(dp.getProfile4desc("No such device"));
    }
}
