package metadata;

/** Marks a source of the app's metadata (signatures, providers, activities) that DefaultCallbacks gives defaults for. */
public interface MetadataProvider {
}
