package app.board;

/**
 * The screen a WordBoard plays on.
 */
public interface BoardHost {
}
