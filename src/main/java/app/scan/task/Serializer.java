package app.scan.task;

/**
 * Marks a class that serializes or parses values; its users declare their own methods.
 */
public interface Serializer {
}
