package com.google.gson.jpush.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonParser;
import com.google.gson.jpush.a.a.h;
import com.google.gson.stream.JsonToken;

import org.junit.Test;

import java.io.StringReader;

public class bTest {

    @Test
    public void aPendingNameIsReadAsAStringValue() throws Exception {
        a reader = new a(new StringReader("{\"city\":\"上海\"}"));
        reader.beginObject();
        new b().a(reader);
        assertEquals(JsonToken.STRING, reader.peek());
        assertEquals("city", reader.nextString());
        assertEquals("上海", reader.nextString());
        reader.endObject();

        h tree = new h(JsonParser.parseString("{\"count\":3}"));
        tree.beginObject();
        new b().a(tree);
        assertEquals("count", tree.nextString());
        assertEquals(3, tree.nextInt());

        // the reader's single- and unquoted name states become its single- and unquoted string states
        a quoted = new a(new StringReader("{}"));
        quoted.i = 12;
        new b().a(quoted);
        assertEquals(8, quoted.i);
        quoted.i = 14;
        new b().a(quoted);
        assertEquals(10, quoted.i);
    }

    @Test
    public void anyOtherStateThrows() throws Exception {
        a reader = new a(new StringReader("{\"city\":\"上海\"}"));
        reader.beginObject();
        reader.nextName();
        try {
            new b().a(reader);
            fail();
        } catch (IllegalStateException e) {
            // the state, line, column and path; the texts between them are empty in the first commit
            assertTrue(e.getMessage(), e.getMessage().startsWith("STRING1") && e.getMessage().endsWith("$.city"));
        }
        assertEquals("上海", reader.nextString());
    }
}
