package server;

/**
 * Tells the conference model that the room stored under key is gone; the model drops and closes it.
 * The counterpart of ServerEntry, which adds or updates a room.
 */
public class RoomRemoval extends KeyedNode {

    public RoomRemoval(Object container, String key) {
        super(container, key);
    }
}
