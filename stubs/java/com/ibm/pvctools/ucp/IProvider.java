/*
 * Stand-in for the com.ibm.pvctools.ucp device-profile library, which no registry serves:
 * written from this project's callers, it reads UAProf RDF files (see README.md).
 */
package com.ibm.pvctools.ucp;

import java.util.Set;

public interface IProvider {
    Set getProfileKeys();

    /** null for a key the provider does not hold */
    String getProfileDescription(String key);

    /** null for a key the provider does not hold */
    Profile getProfile(String key);
}
