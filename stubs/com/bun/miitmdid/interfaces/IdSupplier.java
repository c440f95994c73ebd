// Stand-in for the MSA (mobile security alliance) OAID SDK's id supplier interface.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
