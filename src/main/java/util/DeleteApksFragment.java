package util;

/**
 * What a disk cache write or an image transcoding is handed besides the data: the writer of the
 * entry, or the options of the transcoding. Implementations carry their own members.
 */
public interface DeleteApksFragment {
}
