/*
 * Keeps JSON name/value pairs in insertion order, parses them from text through a JSONTokener and
 * writes them back as JSON text in toString. Parsing and the tokener's nextValue call each other,
 * so nested objects and arrays share one read position. Parceling sends that text plus createdAt.
 * The typed getters fall back to the caller's default for null, missing or unconvertible values.
 */
package com.netease.antihijack.safe.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collection;
import java.util.Map;

public class JSONObject extends SyncMapBase<String, Object> {
    /**
     * Rebuilds by reparsing the parceled text, so numbers come back as BigDecimal and nested maps
     * as JSONObject.
     */
    public static final Parcelable.Creator<JSONObject> CREATOR = new ParcelCreator();
    public static final Object NULL = new NullValue();
    /**
     * Global switch read by every quote call: when set, slash is escaped too, and control or
     * non-ASCII characters become a fixed prefix plus four hex digits.
     */
    public static boolean escapeUnicode = false;
    /**
     * Creation time in milliseconds; ParcelCreator restores it, so a rebuilt object keeps the
     * sender's value.
     */
    public long createdAt = System.currentTimeMillis();

    public JSONObject() {
    }

    public JSONObject(String str) {
        this(new JSONTokener(str));
    }

    /**
     * Entries go straight into the backing map via SyncMapBase.putAll, bypassing the null-key
     * check in put.
     */
    public JSONObject(Map map) {
        this();
        super.putAll(map);
    }

    public JSONObject(JSONTokener jSONTokener) {
        this();
        try {
            // A leading '%' marks a URL-encoded source
            if (jSONTokener.next() == '%') {
                jSONTokener.decodeSource();
            }
            // Steps back to index 0 either way, so the brace test reads the first character;
            // %7B%22a%22%3A1%7D, for example, decodes to {"a":1} and is then parsed from its
            // brace.
            jSONTokener.back();
            if (jSONTokener.nextClean() != '{') {
                throw jSONTokener.syntaxError(text.cipher.StringDecoder.decode(""));
            }
            while (true) {
                char nextClean = jSONTokener.nextClean();
                if (nextClean == 0) {
                    throw jSONTokener.syntaxError(text.cipher.StringDecoder.decode(""));
                } else if (nextClean == '}') {
                    return;
                } else {
                    jSONTokener.back();
                    // Keys may be quoted or bare; a bare 42 is read as a BigDecimal and stored
                    // under its text.
                    String key = jSONTokener.nextValue().toString();
                    if (jSONTokener.nextClean() != ':') {
                        throw jSONTokener.syntaxError(text.cipher.StringDecoder.decode(""));
                    }
                    put(key, jSONTokener.nextValue());
                    char nextClean2 = jSONTokener.nextClean();
                    if (nextClean2 != ',') {
                        if (nextClean2 != '}') {
                            throw jSONTokener.syntaxError(text.cipher.StringDecoder.decode(""));
                        }
                        return;
                    } else if (jSONTokener.nextClean() == '}') {
                        return;
                    }
                    jSONTokener.back();
                }
            }
        } catch (ParseException e) {
            // Only ParseException is caught, and the object keeps the pairs read so far; a nested
            // object or array that failed has already handled its own error and been stored as it
            // stood.
            System.err.println(text.cipher.StringDecoder.decode("") + e.getMessage());
        }
    }

