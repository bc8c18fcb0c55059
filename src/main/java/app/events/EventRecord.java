package app.events;

/**
 * One event handed to an EventSink.
 */
public class EventRecord {
}
