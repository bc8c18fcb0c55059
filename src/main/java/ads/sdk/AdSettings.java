package ads.sdk;

/**
 * Process-wide ad settings (AdServiceHolder.settings).
 */
public interface AdSettings {
}
