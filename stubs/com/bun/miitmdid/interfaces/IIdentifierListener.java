// Stand-in for the MSA (mobile security alliance) OAID SDK's listener interface.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
