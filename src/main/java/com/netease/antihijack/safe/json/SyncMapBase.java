/*
 * Implements Map by passing each of its Map methods to one private synchronized LinkedHashMap, so
 * single operations lock that map and keys iterate in insertion order. Parcelable methods are left
 * to subclasses.
 */
package com.netease.antihijack.safe.json;

import android.os.Parcelable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class SyncMapBase<K, V> implements Map<K, V>, Parcelable {
    /**
     * The views from keySet, entrySet and values are backed by this map, so changes through them
     * change the stored entries.
     */
    private final Map<K, V> map = Collections.synchronizedMap(new LinkedHashMap<>());

    public void clear() {
        this.map.clear();
    }

    public boolean containsKey(Object obj) {
        return this.map.containsKey(obj);
    }

    public boolean containsValue(Object obj) {
        return this.map.containsValue(obj);
    }

    public Set<Map.Entry<K, V>> entrySet() {
        return this.map.entrySet();
    }

    public V get(Object obj) {
        return this.map.get(obj);
    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    public Set<K> keySet() {
        return this.map.keySet();
    }

    public V put(K k, V v) {
        return this.map.put(k, v);
    }

    public void putAll(Map<? extends K, ? extends V> map2) {
        this.map.putAll(map2);
    }

    public V remove(Object obj) {
        return this.map.remove(obj);
    }

    public int size() {
        return this.map.size();
    }

    public Collection<V> values() {
        return this.map.values();
    }
}
