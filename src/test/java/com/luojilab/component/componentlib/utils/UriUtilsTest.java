/*
 * Runs under Robolectric because Uri and Bundle are Android classes, and checks
 * UriUtils.parseParams, parseInt and setBundleValue against small worked inputs.
 */
package com.luojilab.component.componentlib.utils;

import android.net.Uri;
import android.os.Bundle;

import com.luojilab.router.facade.enums.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The router's reading of route parameters and their typing into the target's extras. */
@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void routeQueryGivesDecodedNamesAndValues() {
        // %20 in a name and %26 in a value are decoded only after splitting, so the encoded & does
        // not start a new parameter; flag has no = but is still a key.
        Map<String, String> p = UriUtils.parseParams(Uri.parse("telvovan://app/mine?bid%20no=7&name=a%26b&flag"));
        assertEquals("7", p.get("bid no"));
        assertEquals("a&b", p.get("name"));
        assertTrue(p.containsKey("flag"));
        // A URI without a query gives an empty map rather than null.
        assertTrue(UriUtils.parseParams(Uri.parse("telvovan://app/mine")).isEmpty());
    }

    @Test
    public void parseIntDropsDecimalsAndFallsBackOnBadText() {
        // Decimal text is truncated rather than rounded, so 12.9 gives 12, not 13.
        assertEquals(12, UriUtils.parseInt("12.9"));
        // The second argument is returned for text that is not a number, including the empty
        // string.
        assertEquals(5, UriUtils.parseInt("x1", 5));
        assertEquals(3, UriUtils.parseInt("", 3));
    }

    @Test
    public void valuesAreTypedAsTheRouteDeclares() {
        Map<String, String> values = new HashMap<>();
        values.put("count", "42");
        values.put("open", "true");
        values.put("rate", "2.5");
        values.put("name", "x");
        values.put("bad", "notanumber");
        Map<String, Integer> types = new HashMap<>();
        // Types are given as Type ordinals, the form setBundleValue reads.
        types.put("count", Type.INT.ordinal());
        types.put("open", Type.BOOLEAN.ordinal());
        types.put("rate", Type.DOUBLE.ordinal());
        types.put("name", Type.OBJECT.ordinal());
        types.put("bad", Type.LONG.ordinal());
        Bundle b = new Bundle();
        UriUtils.setBundleValue(b, values, types);
        // getInt gives 0 unless the value was stored as an int, so 42 proves the typing and not
        // just the presence of the key.
        assertEquals(42, b.getInt("count"));
        assertTrue(b.getBoolean("open"));
        assertEquals(2.5, b.getDouble("rate"), 0);
        assertEquals("x", b.getString("name"));
        // A value that does not parse as its declared LONG is left out instead of being stored as
        // 0.
        assertFalse(b.containsKey("bad"));
    }
}
