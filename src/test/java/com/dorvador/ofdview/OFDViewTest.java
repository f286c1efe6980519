package com.dorvador.ofdview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.document.models.OFDAnnotation;
import com.dorvador.ofdview.document.models.OutLine;
import com.dorvador.ofdview.document.models.SearchTextLine;
import com.dorvador.ofdview.models.PagePart;
import com.dorvador.ofdview.models.SearchText;
import com.dorvador.widgets.HandWriteView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OFDViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs posted work until the condition holds (the view's tasks run on its own threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** As ShowNormalFileActivity opens a file; the load starts before the view has a size. */
    private OFDView open(File file, final AtomicReference<Throwable> error) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OFDView ofdView = new OFDView(activity);
        ofdView.setReadOnlyMode(true);
        ofdView.fromFile(file, null).defaultPage(0).swipeVertical(true).enabledScale(true)
                .onError(error == null ? null : t -> error.set(t)).load();
        activity.setContentView(ofdView);
        shadowOf(Looper.getMainLooper()).idle();
        return ofdView;
    }

    private static void drag(OFDView view, float fromY, float toY) {
        stroke(view, view.getWidth() / 2f, fromY, view.getWidth() / 2f, toY);
    }

    /** A finger stroke from (x0, y0) to (x1, y1) in view pixels. */
    private static void stroke(OFDView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static List<String> kinds(List<OFDAnnotation> annotations) {
        List<String> out = new ArrayList<>();
        for (OFDAnnotation a : annotations) out.add(a.getType() + "/" + a.getSubtype());
        return out;
    }

    private static void tap(OFDView view, long t, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A touch-screen event with one finger per (id, x, y) triple. */
    private static MotionEvent fingers(long t, int action, float... idXY) {
        int n = idXY.length / 3;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) idXY[3 * i];
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idXY[3 * i + 1];
            coords[i].y = idXY[3 * i + 2];
            coords[i].pressure = 1;
        }
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** One finger drawn from (x0, y0) to (x1, y1). */
    private static void fingerStroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 0, x0, y0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(fingers(t + i * 20, MotionEvent.ACTION_MOVE, 0, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10));
        }
        view.dispatchTouchEvent(fingers(t + 220, MotionEvent.ACTION_UP, 0, x1, y1));
    }

    /** A 20 x 10 blue PNG. */
    private File logo() throws Exception {
        Bitmap logo = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        File png = tmp.newFile();
        try (FileOutputStream o = new FileOutputStream(png)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return png;
    }

    private static int bluePixels(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == Color.BLUE) n++;
            }
        }
        return n;
    }

    private static int darkPixels(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Color.alpha(c) > 0 && Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80) n++;
            }
        }
        return n;
    }

    private static void save(Bitmap b, String name) throws Exception {
        new File("target/screens").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/screens/" + name)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void opensShowsScrollsAndZooms() throws Exception {
        final OFDView view = open(OfdSample.write(tmp.newFile("sample.ofd")), null);
        waitFor(() -> view.getDocument() != null);
        assertEquals(2, view.getPageCount());
        assertEquals(0, view.getCurrentPage());

        // page 1 rendered by the view's own tasks, with its text
        waitFor(() -> !view.getCacheManager().getThumbnails().isEmpty() || !view.getCacheManager().getPageParts().isEmpty());
        List<PagePart> parts = new ArrayList<>(view.getCacheManager().getThumbnails());
        parts.addAll(view.getCacheManager().getPageParts());
        PagePart first = parts.get(0);
        assertEquals(0, first.getPage());
        assertTrue(darkPixels(first.getContentBitmap()) > 50);
        save(first.getContentBitmap(), "ofd-page1.png");
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        save(shot, "ofd-view.png");
        // ContentManager draws page content on screen only after the trial-watermark asset passed
        // its digest check; that asset is not in the tree, so the screen shows the background.
        assertEquals(0, darkPixels(shot));

        // dragging up reaches page 2
        for (int i = 0; i < 5 && view.getCurrentPage() == 0; i++) {
            drag(view, view.getHeight() * 0.9f, view.getHeight() * 0.1f);
        }
        assertEquals(1, view.getCurrentPage());

        // a double tap zooms in
        float before = view.getZoom();
        long t = SystemClock.uptimeMillis();
        tap(view, t, view.getWidth() / 2f, view.getHeight() / 2f);
        tap(view, t + 150, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.getZoom() > before);
        assertTrue(view.isZoomed());
    }

    @Test
    public void searchOutlineAndBookmarks() throws Exception {
        final OFDView view = open(OfdSample.write(tmp.newFile("sample.ofd")), null);
        waitFor(() -> view.getDocument() != null);

        List<SearchTextLine> hits = view.getDocument().searchText("zebra", false);
        assertEquals(1, hits.size());
        assertEquals(1, hits.get(0).getPage());
        assertEquals("Zebra", hits.get(0).getText());
        SearchText hit = new SearchText(hits.get(0).getPage(), hits.get(0).getRects());
        view.setOfdTextList(Collections.singletonList(hit));
        view.jumpToOfdText(hit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, view.getCurrentPage());

        List<OutLine> outline = view.getOutLine();
        assertEquals(1, outline.size());
        assertEquals("Chapter Two", outline.get(0).getTitle());
        assertEquals(1, outline.get(0).getPageIndex());

        assertTrue(view.addBookMark(1, "zebra"));
        assertTrue(!view.addBookMark(0, "zebra"));
        assertEquals(1, view.getBookMarks().size());
        assertEquals(1, view.getBookMarks().get(0).getPage());
        assertTrue(view.isModify());

        // the bookmark is kept in the saved file
        File saved = tmp.newFile("saved.ofd");
        assertTrue(view.saveAs(saved.getPath(), null));
        Document reopened = Document.open(saved, null);
        assertEquals(2, reopened.getPageCount());
        assertEquals("zebra", reopened.getBookMarks().get(0).getName());
        assertEquals(1, reopened.getBookMarks().get(0).getPage());
    }

    @Test
    public void notAnOfdFileCallsTheErrorListener() throws Exception {
        File file = tmp.newFile("plain.ofd");
        try (FileOutputStream o = new FileOutputStream(file)) {
            o.write("not a zip".getBytes("UTF-8"));
        }
        AtomicReference<Throwable> error = new AtomicReference<>();
        OFDView view = open(file, error);
        waitFor(() -> error.get() != null);
        assertNull(view.getDocument());
        assertTrue(view.isLoadError());
        assertNotNull(error.get().getMessage());
    }

    @Test
    public void annotationsAndWatermarksKeptThroughSaveAndReopen() throws Exception {
        File file = OfdSample.write(tmp.newFile("sample.ofd"));
        final OFDView view = open(file, null);
        waitFor(() -> view.getDocument() != null);
        view.setReadOnlyMode(false);

        // the page is 320 px wide for 210 mm: a highlight across page 1's text line, then a pen stroke
        view.setMode(OFDView.MODE_HIGH_LIGHT);
        stroke(view, 35, 49, 200, 49);
        view.setMode(OFDView.MODE_PEN);
        stroke(view, 40, 200, 200, 260);
        assertEquals(1, view.handWriteDone().size());
        List<OFDAnnotation> drawn = view.getOFDAnnotationByPage(0);
        assertEquals(Arrays.asList("Highlight/Highlight", "Stamp/Pencil"), kinds(drawn));

        view.addWaterMark(20, 200, 0, 1, 0f, 0f, logo().getPath(), Collections.singletonList(0));
        view.addWaterMark("", "SimSun", 20, Color.RED, 0f, 0f, "DRAFT", null);
        RectF page = new RectF(0, 0, 210, 297);
        Bitmap shown = view.getDocument().renderPageBitmap(0, page, 48, 1, null, "#FFFFFF");
        assertTrue(view.save());

        final OFDView reopened = open(file, null);
        waitFor(() -> reopened.getDocument() != null);
        List<OFDAnnotation> kept = reopened.getOFDAnnotationByPage(0);
        assertEquals(kinds(drawn), kinds(kept));
        assertEquals(drawn.get(1).getId(), kept.get(1).getId());
        assertTrue(shown.sameAs(reopened.getDocument().renderPageBitmap(0, page, 48, 1, null, "#FFFFFF")));
        // the text watermark is on page 2 as well
        Bitmap second = reopened.getDocument().renderPageBitmap(1, page, 48, 1, null, "#FFFFFF", false);
        assertTrue(second.sameAs(view.getDocument().renderPageBitmap(1, page, 48, 1, null, "#FFFFFF", false)));
    }

    @Test
    public void undoRestoresAChangeAndMarksFollowTheirPages() throws Exception {
        File file = OfdSample.write(tmp.newFile("sample.ofd"));
        final OFDView view = open(file, null);
        waitFor(() -> view.getDocument() != null);
        view.setReadOnlyMode(false);
        // pen and clean-up settings reach the pen view and every page
        view.setSoftPen(true);
        assertTrue(view.isSoftPen());
        view.setAutoCleanModeOperateDone(false);
        assertFalse(view.isAutoCleanAnnotMode(50));
        OFDAnnotation mark = new OFDAnnotation();
        mark.setType(OFDAnnotation.TYPE_PATH);
        mark.setBoundary(new RectF(10, 10, 50, 30));
        long id = view.addAnnotation(1, mark);

        // the annotation handed out is the caller's to change; undo brings back the old state
        OFDAnnotation moved = view.getOFDAnnotationByID(1, id);
        moved.setBoundary(new RectF(100, 10, 140, 30));
        assertTrue(view.modifyAnnotation(1, moved));
        view.undo();
        assertEquals(10f, view.getOFDAnnotationByID(1, id).getBoundary().left, 0f);

        // a logo watermark on page 2 only
        view.addWaterMark(20, 200, 1, 1, 0f, 0f, logo().getPath(), Collections.singletonList(1));
        RectF page = new RectF(0, 0, 210, 297);
        Bitmap marked = view.getDocument().renderPageBitmap(1, page, 48, 1, null, "#FFFFFF", false);

        // two pages inserted in front, then the first page of the file deleted
        assertTrue(view.addBookMark(0, "one"));
        assertTrue(view.addBookMark(1, "two"));
        // the inserted file's image shows, with an id this file doesn't hold
        assertTrue(view.insertDocument(OfdSample.write(tmp.newFile("front.ofd"), Files.readAllBytes(logo().toPath())).getPath(), 0, null));
        assertEquals(4, view.getPageCount());
        assertEquals(Color.BLUE, view.getDocument().renderPageBitmap(0, page, 48, 1, null, "#FFFFFF", false).getPixel(75, 113));
        assertEquals(2, view.getBookMarks().get(0).getPage());
        assertEquals(3, view.getBookMarks().get(1).getPage());
        assertEquals(id, view.getOFDAnnotationByPage(3).get(0).getId());
        // moved again; the deletion below shifts it, but not the page its undo record names
        OFDAnnotation again = view.getOFDAnnotationByID(3, id);
        again.setBoundary(new RectF(60, 10, 100, 30));
        assertTrue(view.modifyAnnotation(3, again));
        assertTrue(view.deleteDocPage(2));
        assertEquals(1, view.getBookMarks().size());
        assertEquals(2, view.getBookMarks().get(0).getPage());
        assertEquals(id, view.getOFDAnnotationByID(2, id).getId());
        assertEquals(2, view.getOFDAnnotationByID(2, id).getPage());
        // the watermark is on its page, now the third; the page before it (the same text) has none
        assertTrue("watermark gone from its page", view.getDocument().renderPageBitmap(2, page, 48, 1, null, "#FFFFFF", false).sameAs(marked));
        assertFalse("watermark on another page", view.getDocument().renderPageBitmap(1, page, 48, 1, null, "#FFFFFF", false).sameAs(marked));

        // undo all ends though the edit's old page is gone, and leaves the annotation as it is
        final int[] changes = {0};
        view.setOnRecoveryChangeListener(() -> {
            if (++changes[0] > 100) throw new AssertionError("undoAll retries the same record forever");
        });
        view.undoAll();
        assertEquals(60f, view.getOFDAnnotationByID(2, id).getBoundary().left, 0f);
        // and again once saved and opened
        assertTrue(view.save());
        final OFDView reopened = open(file, null);
        waitFor(() -> reopened.getDocument() != null);
        assertEquals(Color.BLUE, reopened.getDocument().renderPageBitmap(0, page, 48, 1, null, "#FFFFFF", false).getPixel(75, 113));
    }

    @Test
    public void handWritingSurvivesReattachAndATwoFingerErase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final HandWriteView pad = new HandWriteView(activity);
        root.addView(pad);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        final Bitmap shot = Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(shot)); // the pad makes its canvas on the first draw
        fingerStroke(pad, 40, 40, 200, 40);

        // taken out and put back, as in a pager: the line is drawn again and more can be written
        root.removeView(pad);
        root.addView(pad);
        waitFor(() -> {
            shot.eraseColor(Color.TRANSPARENT);
            pad.draw(new Canvas(shot));
            return bluePixels(shot) > 0;
        });
        fingerStroke(pad, 40, 80, 200, 80);

        // erasing: a second finger touches, the first lifts, the second moves on
        pad.setMode(HandWriteView.MODE_ERASER);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 0, 100, 200));
        pad.dispatchTouchEvent(fingers(t + 20, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                0, 100, 200, 1, 200, 200));
        pad.dispatchTouchEvent(fingers(t + 40, MotionEvent.ACTION_POINTER_UP, 0, 100, 200, 1, 200, 200));
        pad.dispatchTouchEvent(fingers(t + 60, MotionEvent.ACTION_MOVE, 1, 200, 220));
        pad.dispatchTouchEvent(fingers(t + 80, MotionEvent.ACTION_UP, 1, 200, 220));
        assertTrue(pad.isPenEmpty()); // true while strokes are left

        // an erasing stroke across both lines takes them away
        fingerStroke(pad, 120, 20, 120, 100);
        assertFalse(pad.isPenEmpty());
    }
}
