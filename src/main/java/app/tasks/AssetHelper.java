package app.tasks;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.requests.CallbackHolder;
import app.requests.RequestConfig;

import com.google.firebase.components.ComponentRegistrar;

import app.options.ResourceOptions;

import util.ResourceHolder;
import util.ReportSettings;
import hashing.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.loaders.LoadOptions;
import app.loaders.EmptyLoader;
import app.loaders.ModelLoaderProvider;
import app.loaders.DataFetcher;
import app.loaders.DataFetcherFactory;
import app.loaders.ModelLoaderWrapper;
import app.loaders.StreamModelLoader;
import app.loaders.FileModel;

import app.transcode.ResourceTranscoder;
import app.transcode.ByteBufferResource;

import app.compat.SdkVersionCheck;

import messaging.ParsedIniData;

import app.storage.db.ThreatClassifier;

import app.fetch.Fetcher;

import app.buffers.BufferData;

import app.wrappers.ResourceWrapper;

import app.cache.BufferCache;

import app.bytes.ByteArrayView;

import app.sources.SourceProvider;

import app.metadata.MetadataProvider;

import app.parse.RecordParser;
import app.parse.AppSettings;

import app.providers2.ComponentProcessor;
import app.providers2.Component;

import app.factories.ComponentFactory;

import app.callbacks.ErrorCallback;

import app.fetchers.FetcherProvider;
import app.fetchers.FetcherTask;

import app.readonly.SessionConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class for many interfaces, where typeId picks the loader variant. The no-arg constructor
 * uses 7 and the HashUtils one uses 17.
 */
public final class AssetHelper implements ErrorHandler, DataFetcherFactory, ModelLoaderProvider, ResourceTranscoder, SourceProvider, com.bumptech.glide.manager.n_2, MetadataProvider, RecordParser, ComponentProcessor, ErrorCallback, FetcherProvider {

    public int typeId;

    public AssetHelper() {
        this(7);
    }

    public static SessionConfig parseSessionConfig(final JSONObject session) {
        // With no "max_custom_exception_events" key, the limit is 8.
        final int optInt = session.optInt("max_custom_exception_events", 8);
        return new SessionConfig(optInt);
    }

