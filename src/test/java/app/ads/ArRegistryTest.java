package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.call.VideoQuality;

import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

/**
 * The presentation state: quality limits, the overlay selection its listeners hear about, and the
 * lost appointment kept for the reconnect prompt.
 */
public class ArRegistryTest
{
    private final ArrayList<ArListener> registered = new ArrayList<>();

    @After
    public void unregisterAll()
    {
        for(ArListener listener : registered)
        {
            ArRegistry.unregister(listener);
        }
        ArRegistry.state = ContentStatus.HIDE_CONTENT;
        ArRegistry.trackIndex = -1;
    }

    private static TimedSlot event(long startOffsetMillis, long endOffsetMillis)
    {
        long now = System.currentTimeMillis();
        return new TimedSlot("h1", "e1", "Event", new Date(now + startOffsetMillis), new Date(now + endOffsetMillis), new PersonName("Ann", "Host"), new ArrayList(), 3);
    }

    @Test
    public void tierIsTheRequestedQualityCappedByTheServerLimit()
    {
        ArRegistry registry = new ArRegistry();
        registry.setQuality(720);
        registry.requestedQuality = VideoQuality.FULL_HD;
        assertEquals(VideoQuality.HD, registry.getTier());
        registry.requestedQuality = VideoQuality.SD;
        assertEquals(VideoQuality.SD, registry.getTier());
        registry.setQuality(1080);
        registry.requestedQuality = VideoQuality.U_HD;
        assertEquals(VideoQuality.FULL_HD, registry.getTier());
    }

    @Test
    public void currentQualityNeverExceedsTheTier()
    {
        ArRegistry registry = new ArRegistry();
        registry.setQuality(720);
        registry.requestedQuality = VideoQuality.HD;
        assertEquals(VideoQuality.HD, registry.currentQuality());
        registry.quality = VideoQuality.SD;
        assertEquals(VideoQuality.SD, registry.currentQuality());
        registry.quality = VideoQuality.U_HD;
        assertEquals(VideoQuality.HD, registry.currentQuality());
    }

    @Test
    public void overlaySelectionIsSharedAndAnnounced()
    {
        final int[] heard = {-2, -2};
        ArListener listener = new ArListener()
        {
            @Override
            public void onTrackChanged(int oldIndex, int newIndex)
            {
                heard[0] = oldIndex;
                heard[1] = newIndex;
            }
        };
        registered.add(listener);
        ArRegistry.register(listener);
        ArRegistry.setOverlayVisible(2, true);
        assertEquals(2, ArRegistry.trackIndex);
        assertEquals(ContentStatus.SHOW_CONTENT, ArRegistry.state);
        assertEquals(-1, heard[0]);
        assertEquals(2, heard[1]);
        ArRegistry.state.previous();
        assertEquals(ContentStatus.HIDE_CONTENT, ArRegistry.state);
        ArRegistry.state.next();
        assertEquals(ContentStatus.SHOW_CONTENT, ArRegistry.state);
    }

    @Test
    public void lostPresentationKeepsItsAppointment()
    {
        ArRegistry registry = new ArRegistry();
        TimedSlot slot = event(-60000L, 3600000L);
        registry.setAppointment(slot);
        assertTrue(registry.active);
        registry.stopRegistry(true);
        assertFalse(registry.active);
        assertSame(slot, registry.lastAppointment);
        registry.setAppointment(slot);
        registry.stopRegistry(false);
        assertNull(registry.lastAppointment);
    }

    @Test
    public void spectatorCountAndLikesReachTheEventAndTheListeners()
    {
        final int[] heard = {0, 0};
        ArListener listener = new ArListener()
        {
            @Override
            public void onCountChanged(int count)
            {
                heard[0] = count;
            }

            @Override
            public void onUpdate(int count)
            {
                heard[1] = count;
            }
        };
        registered.add(listener);
        ArRegistry.register(listener);
        ArRegistry registry = new ArRegistry();
        TimedSlot slot = event(-60000L, 3600000L);
        registry.setAppointment(slot);
        registry.setSpectatorCount(7);
        registry.addLike();
        registry.addLike();
        assertEquals(7, slot.getSpectatorCount());
        assertEquals(7, heard[0]);
        assertEquals(2, registry.likes);
        assertEquals(2, heard[1]);
    }

    @Test
    public void eventIsLiveFromOneMinuteBeforeItsStartUntilItsEnd()
    {
        assertTrue(event(30000L, 3600000L).isLive());
        assertFalse(event(120000L, 3600000L).isLive());
        assertFalse(event(-7200000L, -3600000L).isLive());
    }
}
