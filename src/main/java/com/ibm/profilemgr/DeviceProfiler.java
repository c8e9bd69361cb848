/*
 * Builds, from the workspace provider, a lookup from readable profile descriptions to profile
 * keys, optionally limited to a set of allowed keys, and answers lookups in either direction. The
 * constructors fetch the provider first and then fill the description map and array once. Every
 * later lookup reads that shared state, so the list of descriptions is fixed at construction time.
 * viewProfile turns a description into a key, loads that profile and hands it to ProfileViewer for
 * display. main and getTestMap exercise this with a fixed key filter and an SWT event loop.
 */
package com.ibm.profilemgr;

import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.uaprof.UAProfDevices;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DeviceProfiler {

    private IProvider _provider = null;
    /**
     * Maps description to key; because put overwrites, a description shared by several keys keeps
     * only the key seen last while iterating.
     */
    private HashMap _desc2key = null;
    /**
     * Snapshot of the map's descriptions taken in the constructor, in HashMap iteration order
     * rather than sorted.
     */
    private String[] _deviceDescriptions = null;

    public DeviceProfiler() throws Exception {
        // A null filter makes initMappings accept every key the provider reports.
        this(null);
    }

    public DeviceProfiler(HashMap includeKeys) throws Exception {
        // The provider must be assigned before initMappings runs, since that method reads it.
        _provider = UAProfDevices.getWorkspace().getProvider();
        _desc2key = new HashMap();
        _deviceDescriptions = initMappings(includeKeys);
    }

    /**
     * Note: If a profile does not have a description the key is used 
     * as the description. We assume that every key is unique, but not necessarilly 
     * every description.
     * 
     * @param includeKeys Only keys that are contained in this HashMap will be used.
     * @return the descriptions of all mapped profiles
     */
    private String[] initMappings(HashMap includeKeys) {
        Set keySet = _provider.getProfileKeys();
        Iterator itK = keySet.iterator();
        while (itK.hasNext()) {
            String key = (String) itK.next();
            // The filter test uses get() == null, so an entry whose value is null counts as
            // absent; a null filter skips the test entirely.
            if (includeKeys != null && includeKeys.get(key) == null) {
                continue;
            }
            String description = _provider.getProfileDescription(key);
            if (description == null || description.equals("")) {
                // Example: key "k1" with description "" is listed under "k1".
                description = key;
            }
            _desc2key.put(description, key);
        }
        Set descSet = _desc2key.keySet();
        // Length equals the number of distinct descriptions, which can be smaller than the number
        // of accepted keys.
        String descriptions[] = new String[descSet.size()];
        int i=0;
        for (Iterator itD = descSet.iterator(); itD.hasNext(); ) {
            descriptions[i++] = (String) itD.next();
        }
        return descriptions;
    }
    
    public String[] getDeviceDescriptions() {
        return _deviceDescriptions;
    }
    
    public IProvider getProvider() {
        return _provider;
    }
    
    /**
     * Returns false and prints to stderr when no profile is found; otherwise the viewer builds its
     * own window, so true only means the profile loaded.
     */
    public boolean viewProfile(Composite parent, String desc, Locale locale) {
        // A description not in the map yields a null key, which is passed on to the provider
        // unchanged.
        String key = (String) _desc2key.get(desc);
        Profile prof = _provider.getProfile(key);
        if (prof == null) {
            System.err.println("Device profile not found for: " + desc);
            return false;
        }
        new ProfileViewer(parent, prof, locale);
        return true;
    }
    
    public String getKeyByDescription(String desc) {
        return (String) _desc2key.get(desc);
    }
    
    /**
     * Reads the provider directly, so unlike the mapping this can return null or an empty string
     * instead of falling back to the key.
     */
    public String getDescriptionByKey(String key) {
        return _provider.getProfileDescription(key);
    }
    
    public Profile getProfile4desc(String desc) {
        String key = getKeyByDescription(desc);
        return _provider.getProfile(key);
    }

    public Profile getProfile4Key(String key) {
        return _provider.getProfile(key);
    }
    
    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        
        //restrict the profiler to the devices from the test map
        HashMap goodKeys = getTestMap();

        try {
            DeviceProfiler dp = new DeviceProfiler(goodKeys);
            shell.setText("test profile");
            shell.open();

            dp.viewProfile(shell, "Microsoft Internet Explorer", Locale.ENGLISH);
            // Dispatch pending events and sleep when none remain, until the window is closed.
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch())
                display.sleep();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static HashMap getTestMap() {
        HashMap supportedDeviceKeys = null;
        final StringTokenizer tok = new StringTokenizer(
            " Alcatel_BF4_2_0 Alcatel_BF5_1_0 Alcatel_OT512 Alcatel_OT715 Alcatel_OneTouch Ericsson_P800"
                +" Ericsson_R280LX Ericsson_R320 Ericsson_R380 Ericsson_R520 Ericsson_R600 Ericsson_T39 "
                +" Ericsson_T65 HP_Jornada_525 HP_Jornada_548 HP_Jornada_550 HP_Jornada_720 "
                +" Handspring_Treo_180 Handspring_Treo_300 IPAQ_PocketPC_H3135 IPAQ_PocketPC_H3635 "
                +" IPAQ_PocketPC_H3800 "
                +" IPAQ_PocketPC_H3970 Kyocera_7135 MSIE Mitsubishi_MA "
                +" Mitsubishi_T250 Motorola_L7389 Motorola_i1000plus N3590 NEC_21i Netscape Nokia_3320 "
                +" Nokia_3360 Nokia_3510 Nokia_3510i Nokia_3590 Nokia_3650 Nokia_6310 Nokia_6310i "
                +" Nokia_6340 Nokia_6510 Nokia_6590 Nokia_6610 Nokia_7210 Nokia_7650 Nokia_8310 Nokia_8390 "
                +" Nokia_8910 Openwave_Generic_CP Openwave_Generic_NF PGD67R1 PGD87R1 Palm_IIIc "
                +" Palm_M100 Palm_M500 Palm_M505 Palm_VII Panasonic_GD67R1 Samsung_Duette Sanyo_5300 "
                +" Sanyo_6400 Sanyo_7200 Sanyo_SCP_4900 Sharp_Zaurus Siemens_S45 Sony_CMD_Z5 T68R201 "
                +" T68R301 T68R401 T68R501 Toshiba_E570 Toshiba_E740"
            );

        //Alphabetical list of the devices that we wish to use.
        int keynum = tok.countTokens();
        if (keynum > 0) {
            // Capacity is twice the token count, e.g. 10 tokens give 20, so filling the map stays
            // under the default 0.75 load factor.
            supportedDeviceKeys = new HashMap(keynum*2);
            while(tok.hasMoreTokens()) {
                String key = tok.nextToken();
                // Each key maps to itself, so the value is non-null and passes the get() test in
                // initMappings.
                supportedDeviceKeys.put(key, key);
            }
        }
        // Null when the string has no tokens, which the constructor treats as no filter.
        return supportedDeviceKeys;
    }
}
