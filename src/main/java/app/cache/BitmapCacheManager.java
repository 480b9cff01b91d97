/*
 * Keeps one shared set of off-screen ARGB_8888 bitmaps, each paired with a canvas that draws into
 * it, plus a nine-patch made from the bar_incd drawable. The bitmaps split the screen width into
 * strips in three sizes: 7, 14 and 30 per list. getInstance creates the shared object, and each
 * getter builds everything through initBitmaps the first time its field is null. release recycles
 * the bitmaps and nulls every field, so the next getter builds a fresh set. Every method that
 * touches the cache fields is synchronized on the instance, so a getter's null check and the build
 * run as one step.
 */
package app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;

public final class BitmapCacheManager {

    /**
     * Set once by getInstance and returned from then on.
     */
    public static BitmapCacheManager instance;

    /**
     * Decoded bar image that ninePatch draws from; release recycles it.
     */
    public Object patchBitmap;
    public Object ninePatch;
    /**
     * Each canvas list wraps the bitmap list with the same letter, so canvas i draws into bitmap
     * i; the A and B lists hold 7 entries. The fields are typed Object and cast to ArrayList where
     * they are used.
     */
    public Object canvasesA, canvasesB;

    /**
     * Canvas lists for the 14-entry bitmap lists C and D.
     */
    public Object canvasesC, canvasesD;

    /**
     * 14 bitmaps each, each one screen width / 14 wide.
     */
    public Object bitmapsC, bitmapsD;

    /**
     * Canvas lists for the 30-entry bitmap lists E and F.
     */
    public Object canvasesE, canvasesF;

    /**
     * 30 bitmaps each, each one screen width / 30 wide.
     */
    public Object bitmapsE, bitmapsF;

    /**
     * 7 bitmaps each, each one screen width / 7 wide.
     */
    public Object bitmapsA, bitmapsB;

    /**
     * Cast to Context in initBitmaps to read the screen width and resources; it is final, so only
     * a constructor assigns it.
     */
    public final Object context;


    /**
     * Leaves every cache field null, so the first getter call triggers a full build from the
     * application context.
     */
    public BitmapCacheManager() {
        context = AppGlobals.appContext;
    }

