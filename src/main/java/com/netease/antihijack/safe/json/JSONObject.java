package com.netease.antihijack.safe.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Collection;
import java.util.Map;

public class JSONObject extends SyncMapBase<String, Object> {
    public static final Parcelable.Creator<JSONObject> CREATOR = new ParcelCreator();
    public static final Object NULL = new NullValue();
    public static boolean escapeUnicode = false;
    public long createdAt = System.currentTimeMillis();

    public JSONObject() {
    }

    public JSONObject(String str) {
        this(new JSONTokener(str));
    }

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
                    String obj = jSONTokener.nextValue().toString();
                    if (jSONTokener.nextClean() != ':') {
                        throw jSONTokener.syntaxError(text.cipher.StringDecoder.decode(""));
                    }
                    put(obj, jSONTokener.nextValue());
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
            System.err.println(text.cipher.StringDecoder.decode("") + e.getMessage());
        }
    }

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
                case 8:
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case 9:
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case 10:
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case 12:
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                case 13:
                    sb.append(text.cipher.StringDecoder.decode(""));
                    break;
                default:
                    if (escapeUnicode && (charAt < ' ' || charAt >= 128)) {
                        // Pad the hex code and keep its last four digits
                        String hexString = text.cipher.StringDecoder.decode("") + Integer.toHexString(charAt);
                        sb.append(text.cipher.StringDecoder.decode(""));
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

    public boolean getBoolean(String str, boolean z) {
        try {
            Object obj = get(str);
            if (NULL.equals(obj)) {
                return z;
            }
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
            return obj != null ? Boolean.parseBoolean(obj.toString()) : z;
        } catch (Exception e) {
            System.out.println(JSONObject.class + text.cipher.StringDecoder.decode("") + str + text.cipher.StringDecoder.decode(""));
            return z;
        }
    }

    public BigDecimal getBigDecimal(String str, BigDecimal bigDecimal) {
        try {
            Object obj = get(str);
            if (NULL.equals(obj)) {
                return bigDecimal;
            }
            if (obj instanceof BigDecimal) {
                return (BigDecimal) obj;
            }
            return obj != null ? new BigDecimal(obj.toString()) : bigDecimal;
        } catch (Exception e) {
            System.out.println(JSONObject.class + text.cipher.StringDecoder.decode("") + str + text.cipher.StringDecoder.decode(""));
            return bigDecimal;
        }
    }

    public long getLong(String str, long j) {
        BigDecimal bigDecimal = getBigDecimal(str, null);
        return bigDecimal != null ? bigDecimal.longValue() : j;
    }

    public Object put(String str, Object obj) {
        if (str == null) {
            return null;
        }
        return super.put(str, obj);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf('{'));
        boolean first = true;
        for (Object obj2 : super.keySet()) {
            if (!first) {
                sb.append(String.valueOf(','));
            }
            first = false;
            String str = obj2.toString();
            Object obj3 = get(str);
            String quote = quote(str);
            sb.append(String.valueOf(quote));
            sb.append(':');
            if (NULL.equals(obj3)) {
                sb.append(NULL);
            } else if (obj3 instanceof JSONObject) {
                sb.append(obj3.toString());
            } else if (obj3 instanceof JSONArray) {
                sb.append(obj3.toString());
            } else if (obj3 instanceof Boolean) {
                sb.append(obj3);
            } else if (obj3 instanceof String) {
                sb.append(quote((String) obj3));
            } else if (obj3 instanceof Number) {
                sb.append(numberToString((Number) obj3));
            } else if (Map.class.isAssignableFrom(obj3.getClass())) {
                sb.append(new JSONObject((Map) obj3).toString());
            } else if (Collection.class.isAssignableFrom(obj3.getClass())) {
                sb.append(new JSONArray((Collection) obj3).toString());
            } else {
                sb.append(quote(obj3.toString()));
            }
        }
        sb.append(String.valueOf('}'));
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(toString());
        parcel.writeLong(this.createdAt);
    }

    public static class ParcelCreator implements Parcelable.Creator<JSONObject> {
        public JSONObject createFromParcel(Parcel parcel) {
            JSONObject jSONObject = new JSONObject(parcel.readString());
            jSONObject.createdAt = parcel.readLong();
            return jSONObject;
        }

        public JSONObject[] newArray(int i) {
            return new JSONObject[i];
        }
    }

    /** Stands for a JSON null; equal to itself and to a Java null. */
    public static final class NullValue {
        private NullValue() {
        }

        public final Object clone() {
            return this;
        }

        public boolean equals(Object obj) {
            return obj == null || obj == this;
        }

        public String toString() {
            return text.cipher.StringDecoder.decode("");
        }
    }
}
