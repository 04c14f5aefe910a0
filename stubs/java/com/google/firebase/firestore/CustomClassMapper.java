// Stand-in for Cloud Firestore's CustomClassMapper, written for this app: maps documents to and from objects.
package com.google.firebase.firestore;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Follows Firestore's rules: a property is a public getter (getX/isX) or public field not marked
 * {@link Exclude}, named by {@link PropertyName} or by its bean name. Values are written through a
 * setter or a field (private too) of that same name; data keys with no such property are ignored.
 */
@SuppressWarnings("unchecked")
final class CustomClassMapper {

    private static final Map<Class<?>, Bean> BEANS = new HashMap<>();

    private CustomClassMapper() {
    }

    static Map<String, Object> toMap(Object data) {
        Object value = serialize(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was " + data);
        }
        return (Map<String, Object>) value;
    }

    /**
     * Gives a fresh copy in stored form: Long, Double, Boolean, String, Date, List, Map.
     */
    static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        } else if (o instanceof Integer || o instanceof Long) {
            return ((Number) o).longValue();
        } else if (o instanceof Double || o instanceof Float) {
            return ((Number) o).doubleValue();
        } else if (o instanceof Date) {
            return new Date(((Date) o).getTime());
        } else if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) e.getKey(), serialize(e.getValue()));
            }
            return map;
        } else if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o) {
                list.add(serialize(item));
            }
            return list;
        } else if (o.getClass().isArray() || o instanceof Iterable || o instanceof Number) {
            throw new IllegalArgumentException("Serializing " + o.getClass().getName() + " is not supported");
        }
        // Fields marked with DocumentId or ServerTimestamp get no special handling here, unlike
        // Firestore, which fills or skips them.
        Bean bean = bean(o.getClass());
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (String property : bean.properties.values()) {
                Method getter = bean.getters.get(property);
                map.put(property, serialize(getter != null ? getter.invoke(o) : bean.fields.get(property).get(o)));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        return (T) deserialize(data, valueType);
    }

    private static Object deserialize(Object o, Type type) {
        if (o == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (List.class.isAssignableFrom(raw) && o instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) o) {
                    list.add(deserialize(item, p.getActualTypeArguments()[0]));
                }
                return list;
            } else if (Map.class.isAssignableFrom(raw) && o instanceof Map) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    map.put((String) e.getKey(), deserialize(e.getValue(), p.getActualTypeArguments()[1]));
                }
                return map;
            }
            throw error(o, type);
        }
        if (!(type instanceof Class)) {
            return o;
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) {
            return o;
        } else if (c == String.class || c == Boolean.class || c == boolean.class) {
            if (!(c == String.class ? o instanceof String : o instanceof Boolean)) {
                throw error(o, type);
            }
            return o;
        } else if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(o instanceof Number)) {
                throw error(o, type);
            }
            Number n = (Number) o;
            if (c == int.class || c == Integer.class) {
                // intValue() wraps a number outside the int range, e.g. 3000000000L becomes
                // -1294967296, whereas Firestore throws for a value out of the 32-bit range.
                return n.intValue();
            } else if (c == long.class || c == Long.class) {
                return n.longValue();
            } else if (c == double.class || c == Double.class) {
                return n.doubleValue();
            } else if (c == float.class || c == Float.class) {
                return n.floatValue();
            }
            throw error(o, type);
        } else if (c == Date.class) {
            if (!(o instanceof Date)) {
                throw error(o, type);
            }
            return new Date(((Date) o).getTime());
        } else if (c.isArray() || c.getTypeParameters().length > 0 || !(o instanceof Map)) {
            throw error(o, type);
        }
        Bean bean = bean(c);
        try {
            if (bean.constructor == null) {
                throw new RuntimeException("Class " + c.getName() + " does not define a no-argument constructor.");
            }
            Object result = bean.constructor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                Method setter = bean.setters.get(e.getKey());
                Field field = bean.fields.get(e.getKey());
                Type target = setter != null ? setter.getGenericParameterTypes()[0] : field != null ? field.getGenericType() : null;
                Object value = target == null ? null : deserialize(e.getValue(), target);
                if (value == null && (target == null || target instanceof Class && ((Class<?>) target).isPrimitive())) {
                    continue;
                }
                if (setter != null) {
                    setter.invoke(result, value);
                } else {
                    field.set(result, value);
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object. " + e, e);
        }
    }

    private static RuntimeException error(Object o, Type type) {
        return new RuntimeException("Could not deserialize object. Can't convert object of type "
                + o.getClass().getName() + " to type " + type.getTypeName());
    }

    private static synchronized Bean bean(Class<?> c) {
        Bean bean = BEANS.get(c);
        if (bean == null) {
            bean = new Bean(c);
            BEANS.put(c, bean);
        }
        return bean;
    }

    private static String propertyName(AccessibleObject member) {
        PropertyName annotation = member.getAnnotation(PropertyName.class);
        String name = ((Member) member).getName();
        if (annotation != null) {
            return annotation.value();
        } else if (member instanceof Field) {
            return name;
        }
        char[] chars = name.substring(name.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static final class Bean {
        // lower-case name -> property name
        final Map<String, String> properties = new LinkedHashMap<>();
        final Map<String, Method> getters = new HashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new HashMap<>();
        final Constructor<?> constructor;

        Bean(Class<?> c) {
            for (Method m : c.getMethods()) {
                String n = m.getName();
                if ((n.startsWith("get") || n.startsWith("is")) && m.getParameterTypes().length == 0
                        && m.getReturnType() != void.class && !Modifier.isStatic(m.getModifiers())
                        && m.getDeclaringClass() != Object.class && !m.isBridge() && !m.isAnnotationPresent(Exclude.class)) {
                    String p = propertyName(m);
                    m.setAccessible(true);
                    // A second getter or field whose name differs from an earlier one only in case
                    // replaces that entry, whereas Firestore throws for properties that conflict
                    // in case.
                    properties.put(p.toLowerCase(Locale.US), p);
                    getters.put(p, m);
                }
            }
            for (Field f : c.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && !f.isAnnotationPresent(Exclude.class)) {
                    properties.put(propertyName(f).toLowerCase(Locale.US), propertyName(f));
                }
            }
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Method m : k.getDeclaredMethods()) {
                    if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !m.isBridge()
                            && !Modifier.isStatic(m.getModifiers()) && !m.isAnnotationPresent(Exclude.class)) {
                        String p = propertyName(m);
                        if (properties.containsKey(p.toLowerCase(Locale.US)) && !setters.containsKey(p)) {
                            m.setAccessible(true);
                            setters.put(p, m);
                        }
                    }
                }
                for (Field f : k.getDeclaredFields()) {
                    String p = propertyName(f);
                    if (properties.containsKey(p.toLowerCase(Locale.US)) && !fields.containsKey(p)) {
                        f.setAccessible(true);
                        fields.put(p, f);
                    }
                }
            }
            Constructor<?> noArgs = null;
            try {
                noArgs = c.getDeclaredConstructor();
                noArgs.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
                // only needed to read documents into this class
            }
            constructor = noArgs;
        }
    }
}
