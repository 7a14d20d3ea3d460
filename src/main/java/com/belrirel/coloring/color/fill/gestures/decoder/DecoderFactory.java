/*
 * Narrows the subsampling scale image view DecoderFactory so that make may throw the reflection
 * exceptions of instance creation.
 */
package com.belrirel.coloring.color.fill.gestures.decoder;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> extends com.davemorrissey.labs.subscaleview.decoder.DecoderFactory<T> {

    @NonNull
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
