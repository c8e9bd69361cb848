/*
 * Stand-in for the com.ibm.pvctools.ucp device-profile library, which no registry serves:
 * written from this project's callers, it reads UAProf RDF files (see README.md).
 */
package com.ibm.pvctools.ucp.uaprof;

import com.ibm.pvctools.ucp.Component;
import com.ibm.pvctools.ucp.IProvider;
import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Property;
import com.ibm.pvctools.ucp.Workspace;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A provider over the UAProf profiles in the folder named by the system property uaprof.dir
 * (by default stubs/uaprof): one file <key>.rdf per device.
 */
public class UAProfDevices implements IProvider {
    private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

    private TreeMap _profiles = new TreeMap();

    public static Workspace getWorkspace() throws Exception {
        File dir = new File(System.getProperty("uaprof.dir", "stubs/uaprof"));
        File[] files = dir.listFiles();
        if (files == null) {
            throw new FileNotFoundException("UAProf folder not found: " + dir.getAbsolutePath());
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        UAProfDevices devices = new UAProfDevices();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (name.endsWith(".rdf")) {
                String key = name.substring(0, name.length() - 4);
                Element root = factory.newDocumentBuilder().parse(files[i]).getDocumentElement();
                devices._profiles.put(key, readProfile(key, root));
            }
        }
        return new Workspace(devices);
    }

    private static Profile readProfile(String key, Element root) {
        Profile profile = new Profile(key);
        NodeList components = root.getElementsByTagNameNS("*", "component");
        for (int i = 0; i < components.getLength(); i++) {
            Iterator descs = children((Element) components.item(i), RDF, "Description").iterator();
            while (descs.hasNext()) {
                Element desc = (Element) descs.next();
                Component comp = new Component(desc.getAttributeNS(RDF, "ID"));
                Iterator props = children(desc, null, null).iterator();
                while (props.hasNext()) {
                    comp.getProperties().add(readProperty((Element) props.next()));
                }
                profile.getComponents().add(comp);
            }
        }
        return profile;
    }

    /** A literal's trimmed text, or the rdf:li texts of an rdf:Bag or rdf:Seq joined by ", ". */
    private static Property readProperty(Element prop) {
        String type = "Literal";
        String value = prop.getTextContent().trim();
        Iterator lists = children(prop, RDF, null).iterator();
        while (lists.hasNext()) {
            Element list = (Element) lists.next();
            if (list.getLocalName().equals("Bag") || list.getLocalName().equals("Seq")) {
                type = list.getLocalName();
                StringBuffer joined = new StringBuffer();
                Iterator items = children(list, RDF, "li").iterator();
                while (items.hasNext()) {
                    joined.append(((Element) items.next()).getTextContent().trim());
                    if (items.hasNext()) {
                        joined.append(", ");
                    }
                }
                value = joined.toString();
            }
        }
        return new Property(prop.getLocalName(), value, type);
    }

    /** The child elements of parent, where given only those of that namespace and local name. */
    private static List children(Element parent, String ns, String localName) {
        List result = new ArrayList();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (ns == null || ns.equals(n.getNamespaceURI()))
                    && (localName == null || localName.equals(n.getLocalName()))) {
                result.add(n);
            }
        }
        return result;
    }

    public Set getProfileKeys() {
        return _profiles.keySet();
    }

    /** The Vendor and Model of the HardwarePlatform component joined by a space, "" where it has neither. */
    public String getProfileDescription(String key) {
        Profile profile = getProfile(key);
        if (profile == null) {
            return null;
        }
        String vendor = "";
        String model = "";
        Iterator comps = profile.getComponents().iterator();
        while (comps.hasNext()) {
            Component comp = (Component) comps.next();
            if (!comp.getName().equals("HardwarePlatform")) {
                continue;
            }
            Iterator props = comp.getProperties().iterator();
            while (props.hasNext()) {
                Property prop = (Property) props.next();
                if (prop.getName().equals("Vendor")) {
                    vendor = prop.getValueString();
                } else if (prop.getName().equals("Model")) {
                    model = prop.getValueString();
                }
            }
        }
        return (vendor + " " + model).trim();
    }

    public Profile getProfile(String key) {
        return key == null ? null : (Profile) _profiles.get(key);
    }
}
