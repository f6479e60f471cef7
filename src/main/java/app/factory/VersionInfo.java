/*
 * A single static field shared by the whole process, boxed so that null can mean not yet known.
 */
package app.factory;

/**
 * The platform version the renderer is chosen for; null until known.
 */
public final class VersionInfo {
    public static Integer version;
}
