package app.loader;

/**
 * One part of an asset that AssetDatabaseOpener reads; no asset is split in this app.
 */
public final class Segment {
}
