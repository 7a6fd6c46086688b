package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

/**
 * Interface for a wrapper around an arbitrary object.
 */
public interface ObjectWrapper extends IInterface {
    abstract class ObjectWrapperStub extends zzb implements ObjectWrapper {

        public ObjectWrapperStub() {
            // This descriptor must match the one queried in asInterface. Otherwise the local
            // lookup fails and a proxy is always built.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        // Uses the local implementation when available, otherwise wraps the binder in a proxy
        public static ObjectWrapper asInterface(IBinder b) {
            // A null binder yields null, never a proxy.
            if (b == null) {
                return null;
            }
            IInterface i = b.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (i instanceof ObjectWrapper) ? (ObjectWrapper) i : new ObjectWrapperProxy(b);
        }
    }
}
