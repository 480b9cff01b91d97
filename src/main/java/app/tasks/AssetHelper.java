/*
 * Gathers several small adapters into one class. It checks whether an APK-style zip holds a given
 * file under its assets folder, and turns a Glide GifDrawable's buffer into a byte array. It also
 * opens files as input streams, points a MediaExtractor or MediaMetadataRetriever at one asset
 * descriptor's slice, and handles error callbacks. The only instance state is typeId, set by the
 * constructors (7 by default, 17 when built from HashUtils); each method works only on its
 * arguments.
 */
package app.tasks;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.callbacks.ErrorCallback;

import hashing.HashUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class AssetHelper implements ErrorHandler, ResourceTranscoder<GifDrawable, byte[]>, FileLoader.FileOpener<Object>, ErrorCallback {

    public int typeId;

    public AssetHelper() {
        this(7);
    }

    /**
     * Returns true when the zip at path s has an entry named "assets/" followed exactly by s2.
     * substring(7) drops that seven-character prefix, so an entry "assets/fonts/a.ttf" matches s2
     * "fonts/a.ttf". The scan stops at the first match. A null path, an unreadable file or any
     * exception during the scan yields false.
     */
    public static boolean hasAssetInZip(final String s, final String s2) {
        boolean found = false;
        if (s == null) {
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(s);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final String name = entries.nextElement().getName();
                if (name.startsWith("assets/") && name.substring(7).equals(s2)) {
                    found = true;
                    break;
                }
            }
            zipFile.close();
        }
        catch (Exception ex) {
            if (zipFile != null) {
                try {
                    zipFile.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ex.printStackTrace();
        }
        finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return found;
    }

    @Override
    public void onError(final Exception ex) {
    }

    @Override
    public Resource<byte[]> transcode(final Resource<GifDrawable> holder, final Options resourceOptions) {
        final ByteBuffer duplicate = holder.get().getBuffer();
        // (a read-only buffer hides its array, so it is always copied)
        final boolean view = !duplicate.isReadOnly() && duplicate.hasArray();
        if (view && duplicate.arrayOffset() == 0) {
            if (duplicate.limit() == duplicate.array().length) {
                return new BytesResource(duplicate.array());
            }
        }
        // The copy reads from position 0 up to limit through a separate read-only view, so the
        // drawable's own buffer position is left untouched.
        final ByteBuffer readOnly = duplicate.asReadOnlyBuffer();
        final byte[] bytes = new byte[readOnly.limit()];
        readOnly.position(0);
        readOnly.get(bytes);
        return new BytesResource(bytes);
    }

    /**
     * The object must be an AssetFileDescriptor. Passing its start offset and length makes the
     * extractor read only that asset's bytes within the shared file descriptor, not the whole
     * underlying file.
     */
    public void setDataSource(final MediaExtractor mediaExtractor, final Object o) throws IOException {
        final AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) o;
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    /**
     * Same slicing as setDataSource, applied to a metadata retriever; a non-AssetFileDescriptor
     * argument fails the cast.
     */
    public void setRetrieverSource(final MediaMetadataRetriever mediaMetadataRetriever, final Object o) {
        final AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) o;
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    /**
     * Opens the file as a FileInputStream, matching getDataClass; close below expects that same
     * stream back and casts it to InputStream.
     */
    @Override
    public Object open(final File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    @Override
    public void close(final Object o) throws IOException {
        ((InputStream) o).close();
    }

    /**
     * Returns a fresh, empty list on every call.
     */
    public Object create() {
        return new ArrayList();
    }

    /**
     * Wraps any throwable in a RuntimeException and rethrows it, so errors reported here propagate
     * to the calling thread, unlike onError, which does nothing.
     */
    @Override
    public void onUncaughtError(final Throwable t) {
        throw new RuntimeException("Request threw uncaught throwable", t);
    }

    public AssetHelper(int typeId) {
        this.typeId = typeId;
    }

    /**
     * The HashUtils argument is not stored; only the type id 17 is recorded.
     */
    public AssetHelper(final HashUtils hashUtils) {
        this(17);
    }
}
