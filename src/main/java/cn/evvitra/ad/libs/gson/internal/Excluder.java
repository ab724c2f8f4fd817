/*
 * Decides which classes and fields Gson leaves out, and as a type adapter factory it enforces
 * class-level exclusion while reading and writing. create asks excludeClass about both directions.
 * If neither direction excludes the type, it returns null so Gson tries later factories. Otherwise
 * it returns an adapter that skips input or writes null for the excluded direction and delegates
 * the other direction. excludeField runs its checks in a fixed order and returns at the first
 * match. With the default settings, only transient or static modifiers, synthetic fields and
 * anonymous or local types cause exclusion.
 */
package cn.evvitra.ad.libs.gson.internal;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

public final class Excluder implements TypeAdapterFactory, Cloneable {
    /**
     * Shared instance that keeps the default settings declared below.
     */
    public static final Excluder DEFAULT = new Excluder();

    // version to check @Since/@Until against; -1.0 disables the check
    private double version = -1.0D;
    // excluded field modifiers (transient | static)
    private int modifiers = 136;
    // whether non-static member classes are serialized
    private boolean serializeInnerClasses = true;
    // whether fields need @Expose
    private boolean requireExpose;
    // strategies for serialization
    private List<ExclusionStrategy> serializationStrategies = Collections.emptyList();
    // strategies for deserialization
    private List<ExclusionStrategy> deserializationStrategies = Collections.emptyList();

    // non-static member class
    private boolean isInnerClass(Class<?> clazz) {
        // True only for member classes declared without static, which need an enclosing instance.
        // Top-level classes and static nested classes return false.
        return clazz.isMemberClass() && !isStatic(clazz);
    }

    // static modifier set
    private boolean isStatic(Class<?> clazz) {
        // 8 is the static flag in Class.getModifiers. For example, GameJavaBean.InfoBean is
        // static, so this returns true and isInnerClass reports false for it.
        return (clazz.getModifiers() & 8) != 0;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson,
                                     final TypeToken<T> typeToken) {
        // Only the raw class is tested, so a List of some element type is judged as List, not by
        // its element type.
        Class<? super T> rawType = typeToken.getRawType();
        final boolean skipSerialize = excludeClass(rawType, true);
        final boolean skipDeserialize = excludeClass(rawType, false);

        // Returning null tells Gson this factory does not handle the type, so ordinary classes get
        // no wrapper.
        if (!(skipSerialize || skipDeserialize)) {
            return null;
        }

        // Built only when at least one direction is excluded. The other direction still needs the
        // real adapter, fetched through delegate().
        return new TypeAdapter<T>() {
            private TypeAdapter<T> delegate;

            @Override
            public T read(JsonReader in) throws IOException {
                if (skipDeserialize) {
                    // The whole JSON value is consumed so the reader is left at the next token,
                    // and the excluded value becomes null.
                    in.skipValue();
                    return null;
                }
                return delegate().read(in);
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (skipSerialize) {
                    // Writes JSON null in place of the excluded value, which keeps the surrounding
                    // object or array well formed.
                    out.nullValue();
                    return;
                }
                delegate().write(out, value);
            }

            // lazily fetched adapter that comes after this factory
            private TypeAdapter<T> delegate() {
                TypeAdapter<T> d = delegate;
                // getDelegateAdapter is given this factory as the one to skip, so Gson returns the
                // next matching adapter and does not loop back into this wrapper. The result is
                // cached after the first call. A read that only skips never resolves it.
                return d != null ? d
                        : (delegate = gson.getDelegateAdapter(Excluder.this, typeToken));
            }
        };
    }

    @Override
    protected Excluder clone() {
        try {
            return (Excluder) super.clone();
        } catch (CloneNotSupportedException e) {
            // Excluder implements Cloneable, so super.clone cannot throw here. The copy is shallow
            // and shares the strategy lists with the source.
            throw new AssertionError(e);
        }
    }