    // Stores the given views in the shared fields.
    public BitmapCacheManager(View view, View secondView, ViewGroup group, View thirdView, View fourthView,
            View fifthView, View sixthView, Object firstObject, Object secondObject, View seventhView,
            View eighthView, View ninthView, View tenthView, TextView textView, View lastView) {
        // If any of these arguments is non-null, initBitmaps later returns without building, and a
        // getter whose field was given null then returns null.
        canvasesA = view;
        canvasesB = secondView;
        bitmapsA = group;
        bitmapsB = thirdView;
        canvasesC = fourthView;
        canvasesD = fifthView;
        bitmapsC = sixthView;
        bitmapsD = firstObject;
        canvasesE = secondObject;
        canvasesF = seventhView;
        bitmapsE = eighthView;
        bitmapsF = ninthView;
        patchBitmap = tenthView;
        ninePatch = textView;
        context = lastView;
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops a second thread that waited on the lock from creating another instance.
     */
    public static BitmapCacheManager getInstance() {
        if (instance == null) {
            synchronized (BitmapCacheManager.class) {
                if(instance == null) {
                    instance = new BitmapCacheManager();
                }
            }
        }
        return instance;
    }

    public final synchronized void initBitmaps() {
        // Builds only when every field is null, which is the state after the no-argument
        // constructor or a completed release. If any single field is set, nothing is rebuilt, even
        // if other fields are null.
        if (canvasesA != null ||
                canvasesB != null ||
                bitmapsA != null ||
                bitmapsB != null ||
                canvasesC != null ||
                canvasesD != null ||
                bitmapsC != null ||
                bitmapsD != null ||
                canvasesE != null ||
                canvasesF != null ||
                bitmapsE != null ||
                bitmapsF != null ||
                patchBitmap != null ||
                ninePatch != null) {
            return;
        }

        // Strip widths are fractions of this width, and the height comes from the chart_height
        // dimension in pixels.
        float chartWidth = AppUtils.getScreenWidth((Context) context);
        float chartHeight = ((Context) context).getResources().getDimensionPixelOffset(R.dimen.chart_height);

        // The nine-patch uses the chunk stored in the decoded bitmap, so the bitmap must stay
        // unrecycled while ninePatch is in use.
        patchBitmap = BitmapFactory.decodeResource(((Context) context).getResources(), R.drawable.bar_incd);
        byte[] chunk = ((Bitmap) patchBitmap).getNinePatchChunk();
        ninePatch = new NinePatch((Bitmap) patchBitmap, chunk, null);

        // All twelve lists are created before filling, because the loops below add to them by
        // field.
        canvasesA = new ArrayList<>();
        canvasesB = new ArrayList<>();
        bitmapsA = new ArrayList<>();
        bitmapsB = new ArrayList<>();

        canvasesC = new ArrayList<>();
        canvasesD = new ArrayList<>();
        bitmapsC = new ArrayList<>();
        bitmapsD = new ArrayList<>();


        canvasesE = new ArrayList<>();
        canvasesF = new ArrayList<>();
        bitmapsE = new ArrayList<>();
        bitmapsF = new ArrayList<>();


        for (int i = 0; i < 7; i++ ) {
            // Example: with a 1080 px screen, 1080 / 7 = 154.28, which truncates to 154 px per
            // strip. A width under 7 px truncates to 0, and createBitmap rejects a zero width.
            Bitmap b = Bitmap.createBitmap((int)(chartWidth / 7.0f), (int)chartHeight, Bitmap.Config.ARGB_8888);
            ((ArrayList<Bitmap>) bitmapsB).add(b);
        }

        for (int i = 0; i < 7; i++ ) {
            Bitmap b = Bitmap.createBitmap((int)(chartWidth / 7.0f), (int)chartHeight, Bitmap.Config.ARGB_8888);
            ((ArrayList<Bitmap>) bitmapsA).add(b);
        }

        // Canvases are built only after their bitmap list is full, because each canvas wraps
        // bitmaps.get(i) of the same letter.
        for (int i = 0; i < 7; i++ ) {
            Bitmap b = ((ArrayList<Bitmap>) bitmapsA).get(i);
            Canvas c = new Canvas(b);
            ((ArrayList<Canvas>) canvasesA).add(c);
        }

        for (int i = 0; i < 7; i++ ) {
            Bitmap b = ((ArrayList<Bitmap>) bitmapsB).get(i);
            Canvas c = new Canvas(b);
            ((ArrayList<Canvas>) canvasesB).add(c);
        }

        // Example: 1080 / 14 = 77.14, giving 77 px strips.
        for (int i = 0; i < 14; i++ ) {
            Bitmap b = Bitmap.createBitmap((int)(chartWidth / 14.0f), (int)chartHeight, Bitmap.Config.ARGB_8888);
            ((ArrayList<Bitmap>) bitmapsD).add(b);
        }

        for (int i = 0; i < 14; i++ ) {
            Bitmap b = Bitmap.createBitmap((int)(chartWidth / 14.0f), (int)chartHeight, Bitmap.Config.ARGB_8888);
            ((ArrayList<Bitmap>) bitmapsC).add(b);
        }

        for (int i = 0; i < 14; i++ ) {
            Bitmap b = ((ArrayList<Bitmap>) bitmapsC).get(i);
            Canvas c = new Canvas(b);
            ((ArrayList<Canvas>) canvasesC).add(c);
        }

        for (int i = 0; i < 14; i++ ) {
            Bitmap b = ((ArrayList<Bitmap>) bitmapsD).get(i);
            Canvas c = new Canvas(b);
            ((ArrayList<Canvas>) canvasesD).add(c);
        }

        // Example: 1080 / 30 = 36 px strips. These lists need a screen at least 30 px wide, or the
        // width truncates to 0.
        for (int i = 0; i < 30; i++ ) {
            Bitmap b = Bitmap.createBitmap((int)(chartWidth / 30.0f), (int)chartHeight, Bitmap.Config.ARGB_8888);
            ((ArrayList<Bitmap>) bitmapsF).add(b);
        }


        for (int i = 0; i < 30; i++ ) {
            Bitmap b = Bitmap.createBitmap((int)(chartWidth / 30.0f), (int)chartHeight, Bitmap.Config.ARGB_8888);
            ((ArrayList<Bitmap>) bitmapsE).add(b);
        }

        for (int i = 0; i < 30; i++ ) {
            Bitmap b = ((ArrayList<Bitmap>) bitmapsE).get(i);
            Canvas c = new Canvas(b);
            ((ArrayList<Canvas>) canvasesE).add(c);
        }

        for (int i = 0; i < 30; i++ ) {
            Bitmap b = ((ArrayList<Bitmap>) bitmapsF).get(i);
            Canvas c = new Canvas(b);
            ((ArrayList<Canvas>) canvasesF).add(c);
        }


    }

    /**
     * Frees the pixel memory of all 85 bitmaps and nulls the fields, so a later getter rebuilds
     * the cache through initBitmaps.
     */
    public final synchronized void release() {
        try {
            // ninePatch is dropped before its source bitmap is recycled, so the field never points
            // at a nine-patch over freed pixels.
            ninePatch = null;
            // The isRecycled checks skip bitmaps that have already been recycled, including null
            // entries.
            if (patchBitmap != null && !((Bitmap) patchBitmap).isRecycled()) {
                ((Bitmap) patchBitmap).recycle();
            }
            patchBitmap = null;
            if (bitmapsB != null) {
                for (Bitmap b : (ArrayList<Bitmap>) bitmapsB) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                ((ArrayList) bitmapsB).clear();
            }
            if (bitmapsA != null) {
                for (Bitmap b : (ArrayList<Bitmap>) bitmapsA) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                ((ArrayList) bitmapsA).clear();
            }

            if (bitmapsD != null) {
                for (Bitmap b : (ArrayList<Bitmap>) bitmapsD) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                ((ArrayList) bitmapsD).clear();
            }

            if (bitmapsC != null) {
                for (Bitmap b : (ArrayList<Bitmap>) bitmapsC) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                ((ArrayList) bitmapsC).clear();
            }

            if (bitmapsF != null) {
                for (Bitmap b : (ArrayList<Bitmap>) bitmapsF) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                ((ArrayList) bitmapsF).clear();
            }

            if (bitmapsE != null) {
                for (Bitmap b : (ArrayList<Bitmap>) bitmapsE) {
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                ((ArrayList) bitmapsE).clear();
            }



            // The canvas lists only wrap the bitmaps recycled above, so clearing them is enough.
            if (canvasesB != null) {
                ((ArrayList) canvasesB).clear();
            }
            if (canvasesD != null) {
                ((ArrayList) canvasesD).clear();
            }

            if (canvasesF != null) {
                ((ArrayList) canvasesF).clear();
            }

            if (canvasesA != null) {
                ((ArrayList) canvasesA).clear();
            }
            if (canvasesC != null) {
                ((ArrayList) canvasesC).clear();
            }

            if (canvasesE != null) {
                ((ArrayList) canvasesE).clear();
            }





            // Nulling every field is what lets initBitmaps pass its all-null check again.
            canvasesA = null;
            canvasesB = null;
            canvasesC = null;
            canvasesD = null;
            canvasesE = null;
            canvasesF = null;

            bitmapsA = null;
            bitmapsB = null;
            bitmapsC = null;
            bitmapsD = null;
            bitmapsE = null;
            bitmapsF = null;

        }
        catch (Exception e) {
            // A failure leaves every field from the failing step onward as it was. Because
            // initBitmaps returns early while any field is non-null, the getters do not rebuild
            // until a later release succeeds.
            e.printStackTrace();
            TmmsLogger2.debugTagged("BitmapCacheManager", "destroy cache failed");
        }


    }

    /**
     * Each getter builds the cache when its own field is null. The call to the synchronized
     * initBitmaps re-enters the lock this thread already holds, then returns the list itself
     * rather than a copy.
     */
    public final synchronized ArrayList<Bitmap> getBitmapsA() {
        if (bitmapsA == null)
            initBitmaps();
        return (ArrayList<Bitmap>) bitmapsA;
    }

    public final synchronized ArrayList<Bitmap> getBitmapsB() {
        if (bitmapsB == null)
            initBitmaps();
        return (ArrayList<Bitmap>) bitmapsB;
    }

    public final synchronized ArrayList<Canvas> getCanvasesB() {
        if (canvasesB == null)
            initBitmaps();
        return (ArrayList<Canvas>) canvasesB;
    }

    public final synchronized ArrayList<Bitmap> getBitmapsC() {
        if (bitmapsC == null)
            initBitmaps();
        return (ArrayList<Bitmap>) bitmapsC;
    }

    public final synchronized ArrayList<Bitmap> getBitmapsD() {
        if (bitmapsD == null)
            initBitmaps();
        return (ArrayList<Bitmap>) bitmapsD;
    }

    public final synchronized ArrayList<Canvas> getCanvasesC() {
        if (canvasesC == null)
            initBitmaps();
        return (ArrayList<Canvas>) canvasesC;
    }

    public final synchronized ArrayList<Canvas> getCanvasesD() {
        if (canvasesD == null)
            initBitmaps();
        return (ArrayList<Canvas>) canvasesD;
    }

    public final synchronized ArrayList<Bitmap> getBitmapsE() {
        if (bitmapsE == null)
            initBitmaps();
        return (ArrayList<Bitmap>) bitmapsE;
    }

    public final synchronized ArrayList<Bitmap> getBitmapsF() {
        if (bitmapsF == null)
            initBitmaps();
        return (ArrayList<Bitmap>) bitmapsF;
    }

    public final synchronized ArrayList<Canvas> getCanvasesE() {
        if (canvasesE == null)
            initBitmaps();
        return (ArrayList<Canvas>) canvasesE;
    }

    public final synchronized ArrayList<Canvas> getCanvasesF() {
        if (canvasesF == null)
            initBitmaps();
        return (ArrayList<Canvas>) canvasesF;
    }






}
