/*
 * Stand-in for the com.ibm.pvctools.ucp device-profile library, which no registry serves:
 * written from this project's callers, it reads UAProf RDF files (see README.md).
 */
package com.ibm.pvctools.ucp;

public class Workspace {
    private IProvider _provider;

    public Workspace(IProvider provider) {
        _provider = provider;
    }

    public IProvider getProvider() {
        return _provider;
    }
}
