/*
 * Provides a per-installation identifier kept in shared preferences. It also declares a component
 * descriptor that depends on MlKitContext and Context. getInstanceId returns the stored value, or
 * generates a random UUID, saves it and returns it.
 */
package app.support;

import android.content.Context;

import j7.ca_2;

import java.util.UUID;

import k2.i0_2;

public final class InstanceIdProvider {

    public static final l9.a_2 component;

    static {
        i0_2 builder = l9.a_2.a(InstanceIdProvider.class);
        builder.b(l9.k_2.a(MlKitContext.class));
        builder.b(l9.k_2.a(Context.class));

        builder.f = ca_2.b;
        component = builder.c();
    }

    public final Context context;

    public InstanceIdProvider(Context context)
    {
        this.context  = context;
    }

    /**
     * Synchronized so two first callers cannot each generate and store a different UUID. apply
     * writes to disk asynchronously, but the in-memory preferences already hold the value for the
     * next call.
     */
    public final synchronized String getInstanceId() {
        String string = context.getSharedPreferences("com.google.mlkit.internal", 0).getString("ml_sdk_instance_id", null);

        if (string != null) {
            return string;
        }

        String uuid = UUID.randomUUID().toString();

        context.getSharedPreferences("com.google.mlkit.internal", 0).edit().putString("ml_sdk_instance_id", uuid).apply();

        return uuid;
    }


}
