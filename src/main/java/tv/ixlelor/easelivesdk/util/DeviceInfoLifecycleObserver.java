/*
 * Receives resume and pause events from a lifecycle it is added to, calling the interface's
 * default handler first in each.
 */
package tv.ixlelor.easelivesdk.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Package-private, so only code in this util package can create and register it.
 */
class DeviceInfoLifecycleObserver implements DefaultLifecycleObserver {

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
        // Always fails with a NullPointerException
        throw null;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        // Always fails with a NullPointerException
        throw null;
    }


}
