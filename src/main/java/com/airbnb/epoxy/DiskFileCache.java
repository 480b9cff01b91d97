package com.airbnb.epoxy;

import java.io.File;

import storage.HashSink;
import util.DeleteApksFragment;

/**
 * A cache of files on disk: getFile gives the file kept under a key (or null), put writes a new one
 * through the writer. app.util.DefaultCallbacks is the one that keeps nothing.
 */
public interface DiskFileCache {
	File getFile(HashSink key);

	void put(HashSink key, DeleteApksFragment writer);
}
