package app.events;

/**
 * A slot that an EventSink opens or closes.
 */
public class EventHandle {
}
