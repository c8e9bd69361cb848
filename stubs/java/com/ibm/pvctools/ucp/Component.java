/*
 * Stand-in for the com.ibm.pvctools.ucp device-profile library, which no registry serves:
 * written from this project's callers, it reads UAProf RDF files (see README.md).
 */
package com.ibm.pvctools.ucp;

import java.util.ArrayList;
import java.util.List;

public class Component {
    private String _name;
    private List _properties = new ArrayList();

    public Component(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    /** the properties in the file's order; the list itself, so the reader adds to it */
    public List getProperties() {
        return _properties;
    }
}
