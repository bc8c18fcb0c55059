/*
 * Declares a listener type for reporting that some work has completed, carrying no result.
 */
package app.callbacks;

/**
 * 完成回调：
 */
public class CompletionCallbacks {

    public interface CompleteListener { void onComplete(); }
}
