/*
 * Checks calls to a on a new b with a reader inside an object. When a name is pending, the name
 * comes back from nextString and its value follows. When the name has already been consumed, an
 * IllegalStateException is expected and the reader must not move.
 */
package com.google.gson.jpush.c;

import static org.junit.Assert.*;

import com.google.gson.JsonParser;
import com.google.gson.jpush.a.a.h;

import org.junit.Test;

import java.io.StringReader;

public class bTest {

    @Test
    public void aPendingNameIsReadAsAStringValue() throws Exception {
        a reader = new a(new StringReader("{\"city\":\"上海\"}"));
        reader.beginObject();
        new b().a(reader);
        assertEquals("city", reader.nextString());
        assertEquals("上海", reader.nextString());
        reader.endObject();
        // The same check on a reader built from an already parsed tree. Here the value after the
        // name is read as the number 3.
        h tree = new h(JsonParser.parseString("{\"count\":3}"));
        tree.beginObject();
        new b().a(tree);
        assertEquals("count", tree.nextString());
        assertEquals(3, tree.nextInt());
    }

    @Test
    public void anyOtherStateThrows() throws Exception {
        a reader = new a(new StringReader("{\"city\":\"上海\"}"));
        reader.beginObject();
        // Consuming the name first leaves a string value next, which the call is expected to
        // reject.
        reader.nextName();
        try {
            new b().a(reader);
            fail();
        } catch (IllegalStateException e) {
            // the state, line, column and path; the texts between them are empty in the first commit
            assertTrue(e.getMessage(), e.getMessage().startsWith("STRING1") && e.getMessage().endsWith("$.city"));
        }
        // The failed call must leave the position unchanged, so the value is still the next token.
        assertEquals("上海", reader.nextString());
    }
}
