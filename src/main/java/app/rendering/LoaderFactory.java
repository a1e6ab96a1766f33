/*
 * Builds Filament and Sceneform objects on demand for LazyValue holders, each instance producing
 * one kind of object chosen by its type; the two shared instances use types 1 and 3. Every product
 * uses EngineHolder's engine, and the AssetLoader case also pulls in the lazily built
 * UbershaderLoader.
 */
package app.rendering;

import com.google.android.filament.Engine;
import com.google.android.filament.EntityManager;
import com.google.android.filament.gltfio.AssetLoader;
import com.google.android.filament.gltfio.ResourceLoader;
import com.google.android.filament.gltfio.UbershaderLoader;

import app.checks.Requirements;
import app.functions.Invokable;
import app.lambdas.FunctionBase;
import app.scene.SceneView;

// Creates the filament object selected by type.
public final class LoaderFactory extends FunctionBase implements Invokable {

    public static final LoaderFactory sceneViewFactory = new LoaderFactory(1);
    public static final LoaderFactory ubershaderLoaderFactory = new LoaderFactory(3);

    public final int type;

    public LoaderFactory(int i) {
        super(0);
        this.type = i;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                Engine engine = EngineHolder.engine;
                // The first call here runs ubershaderLoaderFactory, so type 0 depends on type 3.
                UbershaderLoader loader = (UbershaderLoader) EngineHolder.ubershaderLoader.getValue();
                EntityManager manager = EntityManager.get();
                Requirements.checkNotNull(manager, "get()");
                return new AssetLoader(engine, loader, manager);
            }
            case 1: {
                Engine engine = EngineHolder.engine;
                Requirements.checkNotNull(engine, "engine");
                return new SceneView(engine);
            }
            case 2:
                return new ResourceLoader(EngineHolder.engine, true, false, false);
            // Type 3 and any other unlisted value build an UbershaderLoader.
            default:
                return new UbershaderLoader(EngineHolder.engine);
        }
    }
}
