/*
 * When the device is online, refreshes the Mars bitmap pattern while holding the lock on
 * PatternHolder.INSTANCE: it gives the shared downloader the parser's current version, downloads,
 * then reloads the parser's data. A failure there is printed, logged as "false" and swallowed, so
 * the later steps still run. After the lock is released it calls ScanAgent.getCallback() and
 * ScanUpdateHelper.updateSpecialPatterns(). When offline it only logs, and it returns unit in both
 * cases.
 */
package pua;

import app.coroutine.ActivateEvent;

import app.main.ScanUpdateHelper;

import app.providers.PatternHolder;
import app.providers.MarsBitmapPatternParser;

import app.scan.engine.PatternDownloader;

import app.scan3.ScanAgent;


import network.BuildUtils;

import app.core2.TmmsLogger2;

import functions.SuspendFunction2;

import runtime.UnitValue;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class SpecialUpdateCoroutine extends SuspendLambda implements SuspendFunction2 {
    public SpecialUpdateCoroutine(Continuation2 completion) {
        super(2, completion);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        Continuation2 coroutine = new SpecialUpdateCoroutine(completion);
        return coroutine;
    }

    /**
     * Like the other coroutine, invoke builds a new instance and runs the body synchronously,
     * ignoring the scope argument.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        SpecialUpdateCoroutine coroutine = new SpecialUpdateCoroutine((Continuation2) completion);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ActivateEvent.throwOnFailure(result);
        if (BuildUtils.isOnline()) {
            TmmsLogger2.errorMessage("Special Update, network ok");
            // Holding this lock keeps the version set, download and reload from interleaving with
            // other code that locks the same holder.
            synchronized (PatternHolder.INSTANCE) {
                TmmsLogger2.debugMessage("Special Update (START) - Mars Bitmap Pattern");
                try {
                    PatternDownloader downloader = (PatternDownloader) PatternHolder.patternDeferred.getValue();
                    // The downloader gets the parser's version before download runs, so download
                    // works with that value.
                    downloader.patternVersion = MarsBitmapPatternParser.version;
                    downloader = (PatternDownloader) PatternHolder.patternDeferred.getValue();
                    downloader.download();

                    ((MarsBitmapPatternParser) MarsBitmapPatternParser.Companion.getInstance().getValue()).reloadData();

                    TmmsLogger2.debugMessage("Special Update (END) - Mars Bitmap Pattern, true");
                } catch (Exception e) {
                    e.printStackTrace();
                    TmmsLogger2.debugMessage("Special Update (END) - Mars Bitmap Pattern, false");
                }
            }

            // The returned callback is discarded.
            ScanAgent.getCallback();
            ScanUpdateHelper.updateSpecialPatterns();
        } else {
            TmmsLogger2.errorMessage("Special Update, network unavailable");
        }

        return UnitValue.INSTANCE;
    }

}
