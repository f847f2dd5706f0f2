/*
 * Checks that JsonServiceImpl.parseArray builds objects of the requested class from a JSON array.
 */
package com.luojilab.component.componentlib.service;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The router's JSON service: a JSON array becomes a list of the given class, not of maps. */
public class JsonServiceImplTest {

    public static class Item {
        /**
         * These are package-private fields with no setters, so the parser has to fill the fields
         * themselves.
         */
        String name;
        int n;
    }

    @Test
    public void parseArrayGivesItemsOfTheGivenClass() {
        List<Item> items = new JsonServiceImpl().parseArray("[{\"name\":\"a\",\"n\":1},{\"name\":\"b\",\"n\":2}]", Item.class);
        // If the parser had produced maps, this assignment would throw ClassCastException, because
        // the list's element type is erased at run time.
        Item second = items.get(1);
        assertEquals("b", second.name);
        assertEquals(2, second.n);
    }
}
