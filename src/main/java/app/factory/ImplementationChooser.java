/*
 * Chooses a Renderer from the static VersionInfo.version: a version below 34 gives LegacyRenderer,
 * while 34 and above, or a null version, give ModernRenderer.
 */
package app.factory;

import app.factory.base.RendererFactory;
import app.render.LegacyRenderer;
import app.render.Renderer;
import app.render.modern.ModernRenderer;

public class ImplementationChooser extends RendererFactory {
    @Override
    public final Renderer create() {
        Integer version = VersionInfo.version;
        if (version != null && version.intValue() < 34) {
            return new LegacyRenderer();
        }
        return new ModernRenderer();
    }
}
