package app.render;

/**
 * The renderer for platform versions below 34.
 */
public final class LegacyRenderer implements Renderer {
}
