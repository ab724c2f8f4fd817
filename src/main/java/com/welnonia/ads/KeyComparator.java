/*
 * Orders objects by the Comparable keys a KeyExtractor pulls from them, and treats an extraction
 * failure as equal.
 */
package com.welnonia.ads;

import java.util.Comparator;

public class KeyComparator implements Comparator {
    public KeyExtractor keyExtractor;

    /**
     * Leaves keyExtractor null, so it must be assigned before compare is called.
     */
    public KeyComparator() {
    }

    public KeyComparator(KeyExtractor targetKey) {
        keyExtractor = targetKey;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object obj1, Object obj2) {
        int comparison = 0;
        try {
            Comparable key1, key2;
            key1 = (Comparable) keyExtractor.extract(obj1);
            key2 = (Comparable) keyExtractor.extract(obj2);
            comparison = key1.compareTo(key2);
        } catch (KeyExtractionException e) {
            comparison = 0;
        }
        return comparison;
    }
}
