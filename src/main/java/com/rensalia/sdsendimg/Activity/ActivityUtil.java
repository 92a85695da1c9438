/*
 * Starts another screen by class, with a plain explicit Intent and no extras.
 */
package com.rensalia.sdsendimg.Activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {

    public static void skipActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
