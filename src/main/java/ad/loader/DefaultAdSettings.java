/*
 * An empty implementation of AdSettings that adds no members of its own.
 */
package ad.loader;

import ads.sdk.AdSettings;

public class DefaultAdSettings implements AdSettings {
}
