// Stands in for JPush (cn.jpush.android.api), a push service that can't be had here; written from the project's callers.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * There is no push server here: the alias and tags are taken as set, and the callback hears
 * code 0 on the main thread.
 */
public class JPushInterface {

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, tags);
                }
            }
        });
    }
}
