/*
 * Maps keys to values held only through weak references, so a value can be collected while its key
 * stays. Cleared entries are removed lazily: get drops an entry whose value is gone, and every
 * tenth put sweeps all keys through get. size and keySet can still count cleared entries until
 * then.
 */
package com.braleno.sdk.util;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Strong keys with weak values
 *
 * @param <K> key
 * @param <V> value
 */
public class WeakValueCache<K, V> {
    private int putCount = 0;
    private HashMap<K, WeakReference<V>> map = new HashMap<>();

    public int size() {
        return map.size();
    }

    public V get(K key) {
        V res = null;
        WeakReference<V> wValue = map.get(key);
        if (wValue != null) {
            res = wValue.get();

            if (res == null)
                map.remove(key);
        }
        return res;
    }

    public Object put(K key, V value) {
        putCount++;
        if (putCount >= 10) {

            putCount = 0;
            evictCleared();
        }

        WeakReference<V> wValue = new WeakReference<>(value);
        // Returns the previous WeakReference for the key, not the value it held, or null if there
        // was none.
        return map.put(key, wValue);
    }

    // Clean up
    private void evictCleared() {
        // Keys are copied first, because get removes entries and that would break iteration over
        // the live key set.
        for (K key : new ArrayList<>(keySet())) {
            // Call getter to remove if value is already gc
            get(key);
        }
    }

    @NonNull
    public Set<K> keySet() {
        return map.keySet();
    }
}
