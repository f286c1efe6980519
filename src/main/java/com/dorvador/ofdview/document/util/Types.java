package com.dorvador.ofdview.document.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具.
 */
public class Types {
    /**
     * The actual type arguments of the class's generic superclass: for
     * {@code new WriteOnlyTypeAdapter<Signature.Type>(){}} this gives {@code [Signature.Type.class]}.
     */
    public static Type[] findPzdType(Class<?> clazz) {
        Type sup = clazz.getGenericSuperclass();
        while (!(sup instanceof ParameterizedType) && sup instanceof Class && sup != Object.class) {
            sup = ((Class<?>) sup).getGenericSuperclass();
        }
        if (sup instanceof ParameterizedType) {
            return ((ParameterizedType) sup).getActualTypeArguments();
        }
        return new Type[0];
    }
}
