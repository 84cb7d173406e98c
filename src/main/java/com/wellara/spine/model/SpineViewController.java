/*
 * load() stops playback, sizes the stage from the view or the display, and hands the reading to
 * one background thread. That thread builds one Entry per configured skeleton and posts the list
 * back to the main thread. There only the newest load starts playback; a repeating tick advances
 * the current Entry by real elapsed time and moves on once its animation completes. RegionLoader
 * decides, while skeleton data is read, which attachments can be drawn and from which page pixels.
 * SpineView then reads those Drawables each frame and paints triangles with a shader made from the
 * page bitmap.
 */
package com.wellara.spine.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import spine.preview.SkeletonConfig;

/**
 * Plays a spine gift animation in a view of its own. load(path) reads the folder's config.json
 * (the skeletons to play and their animations, as SkeletonConfig reads them), each skeleton's
 * .atlas and .json (or .skel) file, and plays the animations one after another; the listener hears
 * 0 after the last one ends and -1 when nothing could be loaded. The skeleton is drawn on the
 * view's canvas from the atlas pages, scaled as SpinePlayer scales it (720x1280, FIT_HEIGHT).
 */
public class SpineViewController {

    /**
     * Called on the main thread; it is never called when load() cuts a playing load short.
     */
    public interface FinishListener {
        void onFinished(int playResult);
    }

    /**
     * Delay between ticks; the animation advances by measured time, so a late tick catches up
     * instead of slowing playback.
     */
    private static final long FRAME_MS = 16;
    /**
     * One thread shared by every controller, so loads run one at a time in the order they were
     * started.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    private final Context context;
    /**
     * Load results and ticks are posted here, so playback state is read and changed on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FinishListener listener;
    private SpineView view;
    private SpineFitMode fitMode = SpineFitMode.FIT_HEIGHT;
    /** Counts the loads, so a load that finishes after a newer one started is dropped. */
    private int generation;
    /**
     * Entries in play order; stop() swaps in an empty list.
     */
    private List<Entry> entries = new ArrayList<>();
    /**
     * Position of the playing entry in entries.
     */
    private int index;
    /**
     * Uptime of the previous tick, used to measure the time the next tick advances.
     */
    private long lastFrame;

    public SpineViewController(Context context) {
        this.context = context;
        // SkeletonConfig reads its config through libgdx's files, which no libgdx backend sets up here
        if (Gdx.files == null) {
            // Set only when no files object exists, so the first controller's assets and files
            // folder serve every later one.
            Gdx.files = new AndroidFiles(context.getAssets(), context.getFilesDir().getAbsolutePath());
        }
    }

