// Replacement for the push SDK's repackaged gson (JsonReaderInternalAccess): promotes a pending object name
// of a reader so that it is read as a string value.
package com.google.gson.jpush.a;

import com.google.gson.jpush.c.a;

public abstract class u {

    public abstract void a(a reader);
}
