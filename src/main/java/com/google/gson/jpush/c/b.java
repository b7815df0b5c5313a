/*
 * Subclass of u whose a method advances a reader by one step. Readers of type h go to their own o
 * method. Any other reader has its cached code i rewritten, or fails with an
 * IllegalStateException.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u;

final class b extends u
{
    private static final String[] MESSAGE_PARTS;

    static
    {
        MESSAGE_PARTS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // Reverses the XOR obfuscation applied to the stored message parts.
    private static String decode(String s)
    {
        // Each char is XORed with one of five keys chosen by its index modulo 5, so index 5 reuses
        // the key of index 0; the result is interned.
        char[] chars = s.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 5;
                    break;
                }
                case 1: {
                    key = 87;
                    break;
                }
                case 2: {
                    key = 32;
                    break;
                }
                case 3: {
                    key = 97;
                    break;
                }
                default: {
                    key = 89;
                    break;
                }
            }
            chars[index] = (char)(key ^ chars[index]);
        }
        return new String(chars).intern();
    }

    @Override
    public final void a(final a reader) {
        if (reader instanceof h) {
            ((h)reader).o();
            return;
        }
        // A cached code of 0 means none is stored yet, so access$4000 computes it from the reader.
        int i = reader.i;
        if (i == 0) {
            i = a.access$4000(reader);
        }
        // Only codes 13, 12 and 14 are accepted, mapped to 9, 8 and 10 and written back to
        // reader.i.
        if (i == 13) {
            reader.i = 9;
            return;
        }
        if (i == 12) {
            reader.i = 8;
            return;
        }
        if (i == 14) {
            reader.i = 10;
            return;
        }
        // The message alternates stored parts with f(), access$4100, u() and q() from the reader.
        throw new IllegalStateException(new StringBuilder(b.MESSAGE_PARTS[3]).append(reader.f()).append(b.MESSAGE_PARTS[0]).append(a.access$4100(reader)).append(b.MESSAGE_PARTS[2]).append(reader.u()).append(b.MESSAGE_PARTS[1]).append(reader.q()).toString());
    }
}
