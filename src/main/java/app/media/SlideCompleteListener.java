package app.media;

/**
 * What a SlideView reports its slider to; the queue alarm's listener (androidx.activity.result.SlideColorListener)
 * follows the slide and acts on accept and decline.
 */
public interface SlideCompleteListener {
}
