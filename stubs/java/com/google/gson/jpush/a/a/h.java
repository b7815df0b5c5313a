// Replacement for the push SDK's repackaged gson JsonTreeReader: reads a gson JsonElement.
package com.google.gson.jpush.a.a;

import com.google.gson.JsonElement;
import com.google.gson.stream.JsonToken;
import com.google.gson.jpush.c.a;

import java.io.StringReader;

public class h extends a {

    public h(JsonElement element) {
        super(new StringReader(element.toString()));
    }

    // promotes the pending object name so that it is read as a string value
    public void o() {
        if (f() != JsonToken.NAME) {
            throw new IllegalStateException("Expected a name but was " + f() + " at path " + q());
        }
        i = 9;
    }
}
