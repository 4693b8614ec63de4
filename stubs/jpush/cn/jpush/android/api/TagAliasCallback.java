// Stands in for JPush (cn.jpush.android.api), a push service that can't be had here; written from the project's callers.
package cn.jpush.android.api;

import java.util.Set;

/** Hears how setting an alias and tags went: code 0 is success. */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
