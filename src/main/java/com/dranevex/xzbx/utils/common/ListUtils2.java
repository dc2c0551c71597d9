/*
 * Deep-copies an ArrayList by writing it to an in-memory object stream and reading it back.
 */
package com.dranevex.xzbx.utils.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ListUtils2 {

    /**
     * 深拷贝（序列化后再读回），改动拷贝不影响原列表及其元素；拷贝失败时为空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> copyList(ArrayList<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Every element must be Serializable; otherwise an exception ends the copy and an
            // empty list is returned, the same result as for a null input.
            out.writeObject(list);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (ArrayList<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
