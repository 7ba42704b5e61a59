/*
 * Base for per-field JSON deserialization helpers built on fastjson's FieldInfo. Subclasses
 * implement deserialize(), and the setters here store values by reflection, either directly on the
 * field or through its accessor method. For enum fields, the constructor precomputes a sorted
 * table of 64-bit name hashes so that findEnumByHash() can resolve a constant with a binary search
 * instead of comparing strings. A null FieldInfo skips the enum setup and leaves both enum arrays
 * null.
 */
package app.serial;

import com.alibaba.fastjson.JSONException;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.util.FieldInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public abstract class FieldAccessor {
    public final Class<?> type;
    public final FieldInfo fieldInfo;

    /**
     * enumConstants[i] is the constant whose name hash is enumHashes[i]. Both arrays stay null for
     * non-enum fields.
     */
    public Enum[] enumConstants;
    public long[] enumHashes;

    public FieldAccessor(Class<?> type, FieldInfo fieldInfo, int fastMatchToken){
        this.type = type;
        this.fieldInfo = fieldInfo;

        if(fieldInfo == null){
            return;
        }

        Class fieldClass = fieldInfo.fieldClass;
        if(fieldClass.isEnum()){
            Enum[] values = (Enum[]) fieldClass.getEnumConstants();
            // hashCodes keeps the hashes in declaration order. After enumHashes is sorted, each
            // sorted hash can still be matched back to its constant.
            long[] hashCodes = new long[values.length];
            enumHashes = new long[values.length];
            for (int i = 0; i < enumHashes.length; ++i) {
                String name = values[i].name();

                // calculate Hashcode
                long hash = -3750763034362895579L;
                for (int j = 0; j < name.length(); ++j) {
                    hash ^= name.charAt(j);
                    hash *= 1099511628211L;
                }

                hashCodes[i] = hash;
                enumHashes[i] = hash;
            }
            Arrays.sort(enumHashes);
            enumConstants = new Enum[values.length];
            // Example with illustrative hashes: constants A and B hashing to 7 and -3 give
            // hashCodes [7,-3], sorted enumHashes [-3,7] and enumConstants [B,A]. The pairing is a
            // nested loop, so it is quadratic in the number of constants.
            for (int i = 0; i < enumHashes.length; ++i) {
                for (int j = 0; j < hashCodes.length; ++j) {
                    if (enumHashes[i] == hashCodes[j]) {
                        enumConstants[i] = values[j];
                        break;
                    }
                }
            }
        }
    }

    public Enum findEnumByHash(long hash) {
        // Null here covers non-enum fields and a null FieldInfo.
        if (enumConstants == null) {
            return null;
        }

        // binarySearch returns a negative insertion point when the hash is absent, so an unknown
        // hash yields null rather than a neighbouring constant.
        int pos = Arrays.binarySearch(enumHashes, hash);
        if (pos < 0) {
            return null;
        }

        return enumConstants[pos];
    }

    public abstract void deserialize(DefaultJSONParser parser, Object object, Type objectType,
                                     Map<String, Object> fieldValues);

    /**
     * The primitive setters always write through fieldInfo.field, never the method.
     * IllegalAccessException propagates unwrapped, unlike in setValue.
     */
    public void setDouble(Object object, double value) throws IllegalAccessException {
        Field field = fieldInfo.field;
        field.setDouble(object, value);
    }

    public void setFloat(Object object, float value) throws IllegalAccessException {
        Field field = fieldInfo.field;
        field.setFloat(object, value);
    }

    public void setInt(Object object, int value) throws IllegalAccessException {
        Field field = fieldInfo.field;
        field.setInt(object, value);
    }

    public void setLong(Object object, long value) throws IllegalAccessException {
        Field field = fieldInfo.field;
        field.setLong(object, value);
    }

    public void setValue(Object object, Object value) {
        // A primitive cannot hold null, so a null value leaves the field at its current value.
        if (value == null && fieldInfo.fieldClass.isPrimitive()) {
            return;
        }

        Field field = fieldInfo.field;
        Method method = fieldInfo.method;

        try {
            // With fieldAccess the field is used directly. Otherwise the method is used: it is
            // called as a setter with the value, or for getOnly as a getter that returns the
            // container.
            if (fieldInfo.fieldAccess) {
                // A get-only property has no setter, so the parsed map or collection is merged
                // into the existing one with putAll or addAll. If the current container is null,
                // the value is dropped.
                if (fieldInfo.getOnly) {
                    if(Map.class.isAssignableFrom(fieldInfo.fieldClass)){
                        Map map = (Map) field.get(object);
                        if (map != null) {
                            map.putAll((Map) value);
                        }
                    }else{
                        Collection collection = (Collection) field.get(object);
                        if (collection != null) {
                            collection.addAll((Collection) value);
                        }
                    }

                } else {
                    field.set(object, value);
                }
            } else {
                if(fieldInfo.getOnly) {
                    if(Map.class.isAssignableFrom(fieldInfo.fieldClass)){
                        Map map = (Map) method.invoke(object);
                        if (map != null) {
                            map.putAll((Map) value);
                        }
                    }else{
                        Collection collection = (Collection) method.invoke(object);
                        if (collection != null) {
                            collection.addAll((Collection) value);
                        }
                    }
                }else{
                    method.invoke(object, value);
                }

            }
        } catch (Exception ex) {
            // Any reflective or cast failure is wrapped in a JSONException that names the field.
            throw new JSONException("set property error, " + fieldInfo.name, ex);
        }
    }
}
