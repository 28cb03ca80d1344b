/*
 * Walks a string with a single read position, which the JSON object and array constructors drive
 * through nextClean, nextValue and back. Callers peek a character and step back one so the next
 * read sees it again. nextValue recurses into those constructors with the same tokener, so nested
 * values advance the shared position. Past the end, reads return '\0' while the position keeps
 * growing.
 */
package com.netease.antihijack.safe.json;

import java.math.BigDecimal;
import java.text.ParseException;

public class JSONTokener {
    private int position = 0;
    private String source;

    public JSONTokener(String str) {
        this.source = (str == null || str.equals("")) ? text.cipher.StringDecoder.decode("") : str;
    }

    /**
     * Turns + into a space and %XY with two hex digits into the char of that value; a % without
     * two valid digits is kept. For example a+b%41 gives a bA, and each escape yields one char, so
     * multi-byte UTF-8 is not combined.
     */
    public static String urlDecode(String str) {
        int length = str.length();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < length) {
            char charAt = str.charAt(i);
            if (charAt == '+') {
                charAt = ' ';
            } else if (charAt == '%') {
                int i2 = i + 2;
                if (i2 < length) {
                    int hexDigit = hexDigit(str.charAt(i + 1));
                    int hexDigit2 = hexDigit(str.charAt(i2));
                    if (hexDigit >= 0 && hexDigit2 >= 0) {
                        charAt = (char) ((hexDigit * 16) + hexDigit2);
                        i = i2;
                    }
                }
            }
            sb.append(charAt);
            i++;
        }
        return sb.toString();
    }

    public static int hexDigit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if ((c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
            return -1;
        }
        // For 'c' this gives 99 + 10 - 97 = 12.
        return (c + 10) - (c >= 'a' ? 'a' : 'A');
    }

    public void back() {
        int i = this.position;
        // Stops at zero and undoes one read per call.
        if (i > 0) {
            this.position = i - 1;
        }
    }

    public void decodeSource() {
        this.source = urlDecode(this.source);
    }

    public char next() {
        char c = more() ? this.source.charAt(this.position) : '\0';
        // Advances even past the end, so a back after reading the end marker restores the position
        // exactly.
        this.position++;
        return c;
    }

    public char nextClean() throws ParseException {
        while (true) {
            char c = next();
            // Skips spaces and every control character, but returns the zero end marker.
            if (c == 0 || c > ' ') {
                return c;
            }
        }
    }

    public String nextString(char c) throws ParseException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            char next = next();
            if (next == 0) {
                throw syntaxError(text.cipher.StringDecoder.decode(""));
            }
            if (next == c) {
                return sb.toString();
            }
            if (next == '\\') {
                next = next();
                switch (next) {
                    case 'b':
                        next = '\b';
                        break;
                    case 't':
                        next = '\t';
                        break;
                    case 'n':
                        next = '\n';
                        break;
                    case 'f':
                        next = '\f';
                        break;
                    case 'r':
                        next = '\r';
                        break;
                    case 'u':
                        int code = 0;
                        for (int i = 0; i < 4; i++) {
                            int hexDigit = hexDigit(next());
                            if (hexDigit < 0) {
                                throw syntaxError(text.cipher.StringDecoder.decode(""));
                            }
                            code = (code * 16) + hexDigit;
                        }
                        next = (char) code;
                        break;
                    default:
                        break;
                }
            }
            sb.append(next);
        }
    }

    public Object nextValue() throws ParseException {
        char nextClean = nextClean();
        if (nextClean == '\"' || nextClean == '\'') {
            return nextString(nextClean);
        }
        if (nextClean == '{') {
            // Steps back so the nested constructor reads the opening bracket itself.
            back();
            return new JSONObject(this);
        } else if (nextClean == '[') {
            back();
            return new JSONArray(this);
        } else {
            StringBuilder sb = new StringBuilder();
            char c = nextClean;
            // A bare token runs until a control character, the end marker or one of , : ] } /;
            // spaces inside are kept and trimmed after.
            while (c >= ' ' && c != ',' && c != ':' && c != ']' && c != '}' && c != '/') {
                sb.append(c);
                c = next();
            }
            // Un-reads the delimiter so the caller sees it.
            back();
            String trim = sb.toString().trim();
            if (trim.equals(text.cipher.StringDecoder.decode(""))) {
                return true;
            }
            if (trim.equals(text.cipher.StringDecoder.decode(""))) {
                return false;
            }
            if (trim.equals(text.cipher.StringDecoder.decode(""))) {
                return JSONObject.NULL;
            }
            // The first character decides whether the token is read as a number
            if ((nextClean >= '0' && nextClean <= '9') || nextClean == '.' || nextClean == '-' || nextClean == '+') {
                try {
                    return new BigDecimal(trim);
                } catch (Exception e) {
                    // The failure is printed and the trimmed text is returned as a string instead,
                    // so 12abc stays text.
                    e.printStackTrace();
                }
            }
            if (trim.equals("")) {
                throw syntaxError(text.cipher.StringDecoder.decode(""));
            }
            return trim;
        }
    }

    public boolean more() {
        return this.position < this.source.length();
    }

    /**
     * Builds but does not throw the exception; its message appends toString, its error offset is
     * the current position, and callers throw it.
     */
    public ParseException syntaxError(String str) {
        return new ParseException(str + toString(), this.position);
    }

    public String toString() {
        return text.cipher.StringDecoder.decode("") + this.position + text.cipher.StringDecoder.decode("") + this.source;
    }
}
