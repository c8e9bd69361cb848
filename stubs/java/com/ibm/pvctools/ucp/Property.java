/*
 * Stand-in for the com.ibm.pvctools.ucp device-profile library, which no registry serves:
 * written from this project's callers, it reads UAProf RDF files (see README.md).
 */
package com.ibm.pvctools.ucp;

public class Property {
    private String _name;
    private String _value;
    private String _type;

    public Property(String name, String value, String type) {
        _name = name;
        _value = value;
        _type = type;
    }

    public String getName() {
        return _name;
    }

    public String getValueString() {
        return _value;
    }

    /** "Literal", "Bag" or "Seq" */
    public String getTypeString() {
        return _type;
    }
}
