/*
 * Holds a JSON array as a plain list, filled from a collection or parsed from a JSONTokener whose
 * nextValue supplies each element, recursing into nested values.
 */
package com.netease.antihijack.safe.json;

import java.util.ArrayList;
import java.util.Collection;

public class JSONArray extends ArrayList {
    public JSONArray() {
    }

    public JSONArray(Collection collection) {
        super(collection);
    }

    /**
     * Accepts [], [a,b] and a trailing comma as in [a,b,]; any failure is printed to stderr and
     * the list keeps the elements read so far.
     */
    public JSONArray(JSONTokener jSONTokener) {
        this();
        try {
            if (jSONTokener.nextClean() != '[') {
                throw jSONTokener.syntaxError(text.cipher.StringDecoder.decode(""));
            } else if (jSONTokener.nextClean() != ']') {
                while (true) {
                    // Un-reads the character peeked before the loop or after a comma, so nextValue
                    // starts on it.
                    jSONTokener.back();
                    add(jSONTokener.nextValue());
                    char nextClean = jSONTokener.nextClean();
                    if (nextClean != ',') {
                        if (nextClean != ']') {
                            throw jSONTokener.syntaxError(text.cipher.StringDecoder.decode(""));
                        }
                        return;
                    } else if (jSONTokener.nextClean() == ']') {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            System.err.println(text.cipher.StringDecoder.decode("") + e.getMessage());
        }
    }
}
