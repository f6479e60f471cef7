package app.render.modern;

import app.render.Renderer;

/**
 * The renderer for platform version 34 and later.
 */
public final class ModernRenderer implements Renderer {
}
