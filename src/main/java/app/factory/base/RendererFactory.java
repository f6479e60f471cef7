/*
 * Subclasses decide which Renderer create returns, and callers see only the abstract type.
 */
package app.factory.base;

import app.render.Renderer;

public abstract class RendererFactory {
    public abstract Renderer create();
}