    public View createSpineView() {
        // Replaces the view; playback only updates the latest one, and load() takes its size once
        // it has been laid out.
        view = new SpineView(context);
        return view;
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /** Loads the skeletons of the folder [path] off the main thread, then plays them. */
    public void load(final String path) {
        // Stopping first clears the running animation and the shader cache, so the old skeleton is
        // not drawn while the new one loads.
        stop();
        // Pre-increment gives this load its own number: with generation 3 this load is 4, and
        // another load before the result arrives makes it 5, so this result is dropped.
        final int loadGeneration = ++generation;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Before layout the view is 0 wide, so the display size is used; the chosen width and
        // height fix scale and position for the whole load.
        final float width = view != null && view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        final float height = view != null && view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        LOADER.execute(() -> {
            List<Entry> loaded;
            try {
                loaded = loadEntries(path, width, height);
            } catch (RuntimeException e) {
                loaded = new ArrayList<>();
            }
            final List<Entry> result = loaded;
            handler.post(() -> {
                if (loadGeneration != generation) {
                    return;
                }
                // A config with no skeletons also yields an empty list and reports -1.
                if (result.isEmpty()) {
                    finish(-1);
                } else {
                    start(result);
                }
            });
        });
    }

    /**
     * Runs on the loader thread and throws at the first skeleton whose animation is missing.
     */
    private List<Entry> loadEntries(String path, float width, float height) {
        SkeletonConfig config = new SkeletonConfig();
        config.load(path);
        List<Entry> loaded = new ArrayList<>();
        // Scale and position come from the fit mode for a 720x1280 stage and apply to every
        // skeleton of the folder.
        float scale = fitMode.getScale(width, height, 720.0F, 1280.0F);
        float[] position = fitMode.getPosition(width, height, 720.0F, 1280.0F);
        for (int i = 0; i < config.getParamCount(); i++) {
            FileHandle atlasFile = new FileHandle(config.atlasPath(i));
            // Atlas page images are looked up in the atlas file's own folder.
            TextureAtlas.TextureAtlasData atlas = new TextureAtlas.TextureAtlasData(atlasFile, atlasFile.parent(), false);
            RegionLoader regions = new RegionLoader(atlas);
            FileHandle jsonFile = new FileHandle(config.jsonPath(i));
            SkeletonData data;
            // The .json file wins when it exists; otherwise the binary skeleton path is read.
            if (jsonFile.exists()) {
                SkeletonJson json = new SkeletonJson(regions);
                json.setScale(scale);
                data = json.readSkeletonData(jsonFile);
            } else {
                SkeletonBinary binary = new SkeletonBinary(regions);
                binary.setScale(scale);
                data = binary.readSkeletonData(new FileHandle(config.skeletonPath(i)));
            }
            Animation animation = data.findAnimation(config.animationName(i));
            if (animation == null) {
                throw new IllegalArgumentException("Animation not found: " + config.animationName(i));
            }
            Skeleton skeleton = new Skeleton(data);
            // Every skeleton gets the same position, so all play at the same spot.
            skeleton.setPosition(position[0], position[1]);
            skeleton.setSkin(data.getDefaultSkin());
            // The loader's drawables go with the entry, since SpineView looks up attachments
            // there.
            loaded.add(new Entry(skeleton, new AnimationState(new AnimationStateData(data)), animation, regions.drawables));
        }
        return loaded;
    }

    /**
     * Only called with a non-empty list, so entries.get(0) exists.
     */
    private void start(List<Entry> loaded) {
        entries = loaded;
        index = 0;
        begin(entries.get(0));
        // The clock starts after begin(), so the first tick measures about one frame.
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(tick, FRAME_MS);
    }

    /**
     * Called once per entry in a load, when that entry becomes the current one.
     */
    private void begin(final Entry entry) {
        // The listener only sets a flag; the tick reads it, so switching entries happens outside
        // spine's callback.
        entry.state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry track) {
                entry.completed = true;
            }
        });
        // Not looping, so the animation completes once it reaches its end.
        entry.state.setAnimation(0, entry.animation, false);
        // A zero step poses the skeleton at its first frame, so the view can draw it before the
        // first tick.
        entry.advance(0);
        if (view != null) {
            view.entry = entry;
            view.invalidate();
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            Entry entry = entries.get(index);
            // Elapsed time in seconds: 16 ms gives 0.016, and a tick that comes 40 ms after the
            // last advances 0.04, so playback follows the clock.
            entry.advance((now - lastFrame) / 1000F);
            lastFrame = now;
            if (view != null) {
                view.invalidate();
            }
            // The next entry begins in this same tick but is first advanced by the next one.
            if (entry.completed) {
                index++;
                if (index >= entries.size()) {
                    // stop() removes pending ticks and clears the view before the listener hears
                    // 0; the return keeps this tick from posting again.
                    stop();
                    finish(0);
                    return;
                }
                begin(entries.get(index));
            }
            // Reposting keeps one tick pending at a time; stop() removes it.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    /**
     * Neither calls the listener nor changes generation.
     */
    private void stop() {
        handler.removeCallbacks(tick);
        entries = new ArrayList<>();
        if (view != null) {
            view.entry = null;
            // Shaders are keyed by the stopped load's page bitmaps, which a new load does not
            // reuse.
            view.shaders.clear();
            view.invalidate();
        }
    }

    private void finish(int result) {
        if (listener != null) {
            listener.onFinished(result);
        }
    }

    /** One skeleton with its animation and what its attachments draw from. */
    private static final class Entry {
        final Skeleton skeleton;
        final AnimationState state;
        final Animation animation;
        final Map<Attachment, Drawable> drawables;
        /**
         * Set from the state's complete callback while advance() runs, and read by the tick.
         */
        boolean completed;

        Entry(Skeleton skeleton, AnimationState state, Animation animation, Map<Attachment, Drawable> drawables) {
            this.skeleton = skeleton;
            this.state = state;
            this.animation = animation;
            this.drawables = drawables;
        }

        /**
         * Order matters: update moves time on, apply poses the bones, and the world transform then
         * gives the positions SpineView draws.
         */
        void advance(float seconds) {
            state.update(seconds);
            state.apply(skeleton);
            skeleton.updateWorldTransform();
        }
    }

    /** An attachment's atlas page and its texture coordinates on the page, in pixels. */
    private static final class Drawable {
        final Bitmap page;
        /**
         * Two values per vertex, in the same order as the attachment's world vertices.
         */
        final float[] texs;
        /**
         * Vertex indices, three per triangle.
         */
        final short[] triangles;

        Drawable(Bitmap page, float[] texs, short[] triangles) {
            this.page = page;
            this.texs = texs;
            this.triangles = triangles;
        }
    }

    /**
     * Makes the skeleton's region and mesh attachments from the atlas without textures (no GL here):
     * the attachments keep no region, and each is drawn from its page bitmap.
     */
    private static final class RegionLoader implements AttachmentLoader {
        /**
         * Two triangles over the four region corners.
         */
        private static final short[] QUAD = {0, 1, 2, 2, 3, 0};
        /**
         * Regions by name; a later region with the same name replaces an earlier one.
         */
        private final Map<String, TextureAtlas.TextureAtlasData.Region> regions = new HashMap<>();
        private final Map<TextureAtlas.TextureAtlasData.Page, Bitmap> pages = new HashMap<>();
        /**
         * Keyed by identity so each attachment object has its own drawable; SpineView looks up
         * each slot's attachment here.
         */
        final Map<Attachment, Drawable> drawables = new IdentityHashMap<>();

        RegionLoader(TextureAtlas.TextureAtlasData atlas) {
            for (TextureAtlas.TextureAtlasData.Region region : atlas.getRegions()) {
                regions.put(region.name, region);
            }
            for (TextureAtlas.TextureAtlasData.Page page : atlas.getPages()) {
                File file = page.textureFile.file();
                // Every page is decoded up front on the loader thread; one that cannot be decoded
                // is stored as null, and its attachments are skipped when drawing.
                pages.put(page, BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        }

        /** The page pixel of the point (s, t) of the region, s and t from 0 to 1, t down. */
        private static void texel(TextureAtlas.TextureAtlasData.Region region, float s, float t, float[] out, int at) {
            // Rotated regions lie turned on the page, so s and t swap axes: with left 10, top 20,
            // width 100, height 50, the point (0, 0) maps to (10, 120).
            if (region.rotate) {
                out[at] = region.left + t * region.height;
                out[at + 1] = region.top + (1 - s) * region.width;
            } else {
                // On the same region unrotated, s 1 and t 0 give (110, 20).
                out[at] = region.left + s * region.width;
                out[at + 1] = region.top + t * region.height;
            }
        }

        @Override
        public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
            TextureAtlas.TextureAtlasData.Region region = regions.get(path);
            if (region == null) {
                // A name missing from the atlas gets no attachment.
                return null;
            }
            RegionAttachment attachment = new RegionAttachment(name);
            // corners in the order computeWorldVertices gives them: bottom left, upper left, upper right, bottom right
            float[] texs = new float[8];
            // t is 1 at the region's bottom, so the first corner is the bottom-left texel.
            texel(region, 0, 1, texs, 0);
            texel(region, 0, 0, texs, 2);
            texel(region, 1, 0, texs, 4);
            texel(region, 1, 1, texs, 6);
            // The page is null when its image failed to decode.
            drawables.put(attachment, new Drawable(pages.get(region.page), texs, QUAD));
            return attachment;
        }

        @Override
        public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
            final TextureAtlas.TextureAtlasData.Region region = regions.get(path);
            if (region == null) {
                return null;
            }
            final Bitmap page = pages.get(region.page);
            // the region's texture coordinates are read when the skeleton data has set them
            return new MeshAttachment(name) {
                @Override
                public void updateUVs() {
                    // Each call replaces this mesh's drawable with one built from its current
                    // region UVs.
                    super.updateUVs();
                    float[] uvs = getRegionUVs();
                    float[] texs = new float[uvs.length];
                    // The bound i + 1 < length stops at the last whole pair, so texs keeps the UV
                    // layout.
                    for (int i = 0; i + 1 < uvs.length; i += 2) {
                        texel(region, uvs[i], uvs[i + 1], texs, i);
                    }
                    drawables.put(this, new Drawable(page, texs, getTriangles()));
                }
            };
        }

        /**
         * Bounding box, clipping, path and point attachments get no drawable, so SpineView skips
         * them.
         */
        @Override
        public BoundingBoxAttachment newBoundingBoxAttachment(Skin skin, String name) {
            return new BoundingBoxAttachment(name);
        }

        @Override
        public ClippingAttachment newClippingAttachment(Skin skin, String name) {
            return new ClippingAttachment(name);
        }

        @Override
        public PathAttachment newPathAttachment(Skin skin, String name) {
            return new PathAttachment(name);
        }

        @Override
        public PointAttachment newPointAttachment(Skin skin, String name) {
            return new PointAttachment(name);
        }
    }

    /** Draws the playing skeleton: each slot's attachment as textured triangles of its atlas page. */
    private static final class SpineView extends View {
        /**
         * Set by begin() and stop() on the main thread; null draws nothing.
         */
        Entry entry;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * One shader per page bitmap, reused across frames.
         */
        private final Map<Bitmap, BitmapShader> shaders = new IdentityHashMap<>();
        /**
         * Reused vertex buffer; it grows for large meshes and never shrinks.
         */
        private float[] vertices = new float[8];

        SpineView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Entry playing = entry;
            if (playing == null) {
                return;
            }
            canvas.save();
            // spine's y axis points up
            canvas.translate(0, getHeight());
            canvas.scale(1, -1);
            for (Slot slot : playing.skeleton.getDrawOrder()) {
                Attachment attachment = slot.getAttachment();
                // Only region and mesh attachments made by the loader have drawables, so the else
                // branch below always sees a mesh.
                Drawable drawable = attachment == null ? null : playing.drawables.get(attachment);
                if (drawable == null || drawable.page == null) {
                    continue;
                }
                int count;
                if (attachment instanceof RegionAttachment) {
                    // Four corners of two floats each; drawVertices counts floats, not vertices.
                    count = 8;
                    ((RegionAttachment) attachment).computeWorldVertices(slot.getBone(), vertices, 0, 2);
                } else {
                    MeshAttachment mesh = (MeshAttachment) attachment;
                    count = mesh.getWorldVerticesLength();
                    // The buffer grows to the mesh's world vertex length, kept for later frames.
                    if (vertices.length < count) {
                        vertices = new float[count];
                    }
                    mesh.computeWorldVertices(slot, 0, count, vertices, 0, 2);
                }
                BitmapShader shader = shaders.get(drawable.page);
                if (shader == null) {
                    shader = new BitmapShader(drawable.page, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    shaders.put(drawable.page, shader);
                }
                paint.setShader(shader);
                // Alpha multiplies skeleton and slot alpha: 1 and 0.5 give 127, the cast dropping
                // the fraction.
                paint.setAlpha((int) (255 * playing.skeleton.getColor().a * slot.getColor().a));
                // With a bitmap shader the texs are page pixels, which is why texel() works in
                // pixels.
                canvas.drawVertices(Canvas.VertexMode.TRIANGLES, count, vertices, 0, drawable.texs, 0,
                        null, 0, drawable.triangles, 0, drawable.triangles.length, paint);
            }
            canvas.restore();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // A detached view drops its entry; the controller's ticks go on until stop(), and a
            // later begin() sets it again.
            entry = null;
        }
    }
}