    /**
     * Returns true only if the archive at s has an entry "assets/" + s2. A null path, an
     * unreadable archive or any other exception gives false.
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
                // "assets/" is 7 characters, so "assets/fonts/a.ttf" matches s2 "fonts/a.ttf".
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
    public DataFetcher createLoader(LoadOptions loadOptions) {
        // Cases 1, 2, 4 and 5 are special. Every other typeId, including 7 and 17, builds a
        // FileModel-to-InputStream loader.
        switch (typeId) {
            default:
                return new StreamModelLoader(loadOptions.build(FileModel.class, InputStream.class), 1);
            case 1:
                return new ModelLoaderWrapper(new SdkVersionCheck(this, 16), 0);
            case 2:
                return new EmptyLoader(0);
            case 4:
                return new StreamModelLoader(loadOptions.build(Uri.class, AssetFileDescriptor.class), 0);
            case 5:
                return new StreamModelLoader(loadOptions.build(Uri.class, InputStream.class), 0);
        }
    }

    @Override
    public ResourceHolder transcode(final ResourceHolder holder, final ResourceOptions resourceOptions) {
        final ByteBuffer duplicate = ((BufferData) ((ResourceWrapper) holder.get()).state.loader.decoder).data.asReadOnlyBuffer();
        final AtomicReference bufferRef = BufferCache.bufferRef;
        ByteArrayView view;
        if (!duplicate.isReadOnly() && duplicate.hasArray()) {
            view = new ByteArrayView(duplicate.array(), duplicate.arrayOffset(), duplicate.limit());
        } else {
            view = null;
        }
        // The backing array is passed on without copying only when it starts at offset 0 and the
        // limit spans all of it.
        if (view != null && view.offset == 0) {
            if (view.limit == ((byte[]) view.array).length) {
                return new ByteBufferResource(duplicate.array());
            }
        }
        final ByteBuffer readOnly = duplicate.asReadOnlyBuffer();
        // The copy takes bytes 0 to limit whatever the buffer's position, and the result shares no
        // storage with the source buffer.
        final byte[] bytes = new byte[readOnly.limit()];
        readOnly.position(0);
        readOnly.get(bytes);
        return new ByteBufferResource(bytes);
    }

    @Override
    public void setDataSource(final MediaExtractor mediaExtractor, final Object o) throws IOException {
        final AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) o;
        // Start offset and length limit reading to the asset's slice of the descriptor, which may
        // cover a larger file.
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public void setRetrieverSource(final MediaMetadataRetriever mediaMetadataRetriever, final Object o) {
        final AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) o;
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public Fetcher createDecoder(final RequestConfig requestConfig) {
        final CallbackHolder callbackHolder = new CallbackHolder();
        final FetcherTask fetcherTask = new FetcherTask(requestConfig);
        // Listener and completion share one CallbackHolder, and the completion refers to the same
        // FetcherTask that is returned.
        requestConfig.listener = new ParsedIniData(this, callbackHolder, 0);
        requestConfig.completion = new ThreatClassifier(this, fetcherTask, callbackHolder, 0);
        return fetcherTask;
    }

    @Override
    public Object openStream(final File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    @Override
    public void close(final Object o) throws IOException {
        ((InputStream) o).close();
    }

    @Override
    public AppSettings parse(final AssetHelper helper, final JSONObject jsonObject) throws JSONException {
        jsonObject.optInt("settings_version", 0);
        // Defaults when keys are missing: cache 3600 s, upload rate 10 per minute, backoff base
        // 1.2, step 60 s.
        final int cacheDuration = jsonObject.optInt("cache_duration", 3600);
        final double uploadRate = jsonObject.optDouble("on_demand_upload_rate_per_minute", 10.0);
        final double backoffBase = jsonObject.optDouble("on_demand_backoff_base", 1.2);
        final int backoffStep = jsonObject.optInt("on_demand_backoff_step_duration_seconds", 60);
        JSONObject sessionObject;
        // A missing "session" falls back to an empty object, so the session defaults apply.
        if (jsonObject.has("session")) {
            sessionObject = jsonObject.getJSONObject("session");
        } else {
            sessionObject = new JSONObject();
        }
        final SessionConfig sessionConfig = parseSessionConfig(sessionObject);
        // Unlike "session", "features" must be present; getJSONObject throws JSONException without
        // it.
        final JSONObject features = jsonObject.getJSONObject("features");
        final boolean collectReports = features.optBoolean("collect_reports", true);
        final boolean collectAnrs = features.optBoolean("collect_anrs", false);
        final boolean collectBuildIds = features.optBoolean("collect_build_ids", false);
        final ReportSettings reportSettings = new ReportSettings(collectReports, collectAnrs, collectBuildIds);
        long expiresAt;
        if (jsonObject.has("expires_at")) {
            expiresAt = jsonObject.optLong("expires_at");
        } else {
            // With no "expires_at", expiry is now plus cache_duration seconds, e.g. 3600 gives now
            // + 3,600,000 ms.
            expiresAt = cacheDuration * 1000L + System.currentTimeMillis();
        }
        return new AppSettings(expiresAt, sessionConfig, reportSettings, uploadRate, backoffBase, backoffStep);
    }

    @Override
    public Object create() {
        return new ArrayList();
    }

    @Override
    public void onUncaughtError(final Throwable t) {
        // Rethrows any throwable as unchecked, with the original as its cause.
        throw new RuntimeException("Request threw uncaught throwable", t);
    }

    public AssetHelper(int typeId) {
        this.typeId = typeId;
    }

    public AssetHelper(final HashUtils hashUtils) {
        this(17);
    }

    @Override
    public List wrapComponents(final ComponentRegistrar componentRegistrar) {
        final ArrayList<Component> list = new ArrayList<>();
        // Unnamed components pass through unchanged. Named ones are rebuilt with every field
        // copied and a factory wrapping the original.
        for (final Component component : (List<Component>) componentRegistrar.getComponents()) {
            final String name = component.name;
            Component wrapped = component;
            if (name != null) {
                final ComponentFactory factory = new ComponentFactory(component, 1, name);
                wrapped = new Component(name, component.interfaces, component.dependencies, component.instantiation, component.type, factory, component.events);
            }
            list.add(wrapped);
        }
        return list;
    }
}
