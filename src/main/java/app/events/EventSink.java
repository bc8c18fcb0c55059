/*
 * Interface for reporting event records with routing details, and for opening and closing event
 * handles.
 */
package app.events;

public interface EventSink {
    void report(EventRecord r, String channel, int stage, String emitId, String folder);
    EventHandle openSlot(String ttl);
    EventHandle closeSlot(String id);
}