    /**
     * Rejects infinite and NaN Double or Float values, then trims trailing zeros of a plain
     * decimal: 1.500 becomes 1.5 and 2.0 becomes 2. Exponent forms such as 1.0E10 are left alone,
     * since stripping would eat exponent digits.
     */
    public static String numberToString(Number number) throws ArithmeticException {
        if ((number instanceof Double || number instanceof Float)
                && (Double.isInfinite(number.doubleValue()) || Double.isNaN(number.doubleValue()))) {
            throw new ArithmeticException(text.cipher.StringDecoder.decode(""));
        }
        String str = number.toString();
        if (str.indexOf('.') > 0 && str.indexOf('e') < 0 && str.indexOf('E') < 0) {
            while (str.endsWith("0")) {
                str = str.substring(0, str.length() - 1);
            }
            if (str.endsWith(".")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Escapes double quote and backslash always, and slash only under escapeUnicode; null or empty
     * input returns the decoder's result alone, without surrounding quotes.
     */
    public static String quote(String str) {
        if (str == null || str.length() == 0) {
            return text.cipher.StringDecoder.decode("");
        }
        int length = str.length();
        StringBuilder sb = new StringBuilder(length + 4);
        sb.append('\"');
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt == '\"' || charAt == '/' || charAt == '\\') {
                if (escapeUnicode || charAt != '/') {
                    sb.append('\\');
                }
                sb.append(charAt);
                continue;
            }
            switch (charAt) {
                case '\b':
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case '\t':
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case '\n':
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case '\f':
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case '\r':
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                default:
                    if (escapeUnicode && (charAt < ' ' || charAt >= 128)) {
                        // Pad the hex code and keep its last four digits
                        String hexString = text.cipher.StringDecoder.decode("") + Integer.toHexString(charAt);
                        sb.append(text.cipher.StringDecoder.decode(""));
                        // A char is at most 0xFFFF, so toHexString gives one to four digits and
                        // the last four keep them all.
                        sb.append(hexString.substring(hexString.length() - 4));
                    } else {
                        sb.append(charAt);
                    }
                    break;
            }
        }
        sb.append('\"');
        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A missing key or JSON null yields the default, since NULL.equals matches a Java null too;
     * non-Boolean values go through Boolean.parseBoolean, so a BigDecimal 1 gives false, not the
     * default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            Object value = get(key);
            if (NULL.equals(value)) {
                return defaultValue;
            }
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            return value != null ? Boolean.parseBoolean(value.toString()) : defaultValue;
        } catch (Exception e) {
            System.out.println(JSONObject.class + text.cipher.StringDecoder.decode("") + key + text.cipher.StringDecoder.decode(""));
            return defaultValue;
        }
    }

    /**
     * Other values are reparsed from their text: the string 2.5 gives 2.5, while abc throws
     * NumberFormatException and falls to the default.
     */
    public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) {
        try {
            Object value = get(key);
            if (NULL.equals(value)) {
                return defaultValue;
            }
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            }
            return value != null ? new BigDecimal(value.toString()) : defaultValue;
        } catch (Exception e) {
            System.out.println(JSONObject.class + text.cipher.StringDecoder.decode("") + key + text.cipher.StringDecoder.decode(""));
            return defaultValue;
        }
    }

    /**
     * A null inner default marks missing or unparsable values; longValue drops any fraction, so
     * 3.9 gives 3, and keeps only the low 64 bits of values too large for a long.
     */
    public long getLong(String key, long defaultValue) {
        BigDecimal bigDecimal = getBigDecimal(key, null);
        return bigDecimal != null ? bigDecimal.longValue() : defaultValue;
    }

    /**
     * Null keys are dropped, so keys stored through here are never null when toString calls
     * toString on them.
     */
    public Object put(String key, Object value) {
        if (key == null) {
            return null;
        }
        return super.put(key, value);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('{');
        boolean first = true;
        for (Object name : super.keySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            String key = name.toString();
            Object value = get(key);
            sb.append(quote(key));
            sb.append(':');
            // Must stay first: it matches a Java null as well as NULL, and later branches call
            // value.getClass, which would throw on null.
            if (NULL.equals(value)) {
                sb.append(NULL);
            } else if (value instanceof JSONObject) {
                sb.append(value.toString());
            } else if (value instanceof JSONArray) {
                sb.append(value.toString());
            } else if (value instanceof Boolean) {
                sb.append(value);
            } else if (value instanceof String) {
                sb.append(quote((String) value));
            } else if (value instanceof Number) {
                // An infinite or NaN Double or Float makes this throw ArithmeticException out of
                // toString and writeToParcel.
                sb.append(numberToString((Number) value));
            } else if (Map.class.isAssignableFrom(value.getClass())) {
                sb.append(new JSONObject((Map) value).toString());
            } else if (Collection.class.isAssignableFrom(value.getClass())) {
                sb.append(new JSONArray((Collection) value).toString());
            } else {
                sb.append(quote(value.toString()));
            }
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * Text then createdAt; createFromParcel reads them in this same order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(toString());
        parcel.writeLong(this.createdAt);
    }

    public static class ParcelCreator implements Parcelable.Creator<JSONObject> {
        public JSONObject createFromParcel(Parcel parcel) {
            JSONObject jSONObject = new JSONObject(parcel.readString());
            jSONObject.createdAt = parcel.readLong();
            return jSONObject;
        }

        public JSONObject[] newArray(int size) {
            return new JSONObject[size];
        }
    }

    /** Stands for a JSON null; equal to itself and to a Java null. */
    public static final class NullValue {
        private NullValue() {
        }

        public final Object clone() {
            return this;
        }

        /**
         * Also true for a Java null, so NULL.equals(value) covers both a stored JSON null and a
         * missing key.
         */
        public boolean equals(Object obj) {
            return obj == null || obj == this;
        }

        public String toString() {
            return text.cipher.StringDecoder.decode("");
        }
    }
}
