/*
 * Converts between JSON text and plain Java objects by reflection over declared fields, with
 * helpers for maps and lists. Parsing creates an instance through its no-argument constructor and
 * fills each field from the key with the same name. Writing builds the text by hand: it puts a
 * comma after each member and then swaps the last one for the closing brace or bracket. Only
 * numbers, booleans, String, List and fields marked JsonNested take part; fields of other types
 * are skipped in both directions. Parsing and writing recurse through lists and nested objects,
 * and checked exceptions leave unwrapped through sneakyThrow.
 */
package transsion.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import transsion.sdk.annotation.JsonNested;

public class JsonUtil {

    /**
     * Copies every entry into one JSONObject. If put throws, the whole result becomes the text
     * "null" rather than a partial object. org.json drops a key whose value is null, so such
     * entries are absent from the output. A null map throws NullPointerException, which is not
     * caught.
     */
    public static String parseHashMapToJosnStr(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();

        try {

            for (Map.Entry<String, String> e : params.entrySet()) {
                jsonObject.put(e.getKey(), e.getValue());
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            jsonObject = null;
        }

        return jsonObject == null ? "null" : jsonObject.toString();
    }

    /**
     * Returns null for null or the text "null". Otherwise each non-static field declared on clazz
     * itself, not on its superclasses, is read from the key that matches its name. Numeric and
     * boolean fields are always overwritten with the org.json opt defaults when their key is
     * missing: 0 for int and long, false for boolean, NaN for double and float.
     */
    public static <T> T parseJsonStrToObject(String jsonStr, Class<T> clazz) {
        // checked JSON and reflection exceptions are passed on without being declared
        try {
            if (jsonStr != null && !"null".equals(jsonStr)) {
                T instance;

                try {
                    // Needs a no-argument constructor reachable by reflection; a failure here is
                    // printed and passed on.
                    instance = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    throw e;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw e;
                }

                // Malformed text throws JSONException here, and the outer catch passes it on
                // unchecked.
                JSONObject jsonObject = new JSONObject(jsonStr);

                for (Field field : clazz.getDeclaredFields()) {
                    // Static fields, such as a serial version id, belong to no instance.
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class fieldClass = field.getType();
                    String value;
                    // Type checks run in the order long, double, float, int, boolean, String,
                    // List, then JsonNested. A field that matches none of them keeps the value its
                    // constructor gave it.
                    if (fieldClass != Long.TYPE && fieldClass != Long.class) {
                        if (fieldClass == Double.TYPE || fieldClass == Double.class) {
                            field.set(instance, jsonObject.optDouble(field.getName()));
                        } else if (fieldClass == Float.TYPE || fieldClass == Float.class) {
                            // optDouble yields a double, so it is narrowed first. Reflection does
                            // not narrow a boxed Double into a float or Float field on its own.
                            field.set(instance, (float) jsonObject.optDouble(field.getName()));
                        } else if (fieldClass != Integer.TYPE && fieldClass != Integer.class) {
                            if (fieldClass != Boolean.TYPE && fieldClass != Boolean.class) {
                                if (field.getType() == String.class) {
                                    value = jsonObject.optString(field.getName());
                                    // optString returns a JSON null as the text "null", which is
                                    // stored as Java null. A missing key gives the empty string.
                                    field.set(instance, value != null && !"null".equals(value) ? value : null);
                                } else if (fieldClass == List.class) {
                                    // The element class name comes from the text of the type
                                    // argument. For example, List<Item> prints as "class
                                    // a.b.Item", and splitting on the space gives "a.b.Item". The
                                    // field must be declared with a concrete class argument for
                                    // the cast and the split to work.
                                    ParameterizedType pt = (ParameterizedType) field.getGenericType();
                                    String[] typeParts = pt.getActualTypeArguments()[0].toString().split(" ");
                                    // getString throws when the key is missing. A present array is
                                    // returned as its JSON text and parsed again by
                                    // parseJsonStrToList.
                                    field.set(instance, parseJsonStrToList(jsonObject.getString(field.getName()),
                                            Class.forName(typeParts[1])));
                                } else if (field.isAnnotationPresent(JsonNested.class)) {
                                    Class nestedClass = field.getType();
                                    // The nested value is also taken as text and parsed
                                    // recursively into the field's own type.
                                    field.set(instance,
                                            parseJsonStrToObject(jsonObject.getString(field.getName()), nestedClass));
                                }
                            } else {
                                field.set(instance, jsonObject.optBoolean(field.getName()));
                            }
                        } else {
                            field.set(instance, jsonObject.optInt(field.getName()));
                        }
                    } else {
                        field.set(instance, jsonObject.optLong(field.getName()));

                    }
                }

                return instance;
            } else {
                return null;
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves here as the original throwable.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Scalars and Strings are written on their own; any other object is written as a JSON object
     * built from its declared fields. A null obj gives the bare text "null".
     */
    public static String parseObjectToJsonStr(Object obj)
            throws IllegalAccessException {
        if (obj == null) {
            return "null";
        } else {
            boolean isJson = false;
            StringBuilder jsonStr = new StringBuilder();
            if (obj instanceof Integer) {
                jsonStr.append(obj);
            } else if (obj instanceof Double) {
                jsonStr.append(obj);
            } else if (obj instanceof Float) {
                jsonStr.append(obj);
            } else if (obj instanceof Long) {
                jsonStr.append(obj);
            } else if (obj instanceof Boolean) {
                jsonStr.append(obj);
            } else if (obj instanceof String) {
                jsonStr.append("\"" + replaceSpecialChar((String) obj) + "\"");
            } else {
                jsonStr.append("{");
                isJson = true;
                // Every declared field of the runtime class itself is visited, static ones
                // included.
                for (Field field : obj.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.getType() == Long.TYPE) {
                        jsonStr.append("\"" + field.getName() + "\":" + field.getLong(obj) + ",");
                    } else if (field.getType() == Double.TYPE) {
                        jsonStr.append("\"" + field.getName() + "\":" + field.getDouble(obj) + ",");
                    } else if (field.getType() == Float.TYPE) {
                        jsonStr.append("\"" + field.getName() + "\":" + field.getFloat(obj) + ",");
                    } else if (field.getType() == Integer.TYPE) {
                        jsonStr.append("\"" + field.getName() + "\":" + field.getInt(obj) + ",");
                    } else if (field.getType() == Boolean.TYPE) {
                        jsonStr.append("\"" + field.getName() + "\":" + field.getBoolean(obj) + ",");
                    } else if (field.getType() != Integer.class && field.getType() != Boolean.class
                            && field.getType() != Double.class && field.getType() != Float.class
                            && field.getType() != Long.class) {
                        if (field.getType() == String.class) {
                            jsonStr.append("\"" + field.getName() + "\":" + (field.get(obj) == null ? "null" :
                                    (
                                            "\"" + replaceSpecialChar((String) field.get(obj)) + "\"")) + ",");
                        } else if (field.getType() == List.class) {
                            String value = parseListToJsonStr((List) field.get(obj));
                            jsonStr.append("\"" + field.getName() + "\":" + value + ",");
                        } else if (field.isAnnotationPresent(JsonNested.class)) {
                            String value = parseObjectToJsonStr(field.get(obj));
                            jsonStr.append("\"" + field.getName() + "\":" + value + ",");
                        }
                    } else {
                        jsonStr.append("\"" + field.getName() + "\":" + field.get(obj) + ",");
                    }
                }
            }

            // Each written member ends with a comma. If at least one was written, the buffer is
            // longer than the lone "{" and the last comma becomes the brace, so {"a":1, turns into
            // {"a":1}. If none was written, the brace is appended to give {}. Scalars skip both
            // branches.
            int length = jsonStr.length();
            if (isJson && length > 1) {
                jsonStr.replace(length - 1, length, "}");
            } else if (isJson) {
                jsonStr.append("}");
            }

            return jsonStr.toString();
        }
    }

    /**
     * Backslashes are doubled first, then quotes are escaped, e.g. a"b\ becomes a\"b\\. In the
     * other order the backslashes added before quotes would be doubled too. Control characters
     * below a space are written as four-digit unicode escapes.
     */
    private static String replaceSpecialChar(String input) {
        return escapeBackslashesAndControlChars(input).replace("\"", "\\\"");
    }

    /**
     * Walks the text once, doubling each backslash and escaping characters below a space. Quotes
     * are left for replaceSpecialChar to handle afterwards.
     */
    private static String escapeBackslashesAndControlChars(String input) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < input.length(); ++i) {
            char currentchar = input.charAt(i);
            // The backslash case comes last in the switch, so it needs no break. Every other
            // character goes through default.
            switch (currentchar) {
                default:
                    if (currentchar < ' ') {
                        sb.append(String.format("\\u%04x", (int) currentchar));
                    } else {
                        sb.append(currentchar);
                    }
                    break;
                case '\\':
                    sb.append("\\\\");
            }
        }

        return sb.toString();
    }

    /**
     * Each element is written by parseObjectToJsonStr followed by a comma. For example, a list
     * holding 1 and "a" gives [1,"a", and then the last comma becomes the bracket: [1,"a"].
     */
    public static String parseListToJsonStr(List<?> list)
            throws IllegalAccessException {
        if (list == null) {
            return "null";
        } else if (list.size() == 0) {
            return "[]";
        } else {
            StringBuilder jsonStr = new StringBuilder();
            jsonStr.append("[");
            // Every element ends with a comma that the closing bracket then replaces.
            for (Object listItem : list) {
                jsonStr.append(parseObjectToJsonStr(listItem) + ",");
            }

            int len = jsonStr.length();
            // Always true here, because a non-empty list adds at least one element and its comma
            // after the opening bracket.
            if (len > 1) {
                jsonStr.replace(len - 1, len, "]");
            }

            return jsonStr.toString();
        }
    }

    /**
     * Returns null for null or "null", and an empty list for "[]". Each element is read as text
     * and converted according to elementClass. Numbers use the parse methods, so a non-numeric
     * entry throws NumberFormatException. Booleans use Boolean.parseBoolean, which gives false for
     * anything but "true" in any letter case. Any other class is parsed as an object.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseJsonStrToList(String jsonStr,
                                                 Class<T> elementClass) {
        // JSON exceptions are passed on without being declared
        try {
            List list = new ArrayList();
            if (jsonStr == null || "null".equals(jsonStr)) {
                return null;
            } else {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int len = jsonArray.length();

                for (int i = 0; i < len; ++i) {
                    // A JSON null element comes back as the text "null", and parseJsonStrToObject
                    // turns that into a null entry.
                    String str = jsonArray.optString(i);
                    if (elementClass != Long.TYPE && elementClass != Long.class) {
                        if (elementClass != Double.TYPE && elementClass != Double.class) {
                            if (elementClass != Float.TYPE && elementClass != Float.class) {
                                if (elementClass != Integer.TYPE && elementClass != Integer.class) {
                                    if (elementClass != Boolean.TYPE && elementClass != Boolean.class) {
                                        if (elementClass == String.class) {
                                            list.add(str);
                                        } else {
                                            list.add(parseJsonStrToObject(str, elementClass));
                                        }
                                    } else {
                                        list.add(Boolean.parseBoolean(str));
                                    }
                                } else {
                                    list.add(Integer.parseInt(str));
                                }
                            } else {
                                list.add(Float.parseFloat(str));
                            }
                        } else {
                            list.add(Double.parseDouble(str));
                        }
                    } else {
                        list.add(Long.parseLong(str));
                    }
                }

                return list;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows thrown without wrapping or declaring it. T is inferred as RuntimeException at each
     * call site and the cast is erased at run time, so checked exceptions pass the compiler. The
     * return type only lets callers write throw sneakyThrow(...); the method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