    // whether a field is left out
    public boolean excludeField(Field f, boolean serialize) {

        // With the default modifiers = 136 = 128 (transient) | 8 (static), transient and static fields are
        // dropped before any other test.
        if ((this.modifiers & f.getModifiers()) != 0) {
            return true;
        }
        // version = -1.0 means no version is set, so Since and Until are ignored.
        if ((this.version != -1.0D)
                && (!isValidVersion(f.getAnnotation(Since.class),
                f.getAnnotation(Until.class)))) {
            return true;
        }
        if (f.isSynthetic()) {
            return true;
        }
        if (this.requireExpose) {
            // With requireExpose on, Expose(serialize = false) keeps a field when deserializing
            // but drops it when serializing. A field with no Expose is dropped in both directions.
            Expose annotation = f.getAnnotation(Expose.class);
            if ((annotation == null) || (serialize ? !annotation.serialize()
                    : !annotation.deserialize())) {
                return true;
            }
        }

        // Tests the field's declared type, so a field typed as a non-static member class is
        // dropped only when serializeInnerClasses is false.
        if ((!this.serializeInnerClasses) && (isInnerClass(f.getType()))) {
            return true;
        }
        // Checks only the declared type, so a field declared as an interface that holds an
        // anonymous instance is not caught here.
        if (isAnonymousOrLocal(f.getType())) {
            return true;
        }
        List<ExclusionStrategy> list = serialize ? this.serializationStrategies
                : this.deserializationStrategies;
        // FieldAttributes is created only when a strategy exists, which avoids the allocation in
        // the default empty case.
        if (!list.isEmpty()) {
            FieldAttributes fieldAttributes = new FieldAttributes(f);
            // The first strategy that returns true excludes the field, and later strategies are
            // not consulted.
            for (ExclusionStrategy exclusionStrategy : list) {
                if (exclusionStrategy.shouldSkipField(fieldAttributes)) {
                    return true;
                }
            }
        }
        return false;
    }

    // whether a class is left out
    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        // Unlike excludeField, no modifier, synthetic or Expose test applies to classes. Only the
        // version, inner-class, anonymous or local, and strategy checks do.
        if ((this.version != -1.0D)
                && (!isValidVersion(clazz.getAnnotation(Since.class),
                clazz.getAnnotation(Until.class)))) {
            return true;
        }
        if ((!this.serializeInnerClasses) && (isInnerClass(clazz))) {
            return true;
        }
        if (isAnonymousOrLocal(clazz)) {
            return true;
        }
        List<ExclusionStrategy> list = serialize ? this.serializationStrategies
                : this.deserializationStrategies;
        // The empty default lists make this loop a no-op, so with default settings only anonymous
        // or local classes are excluded.
        for (ExclusionStrategy exclusionStrategy : list) {
            if (exclusionStrategy.shouldSkipClass(clazz)) {
                return true;
            }
        }
        return false;
    }

    // anonymous or local class that is not an enum
    private boolean isAnonymousOrLocal(Class<?> clazz) {
        // In Java, enum constants that declare a body are anonymous classes, so the Enum test
        // keeps such constants from being dropped.
        return (!Enum.class.isAssignableFrom(clazz))
                && ((clazz.isAnonymousClass()) || (clazz.isLocalClass()));
    }

    private boolean isValidVersion(Since since, Until until) {
        // Both bounds must pass. A missing annotation counts as passing, so a member with neither
        // Since nor Until is never excluded by version.
        return (isValidSince(since)) && (isValidUntil(until));
    }

    private boolean isValidSince(Since annotation) {
        // Since is inclusive. With version = 1.5, Since(1.0) and Since(1.5) pass, while Since(2.0)
        // fails.
        return (annotation == null) || !(annotation.value() > this.version);
    }

    private boolean isValidUntil(Until annotation) {
        // Until is exclusive. With version = 1.5, Until(2.0) passes, while Until(1.5) and Until(1.0)
        // fail.
        return (annotation == null) || !(annotation.value() <= this.version);
    }
}
