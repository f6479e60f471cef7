package app.render;

/**
 * A drawing implementation that ImplementationChooser picks by platform version.
 */
public interface Renderer {
}
