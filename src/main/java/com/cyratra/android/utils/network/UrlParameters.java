package com.cyratra.android.utils.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters in the order they were added; a key appears once.
 */
public class UrlParameters {
    protected List<UrlParameter> parameters = new ArrayList<>();

    /**
     * Invalid parameters are dropped; a parameter with a key already present replaces it in place.
     */
    public void add(UrlParameter parameter) {
        if (!parameter.isValid()) {
            return;
        }
        int index = parameters.indexOf(parameter);
        if (index >= 0) {
            parameters.set(index, parameter);
        } else {
            parameters.add(parameter);
        }
    }

    /**
     * key=value pairs joined by '&', e.g. a=1&b=x.
     */
    @Override
    public String toString() {
        StringBuilder value = new StringBuilder();
        for (UrlParameter param : parameters) {
            if (value.length() > 0) {
                value.append("&");
            }
            value.append(param.key).append("=").append(param.value);
        }
        return value.toString();
    }
}
