package com.dorvelor.mobileapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ListUtil {

    /** A copy of a list of Serializable items that shares no object with it. */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(src);
        @SuppressWarnings("unchecked")
        List<T> copy = (List<T>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        return copy;
    }
}
