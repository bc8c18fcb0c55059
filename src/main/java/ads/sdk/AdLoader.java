package ads.sdk;

/**
 * Preloads full-screen and reward video ads by namespace and answers whether they are cached.
 */
public interface AdLoader {

    AdLoader load(String namespace, ResultListener listener);

    AdLoader loadWithListener(String namespace, ResultListener listener);

    boolean isReady(String namespace);

    boolean isLoading(String namespace);

    interface ResultListener {
        void onSuccess();

        void onError(int code, String msg);
    }
}
