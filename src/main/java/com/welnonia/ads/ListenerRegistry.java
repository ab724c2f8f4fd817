/*
 * Declares how to read, add, remove and set the listeners held by an owner.
 */
package com.welnonia.ads;

import java.util.List;

public interface ListenerRegistry {

    List<RegisteredListener> getListeners();

    void addListener(RegisteredListener listener);

    void removeListener(RegisteredListener listener);

    void setListener(RegisteredListener newListener);

}
