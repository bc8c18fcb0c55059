// Stand-in for androidx App Startup's provider: the app reads only its class name, to look for the provider in its manifest.
package androidx.startup;

public class InitializationProvider {
}
