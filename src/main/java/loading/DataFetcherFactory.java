package loading;

/**
 * Builds the fetcher of one kind of resource for the image loader.
 */
public interface DataFetcherFactory {
    DataFetcher build(LoadOptions options);
}
