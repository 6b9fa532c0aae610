package com.pelralia.educationproject.utils;

import com.pelralia.educationproject.bean.PaperDataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies of the paper navigation state, so a caller can change the copy (e.g. drop its category
 * list) and leave the original alone.
 */
public class PaperDataConverter {

    /**
     * A new bean with the same field values; lists inside are shared with the original.
     */
    public static PaperDataBean copy(PaperDataBean source) {
        if (source == null) {
            return null;
        }
        PaperDataBean target = new PaperDataBean();
        try {
            for (Field field : PaperDataBean.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(target, field.get(source));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return target;
    }

    /**
     * A copy that shares nothing with the original (serialised and read back).
     */
    public static PaperDataBean deepCopy(PaperDataBean source) {
        if (source == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (PaperDataBean) in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
