package app.ads;

import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.RenderableInstance;

/**
 * A 3D model of the appointment's product, from "arAssetsRequest". The cached file is named
 * after modelId and version (the server's hash and checksum). renderable holds the loaded model
 * until it is placed; renderableInstance the placed one.
 */
public final class AnimationGroup
{
    public final String title;
    public final String url;
    public final String imageUrl;
    public final String modelId;
    public final long version;
    public final long size;
    public ModelRenderable renderable;
    public RenderableInstance renderableInstance;

    public AnimationGroup(String title, String url, String imageUrl, String modelId, long version, long size)
    {
        super();
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.modelId = modelId;
        this.version = version;
        this.size = size;
    }
}
