/*
 * A single-method callback with no arguments, so each implementation keeps what it needs in its
 * own fields.
 */
package app.board;

/**
 * Told when a tile's animation has ended.
 */
public interface Listener {
    void onAnimationEnd();
}
