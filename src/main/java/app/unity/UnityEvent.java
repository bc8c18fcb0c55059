package app.unity;

/**
 * The ids of the results sent to the game.
 */
public enum UnityEvent {
    Login(1), AD(2), CheckUpdate(3);

    public final int id;

    UnityEvent(int id) {
        this.id = id;
    }
}
