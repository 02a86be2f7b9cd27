package app.room.model;

public class ArgsX {

    /**
     * The argument is not stored, so instances hold no state.
     */
    public ArgsX(int value) {
    }
}
