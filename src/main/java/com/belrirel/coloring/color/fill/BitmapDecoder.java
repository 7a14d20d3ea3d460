/*
 * A DecoderFactory that holds a file and a scale, and on each make() call builds a new
 * MyImageDecoder from them with 0 as the first argument. The fields are public, so a change to
 * them affects only decoders made after it.
 */
package com.belrirel.coloring.color.fill;

import androidx.annotation.NonNull;

import com.belrirel.coloring.color.fill.decoder.MyImageDecoder;
import com.belrirel.coloring.color.fill.gestures.decoder.DecoderFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class BitmapDecoder implements DecoderFactory {

    public File file;
    public float scale;

    public BitmapDecoder(File file, float scale) {
        this.file = file;
        this.scale = scale;
    }

    @NonNull
    @Override
    public Object make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return new MyImageDecoder(0, file, scale);
    }
}
