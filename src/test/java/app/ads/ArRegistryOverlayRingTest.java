package app.ads;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

/** The overlays around the selected one, as the external display's label ring shows them. */
public class ArRegistryOverlayRingTest
{
    @After
    public void clearSelection()
    {
        ArRegistry.trackIndex = -1;
        ArRegistry.state = ContentStatus.HIDE_CONTENT;
    }

    @Test
    public void ringFollowsTheSelectedOverlay()
    {
        ArRegistry registry = new ArRegistry();
        TitledText a = new TitledText("A", "first");
        TitledText b = new TitledText("B", "second");
        registry.overlayItems.add(a);
        registry.overlayItems.add(b);

        assertNull(registry.getCurrent());
        assertNull(registry.getNext());

        ArRegistry.setOverlayVisible(0, true);
        assertNull(registry.getPrevious());
        assertSame(a, registry.getCurrent());
        assertSame(b, registry.getNext());

        ArRegistry.setOverlayVisible(1, true);
        assertSame(a, registry.getPrevious());
        assertSame(b, registry.getCurrent());
        assertNull(registry.getNext());
    }
}
