/*
 * Swaps a static typeface field of Typeface, chosen by name, for a font loaded from the app's
 * assets, using reflection.
 */
package bribevio.room.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class ReplaceFont {

    public static void replaceDefaultFont(final Context context,
                                          final String nameOfBeingReplaced, final String nameOfFontInAsset) {
        final Typeface customFontTypeface = Typeface.createFromAsset(
                context.getAssets(), nameOfFontInAsset);
        replaceFont(nameOfBeingReplaced, customFontTypeface);
    }

    /**
     * set is called with null as its target, which Java accepts only for a static field. A missing
     * field name or denied access is printed and swallowed, leaving the old typeface in place.
     */
    private static void replaceFont(final String nameOfFontBeingReplaced,
                                    final Typeface customTypeface) {
        try {
            final Field myfield = Typeface.class
                    .getDeclaredField(nameOfFontBeingReplaced);
            myfield.setAccessible(true);
            myfield.set(null, customTypeface);
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
