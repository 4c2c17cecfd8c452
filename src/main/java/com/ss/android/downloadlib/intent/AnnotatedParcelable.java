/*
 * Serializes a subclass into a Parcel by reflection. writeToParcel opens a length-prefixed outer
 * block with a fixed id, writes a block of type-parameter strings, then walks the class and its
 * superclasses writing every ParcelField-annotated field as a header followed by its value.
 * beginHeader and endHeader reserve a size slot and patch it once the content length is known.
 * writeHeader writes a size known in advance. Only String, Integer/int and Parcelable fields
 * produce output.
 */
package com.ss.android.downloadlib.intent;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.util.ConfigStringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 支持注解的Parcelable的实现
 */
public abstract class AnnotatedParcelable implements Parcelable {

    @Override
    public int describeContents() { return 0; }

    private static int beginHeader(Parcel parcel, int id) {
        // Setting all upper 16 bits flags that the size follows as a separate int. The 0 is a
        // placeholder that endHeader overwrites.
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void writeHeader(Parcel parcel, int id, int size) {
        // Sizes below 65535 are packed into the upper 16 bits with the id in the lower bits, so id
        // 3 and size 4 give 0x00040003. Larger sizes use the long form with a separate size int.
        if (size >= 65535) {
            parcel.writeInt(id | 0xffff0000);
            parcel.writeInt(size);
            return;
        }
        parcel.writeInt(id | size << 16);
    }

    // Writes the length of the block started by beginHeader.
    private static void endHeader(Parcel parcel, int start) {
        // The placeholder sits 4 bytes before start. With start 108 and current position 140, 32
        // is written at 104, and the position returns to 140 so writing can continue.
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Writes block id 0 holding a string array sized to the class's type-parameter count. When
     * there is at least one type parameter, a single string decoded from the download settings
     * fills the first slot, and the other slots stay null.
     */
    private static void writeTypeParameters(AnnotatedParcelable annotatedParcelable, Parcel parcel, Class clazz) {
        TypeVariable[] typeParameters = annotatedParcelable.getClass().getTypeParameters();
        int start = beginHeader(parcel, 0);
        ArrayList arrayList = new ArrayList();
        if (typeParameters.length > 0) {
            JSONObject jsObject = GlobalInfo.getDownloadSettings();
            String s = jsObject.optString("");
            arrayList.add(ConfigStringHelper.decode(jsObject.optString(""), s));
        }
        parcel.writeStringArray((String[])arrayList.toArray(new String[typeParameters.length]));
        endHeader(parcel, start);
    }

    /**
     * The string is always written, null included, inside a length-prefixed block. writeNull has
     * no effect here.
     */
    public static void writeStringField(Parcel parcel, Field field, int id, String value, int flags, boolean writeNull) {
        int start = beginHeader(parcel, id);
        parcel.writeString(value);
        endHeader(parcel, start);
    }

    public static void writeIntegerField(Parcel parcel, Field field, int id, Integer value, int flags, boolean writeNull) {
        // A null Integer writes nothing at all whatever writeNull says. Otherwise it writes a
        // short header with size 4 and the int.
        if (value == null) { return; }
        writeHeader(parcel, id, 4);
        parcel.writeInt(value.intValue());
    }

    public static void writeParcelableField(Parcel parcel, Field field, int id, Parcelable parcelable, int flags, boolean writeNull) {
        // A null Parcelable writes only a zero-size header, and only when writeNull is set.
        if (parcelable == null) {
            if (writeNull) { writeHeader(parcel, id, 0); }
            return;
        }
        int start = beginHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        endHeader(parcel, start);
    }

    public static void writeField(Parcel parcel, Field field, int id, Object object, int flags, boolean writeNull) {
        // Dispatches on the field's declared type. Fields of any other type write nothing.
        if (field.getType() == String.class) {
            writeStringField(parcel, field, id, (String)object, flags, writeNull);
        } else if (field.getType() == Integer.class || field.getType() == Integer.TYPE) {
            writeIntegerField(parcel, field, id, (Integer)object, flags, writeNull);
        } else if (Parcelable.class.isAssignableFrom(field.getType())) {
            writeParcelableField(parcel, field, id, (Parcelable)object, flags, writeNull);
        }
    }

    private static void writeAnnotatedField(AnnotatedParcelable annotatedParcelable, Parcel parcel, Field field, int flags) throws IllegalAccessException {
        // The annotation supplies the field id and writeNull flag. Accessibility is forced for the
        // read and then restored to its previous value.
        int id = field.getAnnotation(ParcelField.class).id();
        boolean writeNull = field.getAnnotation(ParcelField.class).writeNull();
        boolean accessible = field.isAccessible();
        field.setAccessible(true);
        writeField(parcel, field, id, field.get(annotatedParcelable), flags, writeNull);
        field.setAccessible(accessible);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Class clazz = this.getClass();
        // Everything below is nested inside this outer block, whose total length endHeader patches
        // in at the end.
        int start = beginHeader(parcel, 20293);
        writeTypeParameters(this, parcel, clazz);
        // Fields of the concrete class are written first, then those of each superclass up the
        // chain. A field that throws is skipped and the rest are still written.
        for (Class cls = clazz; cls != null; cls = cls.getSuperclass()) {
            Field[] declaredFields = cls.getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                Field field = declaredFields[i];
                if (!field.isAnnotationPresent(ParcelField.class)) { continue; }
                try {
                    writeAnnotatedField(this, parcel, field, flags);
                } catch (Throwable th) {
                }
            }
        }
        endHeader(parcel, start);
    }
}
