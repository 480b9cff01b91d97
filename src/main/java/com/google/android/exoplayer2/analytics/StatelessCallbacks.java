/*
 * Gathers many one-method callbacks in one class: ExoPlayer factory and listener hooks, an ID3
 * frame filter, preference writes on dismissal or entry visibility, a completion log and a
 * component factory. The int kind set at construction is the only instance state, and each method
 * switches on it. One number therefore means different things in different methods: kind 1
 * restores AudioAttributes in fromBundle but returns the shared executor in
 * createRegistrarComponent. State that outlives a call lives in static stores and
 * SpecRegistry.instance. Unknown kinds fall to each method's default branch, so callers must pass
 * the kind that the method they call expects.
 */
package com.google.android.exoplayer2.analytics;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivity;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.Set;

import landedor.EntryShowListener;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.scan.DismissListener;
import app.scanhistory.ScanHistoryDaoImpl;
import components.ComponentFactory;
import executors.SharedExecutor;
import pelrimex.PelriMex;
import nss.NssStatus;
import registry.ComponentSpec;
import registry.SpecPublisher;
import registry.SpecRegistry;

public final class StatelessCallbacks implements ListenerSet.IterationFinishedEvent, Bundleable.Creator, Consumer, DrmSessionManager.DrmSessionReference, ExtractorsFactory, Id3Decoder.FramePredicate, ChunkExtractor.Factory, EntryShowListener, OnCompleteListener, DismissListener, ComponentFactory {
    /**
     * Fixed for the object's life and never validated; each method lists its own kinds and sends
     * any other value, negatives included, to its default branch.
     */
    public final int kind;

