package com.belnevia.scc.android.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects as Base64 text, e.g. to keep them in preferences.
 */
public final class Base64 {

    private Base64() {
    }

    /**
     * Returns null when the object cannot be serialized.
     */
    public static String encodeObject(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the text does not hold a serialized object.
     */
    public static Object decodeToObject(String encoded) {
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
