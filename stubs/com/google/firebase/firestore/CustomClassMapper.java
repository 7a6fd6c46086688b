// Part of the Firestore stand-in (the real SDK's util.CustomClassMapper): maps POJOs to and from document data
// through bean properties, as Firestore does: getX()/isX() and public fields give property "x" (the first
// letter lower-cased, the rest kept, so getComment_count() is "comment_count"), setX()/public fields receive
// it. Stored numbers (Long/Double) are converted to the property's int/long/float/double type. Properties
// whose values are not Firestore data (framework objects such as layout params) are left out.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CustomClassMapper {

    private CustomClassMapper() {
    }

    /**
     * Only the first letter is lower-cased here, so getURL() gives "uRL", where Firestore
     * lower-cases the whole run of leading capitals and gives "url".
     */
    private static String propertyName(String methodName, String prefix) {
        String rest = methodName.substring(prefix.length());
        if (rest.isEmpty()) {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    /**
     * Arrays and Characters count as data here, where Firestore's serializer rejects them and asks
     * for Lists or Strings instead.
     */
    private static boolean isData(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Map || value instanceof Collection || value instanceof Enum
                || value instanceof Character || value instanceof java.util.Date || value.getClass().isArray()) {
            return true;
        }
        String name = value.getClass().getName();
        // framework and library objects are no document data
        return !(name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("androidx.") || name.startsWith("com.google.android."));
    }

    /** A POJO as document data. */
    static Map<String, Object> serialize(Object bean) {
        Map<String, Object> out = new LinkedHashMap<>();
        Class<?> cls = bean.getClass();
        // No annotations are read here or in convertToCustomClass, so @Exclude, @PropertyName,
        // @DocumentId and @ServerTimestamp, which Firestore honours, change nothing.
        for (Method m : cls.getMethods()) {
            if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())
                    || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) {
                continue;
            }
            String name = m.getName();
            String prop = null;
            if (name.startsWith("get")) {
                prop = propertyName(name, "get");
            } else if (name.startsWith("is") && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = propertyName(name, "is");
            }
            if (prop == null || out.containsKey(prop)) {
                continue;
            }
            try {
                Object value = m.invoke(bean);
                if (isData(value)) {
                    out.put(prop, Values.normalize(value));
                }
            } catch (Exception e) {
                // a getter that cannot be read is left out
            }
        }
        for (Field f : cls.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || out.containsKey(f.getName())) {
                continue;
            }
            try {
                Object value = f.get(bean);
                if (isData(value)) {
                    out.put(f.getName(), Values.normalize(value));
                }
            } catch (Exception e) {
                // left out
            }
        }
        return out;
    }

    /** Document data as an instance of cls (toObject). */
    @SuppressWarnings("unchecked")
    static <T> T convertToCustomClass(Map<String, Object> data, Class<T> cls) {
        if (Map.class.isAssignableFrom(cls)) {
            return (T) Values.copyMap(data);
        }
        T bean;
        try {
            java.lang.reflect.Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Could not deserialize object. Class " + cls.getName()
                    + " does not define a no-argument constructor.", e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                String prop = propertyName(m.getName(), "set");
                if (prop != null && !setters.containsKey(prop)) {
                    setters.put(prop, m);
                }
            }
        }
        Set<String> done = new HashSet<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            String prop = e.getKey();
            Method setter = setters.get(prop);
            try {
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0], setter.getGenericParameterTypes()[0]));
                    done.add(prop);
                    continue;
                }
                Field f = field(cls, prop);
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.set(bean, convert(e.getValue(), f.getType(), f.getGenericType()));
                    done.add(prop);
                }
            } catch (NoSuchFieldException ignored) {
                // no property of that name: ignored, as Firestore does (with a warning)
            } catch (Exception ex) {
                throw new RuntimeException("Could not deserialize field " + prop + " of " + cls.getName(), ex);
            }
        }
        return bean;
    }

    /**
     * The public field of that name or, as Firestore does for a property with a public getter, the
     * private field behind it (e.g. a getter-only property is still read back into its field).
     */
    private static Field field(Class<?> cls, String prop) throws NoSuchFieldException {
        try {
            return cls.getField(prop);
        } catch (NoSuchFieldException e) {
            String cap = Character.toUpperCase(prop.charAt(0)) + prop.substring(1);
            boolean getter = false;
            for (Method m : cls.getMethods()) {
                getter |= m.getParameterTypes().length == 0 && (m.getName().equals("get" + cap) || m.getName().equals("is" + cap));
            }
            for (Class<?> c = cls; getter && c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(prop)) {
                        f.setAccessible(true);
                        return f;
                    }
                }
            }
            throw e;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type, Type generic) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw new RuntimeException("null for a primitive property");
            }
            return null;
        }
        // Narrowing here wraps silently: a stored Long of 3000000000 gives the int -1294967296,
        // where Firestore throws for a value outside the 32-bit range.
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == short.class || type == Short.class) return ((Number) value).shortValue();
        if (type == byte.class || type == Byte.class) return ((Number) value).byteValue();
        if (type == boolean.class || type == Boolean.class) return (Boolean) value;
        if (type == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to String");
        }
        if (type == Object.class) return Values.copy(value);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, (String) value);
        if (List.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
            Type elementType = Object.class;
            if (generic instanceof ParameterizedType) {
                elementType = ((ParameterizedType) generic).getActualTypeArguments()[0];
            }
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                Class<?> ec = elementType instanceof Class ? (Class<?>) elementType : Object.class;
                out.add(convert(item, ec, elementType));
            }
            return out;
        }
        // The map's values are copied as stored and not converted to its declared value type as
        // Firestore does, so a Map<String, SomePojo> property receives Maps.
        if (Map.class.isAssignableFrom(type)) {
            return Values.copy(value);
        }
        if (value instanceof Map) {
            return convertToCustomClass((Map<String, Object>) value, type);
        }
        return value;
    }
}
