/*
 * Keeps the Filament engine taken from Sceneform's shared EngineInstance in one static field,
 * along with a lazily built UbershaderLoader for glTF loading. It also hands out the engine's
 * LightManager after passing it through a null check.
 */
package app.rendering;

import com.google.android.filament.Engine;
import com.google.android.filament.LightManager;
import com.google.ar.sceneform.rendering.EngineInstance;

import app.checks.Requirements;
import app.lazy.LazyValue;

public abstract class EngineHolder {

    public static final Engine engine = (Engine) EngineInstance.a().a;
    public static final LazyValue ubershaderLoader;

    static {
        // LoaderFactory type 3 makes this loader on the first getValue call, not when the class
        // loads.
        ubershaderLoader = new LazyValue(LoaderFactory.ubershaderLoaderFactory);
        new LazyValue(LoaderFactory.sceneViewFactory);
    }

    public static LightManager getLightManager() {
        LightManager lightManager = engine.getLightManager();
        Requirements.checkNotNull(lightManager, "engine.lightManager");
        return lightManager;
    }
}
