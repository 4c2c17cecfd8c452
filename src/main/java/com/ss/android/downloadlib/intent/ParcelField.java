package com.ss.android.downloadlib.intent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field AnnotatedParcelable writes, under this id; writeNull also writes a null Parcelable.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParcelField {
    int id();

    boolean writeNull() default false;
}
