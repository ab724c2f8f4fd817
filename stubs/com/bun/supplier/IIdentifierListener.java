// Stand-in for the MSA OAID SDK (com.bun.supplier): no registry serves it.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
