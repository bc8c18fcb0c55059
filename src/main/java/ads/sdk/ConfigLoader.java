package ads.sdk;

import o.a.a.a.callback.ResultCallback;

/**
 * A loader that can preload its ad and report the outcome.
 */
public interface ConfigLoader {

    void setConfigCallback(ResultCallback callback);
}
