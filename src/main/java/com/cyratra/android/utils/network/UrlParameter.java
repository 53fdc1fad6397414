/*
 * Holds one key/value pair, with both parts converted to strings, and treats two pairs as equal
 * when their keys match, whatever their values.
 */
package com.cyratra.android.utils.network;

import android.text.TextUtils;

public class UrlParameter {
    String key;
    String value;

    /**
     * String.valueOf turns null into "null", so key and value are never null, and isValid is false
     * only for an empty key.
     */
    public UrlParameter(Object key, Object value) {
        this.key = String.valueOf(key);
        this.value = String.valueOf(value);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof UrlParameter) {
            // Comparing keys alone lets a pair with a new value match an existing entry with the
            // same key.
            return ((UrlParameter) obj).key.equals(key);
        }else {
            return super.equals(obj); // java default implementation
        }
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, which stays consistent with the key-only equals.
        return getClass().hashCode();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(key);
    }

}
