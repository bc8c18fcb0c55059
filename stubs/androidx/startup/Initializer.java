// Stand-in for androidx App Startup: the type of a component that is created at app start.
package androidx.startup;

public interface Initializer<T> {
}
