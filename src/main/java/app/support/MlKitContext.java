/*
 * Holds a process-wide instance and its components container, which looks up objects by class.
 * getInstance reads instance under a lock. get compares this object against instance before
 * consulting components. getApplicationContext is a lookup keyed by Context.class.
 */
package app.support;

import android.content.Context;

public final class MlKitContext
{
    public static MlKitContext instance;
    public static final Object lock = new Object();
    public l9.h_2 components;

    public static MlKitContext getInstance()
    {
        synchronized (lock) {
            b7.a_2.k("MlKitContext has not been initialized", instance != null);

            MlKitContext mlKitContext = instance;
            b7.a_2.h(mlKitContext);
            return mlKitContext;
        }
    }

    public final Object get(Class cls){
        b7.a_2.k("MlKitContext has been deleted", instance == this);

        b7.a_2.h(components);

        return components.get(cls);
    }

    public final Context getApplicationContext(){
        return (Context) get(Context.class);
    }

}
