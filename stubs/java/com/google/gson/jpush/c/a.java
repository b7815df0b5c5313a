// Replacement for the push SDK's repackaged gson JsonReader: hands the reading on to gson's JsonReader and
// keeps the state (i) that c.b reads and sets to promote a pending object name to a string value.
package com.google.gson.jpush.c;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

public class a extends JsonReader {

    // 0: nothing promoted; 8, 9, 10 (gson's quoted/unquoted string codes): the pending name is read as a string
    protected int i;

    public a(Reader in) {
        super(in);
    }

    // the code of the next token: 13 (gson's PEEKED_DOUBLE_QUOTED_NAME) for an object name, -1 for anything else
    static int access$4000(a reader) {
        return reader.f() == JsonToken.NAME ? 13 : -1;
    }

    static int access$4100(a reader) {
        return reader.location(" line ");
    }

    @Override
    public JsonToken peek() throws IOException {
        return i != 0 ? JsonToken.STRING : super.peek();
    }

    @Override
    public String nextString() throws IOException {
        if (i != 0) {
            i = 0;
            return nextName();
        }
        return super.nextString();
    }

    public JsonToken f() {
        try {
            return peek();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    public int u() {
        return location(" column ");
    }

    public String q() {
        return getPath();
    }

    // gson tells the position only in toString(): "... at line L column C path P"
    private int location(String word) {
        String s = toString();
        int start = s.indexOf(word) + word.length();
        return Integer.parseInt(s.substring(start, s.indexOf(' ', start)));
    }
}