    public StatelessCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // obj must be a DrmSessionEventListener.EventDispatcher or the cast throws
        // ClassCastException; kind 2 reports keys removed, 3 reports keys loaded, and every other
        // kind, 0 for instance, reports keys restored.
        switch (this.kind) {
            case 2:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
                break;
            case 3:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
                break;
            default:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
        }
    }

    @Override
    public final ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format format, boolean enableEventMessageTrack, List closedCaptionFormats, TrackOutput trackOutput, PlayerId playerId) {
        // Kind 27 uses the bundled factory and every other kind the MediaParser-based one; all six
        // arguments are forwarded unchanged to whichever is chosen.
        switch (this.kind) {
            case 27:
                return BundledChunkExtractor.FACTORY.createProgressiveMediaExtractor(primaryTrackType, format, enableEventMessageTrack, closedCaptionFormats, trackOutput, playerId);
            default:
                return MediaParserChunkExtractor.FACTORY.createProgressiveMediaExtractor(primaryTrackType, format, enableEventMessageTrack, closedCaptionFormats, trackOutput, playerId);
        }
    }

    @Override
    public final Extractor[] createExtractors() {
        // Each call returns a new array holding new extractors, so no state carries over between
        // calls. Kinds 9 to 22 give one extractor each, but kind 14 has no case and falls to the
        // default WavExtractor, as do kinds below 8 or above 22.
        switch (this.kind) {
            case 8:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.emptyExtractors();
            case 9:
                return new Extractor[]{new AmrExtractor()};
            case 10:
                return new Extractor[]{new FlacExtractor()};
            case 11:
                return new Extractor[]{new FlvExtractor()};
            case 12:
                return new Extractor[]{new MatroskaExtractor()};
            case 13:
                return new Extractor[]{new Mp3Extractor()};
            case 15:
                return new Extractor[]{new FragmentedMp4Extractor()};
            case 16:
                return new Extractor[]{new Mp4Extractor()};
            case 17:
                return new Extractor[]{new OggExtractor()};
            case 18:
                return new Extractor[]{new Ac3Extractor()};
            case 19:
                return new Extractor[]{new Ac4Extractor()};
            case 20:
                return new Extractor[]{new AdtsExtractor()};
            case 21:
                return new Extractor[]{new PsExtractor()};
            case 22:
                return new Extractor[]{new TsExtractor()};
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        // Every branch makes the same call with this instance, so the Uri and headers path ends up
        // using this object's no-argument extractor list.
        switch (this.kind) {
            case 8:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 9:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 10:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 11:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 12:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 13:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 15:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 16:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 17:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 18:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 19:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 20:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 21:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            case 22:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
            default:
                return com.google.android.exoplayer2.extractor.ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
        }
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Kind 1 reads AudioAttributes, 25 an AdPlaybackState, 26 an AdGroup, and any other kind a
        // Cue; the result is typed as Bundleable, so the caller casts it back to the type its kind
        // implies.
        switch (this.kind) {
            case 1:
                return AudioAttributes.CREATOR.fromBundle(bundle);
            case 25:
                return AdPlaybackState.CREATOR.fromBundle(bundle);
            case 26:
                return AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle);
            default:
                return Cue.CREATOR.fromBundle(bundle);
        }
    }

    /** The constructor of an optional extension extractor (kind 6 FLAC, else MIDI), or null without the extension. */
    public final Constructor getConstructor() {
        switch (this.kind) {
            case 6:
                // The FLAC lookup asks for a constructor taking one int and the MIDI lookup for a
                // no-argument one; a class that is present but lacks that exact signature also
                // yields null.
                return extensionConstructor("com.google.android.exoplayer2.ext.flac.FlacExtractor", int.class);
            default:
                return extensionConstructor("com.google.android.exoplayer2.decoder.midi.MidiExtractor");
        }
    }

    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        // The collector's listeners get their events one by one; the finished round has nothing
        // more to hand them.
    }

    @Override
    public final void onComplete(Task task) {
        com.google.gson.internal.bind.RuntimeHelpers.j(task, "it");
        // The task's outcome is never read: success, failure and cancellation all log the same
        // message.
        TmmsLogger2.errorTagged("GoogleReviewHelper", "review flow completed.");
    }

    @Override
    public final void onDismiss() {
        // Kind 7 records that the main tip was shown. Every other kind raises the hub tooltip
        // counter by one but never past 2, so stored values go from 0 to 1 and from 1 to 2, while
        // 2 stays 2; a missing key is read as 0.
        switch (this.kind) {
            case 7:
                int i = MainActivity.savedProgress;
                NssStatus.store.r("is_main_tip_shown", true);
                return;
            default:
                int j = MainActivity.savedProgress;
                MMKV store = PelriMex.store;
                store.putInt("hub_tooltip_time", Math.min(2, store.getInt("hub_tooltip_time", 0) + 1));
        }
    }

    @Override
    public final void onEntryShowChanged(boolean shown) {
        // Both branches write the same key with the same value, so kind makes no difference here;
        // each call overwrites the last stored visibility.
        switch (this.kind) {
            case 1:
                AppPrefs.sharedPrefs.putBoolean("air_suppport_entry_show", shown);
                return;
            default:
                AppPrefs.sharedPrefs.putBoolean("air_suppport_entry_show", shown);
        }
    }

    @Override
    public final void release() {
        // Ignores kind and this instance; release goes to a static helper, so every instance
        // behaves alike.
        com.google.android.exoplayer2.drm.EmptyDrmSessionReference.release();
    }

    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Kind 14 keeps only COMM and MLLT frames. When majorVersion is 2, whose ID3 frame ids are
        // three characters long, id3 is not checked, so COM and MLL match. For example, (3, C, O,
        // M, M) is true, (3, C, O, M, X) is false, and (2, C, O, M, anything) is true. Every other
        // kind rejects all frames.
        switch (this.kind) {
            case 14:
                return (id0 == 'C' && id1 == 'O' && id2 == 'M' && (id3 == 'M' || majorVersion == 2)) || (id0 == 'M' && id1 == 'L' && id2 == 'L' && (id3 == 'T' || majorVersion == 2));
            default:
                return false;
        }
    }

    @Override
    public final Object createRegistrarComponent(ScanHistoryDaoImpl scanHistoryDaoImpl) {
        // The try exists so that rethrow can pass along any throwable, checked ones included,
        // exactly as thrown. Kinds 1 to 4 return the same shared executor, and kinds 0 and 5 to 9
        // call firebaseComponent, whose exception is rethrown here. Any other kind builds a
        // SpecPublisher over the container's ComponentSpec set and the shared static registry.
        try {
            switch (this.kind) {
                case 0:
                    return firebaseComponent(scanHistoryDaoImpl);
                case 1:
                    return SharedExecutor.INSTANCE;
                case 2:
                    return SharedExecutor.INSTANCE;
                case 3:
                    return SharedExecutor.INSTANCE;
                case 4:
                    return SharedExecutor.INSTANCE;
                case 5:
                    return firebaseComponent(scanHistoryDaoImpl);
                case 6:
                    return firebaseComponent(scanHistoryDaoImpl);
                case 7:
                    return firebaseComponent(scanHistoryDaoImpl);
                case 8:
                    return firebaseComponent(scanHistoryDaoImpl);
                case 9:
                    return firebaseComponent(scanHistoryDaoImpl);
                default:
                    Set setOfClass = scanHistoryDaoImpl.getSetOfClass(ComponentSpec.class);
                    SpecRegistry specRegistry = SpecRegistry.instance;
                    // Checks without the lock first so later calls skip synchronization, then
                    // checks again under the class lock so two racing first calls still create
                    // only one registry.
                    if (specRegistry == null) {
                        synchronized (SpecRegistry.class) {
                            specRegistry = SpecRegistry.instance;
                            if (specRegistry == null) {
                                specRegistry = new SpecRegistry(0);
                                SpecRegistry.instance = specRegistry;
                            }
                        }
                    }
                    return new SpecPublisher(setOfClass, specRegistry);
            }
        } catch (Throwable th) {
            // rethrow itself throws, so this throw only tells Java that the method ends here; the
            // caller sees the original throwable, not a wrapper.
            throw rethrow(th);
        }
    }

    /**
     * The Firebase components of kinds 0 and 5 to 9 (A/B testing, transport, dynamic links,
     * installations, messaging, performance) are made by their libraries' own registrars; this
     * build does not make them here.
     */
    private Object firebaseComponent(ScanHistoryDaoImpl container) {
        // Kind appears in the message, so a failure for kind 5 names 5, which identifies the case
        // that was reached.
        throw new UnsupportedOperationException("Firebase component " + this.kind + " is made by its library's registrar");
    }

    private static Constructor extensionConstructor(String className, Class<?>... parameterTypes) {
        try {
            // Class.forName loads and initializes the class, and asSubclass throws an uncaught
            // ClassCastException if it is not an Extractor, so only a missing class or constructor
            // turns into null.
            return Class.forName(className).asSubclass(Extractor.class).getConstructor(parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // The extension is not part of this build.
            return null;
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so the original object, stack
        // trace and all, is what propagates.
        throw (T) thrown;
    }
}
