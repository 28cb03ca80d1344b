/*
 * Robolectric tests of the JSON classes. They cover parsing of escapes, numbers, nested objects
 * and arrays, URL-encoded input, number formatting, and an unterminated string. A final test
 * checks that a Parcel round trip keeps the values and createdAt.
 */
package com.netease.antihijack.safe.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JSONObjectTest {

    @Test
    public void parsesEscapesNumbersNestedObjectAndArray() {
        // Also covers a single-quoted key, whitespace and a newline between tokens, and the
        // unknown escape \x, which yields a plain x.
        JSONObject object = new JSONObject(" {\"s\" : \"a\\\"b\\\\c\\/\\n\\t\\u00e9\\x\", 'n': -12.5,\n"
                + "\"on\": true, \"o\": {\"id\": 7}, \"list\": [1, \"two\"]} ");
        assertEquals("a\"b\\c/\n\t\u00e9x", object.get("s"));
        // Numbers come back as BigDecimal, whose equals also compares scale, so the expected value
        // is built from the same text.
        assertEquals(new BigDecimal("-12.5"), object.getBigDecimal("n", null));
        assertTrue(object.getBoolean("on", false));
        assertTrue(object.getBoolean("missing", true));
        assertEquals(7L, ((JSONObject) object.get("o")).getLong("id", 0));
        // getLong on a string value returns the default rather than throwing.
        assertEquals(-1L, object.getLong("s", -1));
        assertEquals(Arrays.asList(new BigDecimal(1), "two"), object.get("list"));
    }

    @Test
    public void readsUrlEncodedSource() {
        // The input is URL-decoded before parsing, with + read as a space, as the expected a b
        // shows.
        JSONObject object = new JSONObject("%7B%22k%22%3A%22a+b%22%7D");
        assertEquals("a b", object.get("k"));
    }

    @Test
    public void writesNumbers() {
        // Trailing zeros are stripped and whole values lose their fraction, while 1.0E10 keeps
        // exponent form; NaN and infinity throw ArithmeticException.
        assertEquals("1.5", JSONObject.numberToString(new BigDecimal("1.50")));
        assertEquals("2", JSONObject.numberToString(2.0));
        assertEquals("100", JSONObject.numberToString(100));
        assertEquals("1.0E10", JSONObject.numberToString(1.0E10));
        try {
            JSONObject.numberToString(Double.NaN);
            fail();
        } catch (ArithmeticException expected) {
        }
        try {
            JSONObject.numberToString(Float.POSITIVE_INFINITY);
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void unterminatedStringIsSyntaxError() {
        try {
            new JSONTokener("\"abc").nextValue();
            fail();
        } catch (ParseException expected) {
        }
        // The JSONObject constructor does not throw on the same error; it simply keeps no key.
        assertFalse(new JSONObject("{\"k\": \"abc").containsKey("k"));
    }

    @Test
    public void parcelRoundTrip() {
        JSONObject object = new JSONObject("{\"k\": \"v\", \"n\": 1.50}");
        object.put("q", "a\"b\\c");
        object.createdAt = 42L;
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        JSONObject copy = JSONObject.CREATOR.createFromParcel(parcel);
        // toString keeps insertion order, writes 1.50 as 1.5 and escapes the quote and backslash.
        assertEquals("{\"k\":\"v\",\"n\":1.5,\"q\":\"a\\\"b\\\\c\"}", object.toString());
        assertEquals("v", copy.get("k"));
        assertEquals("a\"b\\c", copy.get("q"));
        assertEquals(new BigDecimal("1.5"), copy.get("n"));
        assertEquals(42L, copy.createdAt);
    }
}
