/*
 * Declares no members; the private constructor and final class block instances and subclasses.
 */
package com.ixnotro.ysdlna;

public final class ResourceIds {
    private ResourceIds() {}
}
