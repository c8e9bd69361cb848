/*
 * Stand-in for the com.ibm.pvctools.ucp device-profile library, which no registry serves:
 * written from this project's callers, it reads UAProf RDF files (see README.md).
 */
package com.ibm.pvctools.ucp;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private String _name;
    private List _components = new ArrayList();

    public Profile(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    /** the components in the file's order; the list itself, so the reader adds to it */
    public List getComponents() {
        return _components;
    }
}
