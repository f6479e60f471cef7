package app.handler;

/**
 * Where loaded locale tables are handed; the app ships no tables, so it is never called.
 */
public interface ResultHandler {
}
