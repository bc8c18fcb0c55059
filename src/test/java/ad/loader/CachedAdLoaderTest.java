/*
 * Drives CachedAdLoader with an in-memory loader whose loads answer synchronously. Every callback
 * is recorded as a string in events, so each test checks the exact order of results. The loader
 * also counts its loads and can be switched to fail.
 */
package ad.loader;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import o.a.a.a.callback.ResultCallback;

/** The ad queue: a cached ad is served to the next listener first; a failed load goes to its waiter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedAdLoaderTest {
    /**
     * Shared by the loader and the preload callbacks, so their entries interleave in one ordered
     * list.
     */
    private final List<String> events = new ArrayList<>();

    /** A loader whose loads answer at once, with ads "ad1", "ad2"... or with an error. */
    private class Loader implements AdCache.AdListenerCallbacks<String, String> {
        int loads;
        boolean fail;

        @Override
        public void setCallback(AdCache.AdLoadCallback<String> callback) {
            // The count goes up before the answer, so the first ad is "ad1". The answer arrives
            // inside setCallback itself.
            loads++;
            if (fail) {
                // The 7 reappears in the expected "failed 7" strings of both the listener and the
                // preload.
                callback.onError(7, "no fill");
            } else {
                // The first argument matches the ad unit the queues are built with.
                callback.onSuccess("max_un", "ad" + loads);
            }
        }

        @Override
        public boolean isReady(String ad) {
            return true;
        }

        @Override
        public void showVideo(String ad, String listener) {
            events.add(listener + " shows " + ad);
        }

        @Override
        public void onLoadFailed(int code, String msg, String listener) {
            events.add(listener + " failed " + code);
        }
    }

    /**
     * Wraps a preload's result in a callback that logs it under the given name.
     */
    private ResultCallback preload(final String name) {
        return new ResultCallback() {
            @Override
            public void onSuccess() {
                events.add(name + " cached");
            }

            @Override
            public void onError(int code, String msg) {
                events.add(name + " failed " + code);
            }
        };
    }

    @Test
    public void thePreloadedAdIsShownToTheNextListenerWithoutANewLoad() {
        Loader loader = new Loader();
        CachedAdLoader<String, String> queue = new CachedAdLoader<>("max_un", 5, "q1");
        // The preload fills the cache with ad1 at once, so first is served from the cache. second
        // gets ad2 from the only other load, which gives two loads in all.
        queue.addPreloadRequest(loader, preload("preload"));
        queue.addListener(loader, "first");
        queue.addListener(loader, "second");
        assertEquals("[preload cached, first shows ad1, second shows ad2]", events.toString());
        assertEquals(2, loader.loads);
    }

    @Test
    public void aFailedLoadReachesTheWaitingListenerAndThePreload() {
        Loader loader = new Loader();
        loader.fail = true;
        CachedAdLoader<String, String> queue = new CachedAdLoader<>("max_un", 5, "q2");
        // The listener is queued before the preload. The single failure reaches it first and then
        // the preload, each with the loader's code.
        queue.addListener(loader, "first");
        queue.addPreloadRequest(loader, preload("preload"));
        assertEquals("[first failed 7, preload failed 7]", events.toString());
    }
}
