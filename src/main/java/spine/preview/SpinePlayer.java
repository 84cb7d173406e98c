/*
 * A libGDX application listener that loads one Spine skeleton at a time from an atlas plus a
 * binary or JSON skeleton file, plays one animation on track 0 and draws it each frame. render()
 * draws nothing until loadSkeleton() has run. Each load's end is reported through
 * completeListener, either by the animation's complete event or by a 20-second timer fallback, and
 * the shared completed flag keeps the timer from reporting again once the event has fired.
 */
package spine.preview;

import android.util.Log;

import com.wellara.spine.model.SpineFitMode;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;

public class SpinePlayer extends ApplicationAdapter {
    public interface CompleteListener {
        void complete();
    }

    public OrthographicCamera camera;
    public TwoColorPolygonBatch batch;
    public SkeletonRenderer renderer;
    public TextureAtlas skeletonData;
    public Skeleton skeleton;
    public AnimationState animationState;
    public int width;
    public int height;
    public SpineFitMode fitMode;
    public CompleteListener completeListener;
    /**
     * Animation started on track 0 by the next loadSkeleton() call, which then clears it.
     */
    public String pendingAnimation;
    public Timer timer;
    public Timer.Task timerTask;
    /**
     * Set by the complete event or the timer task and reset by loadSkeleton(); while true, the
     * timer task does not call completeListener.
     */
    public boolean completed;

    public SpinePlayer(int width, int height) {
        super();
        this.width = width;
        this.height = height;
        this.fitMode = SpineFitMode.FIT_HEIGHT;
    }

    private void listenAnimationEvents(){
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // completed is set before notifying so the pending timer task cannot report this
                // load again; clearing tracks and queued notifications stops the finished
                // animation from raising further events before completeListener may start the next
                // load.
                Log.i("animationState:", "complete:" + entry.getAnimation().getName());
                // 标记动画播放结束
                completed = true;
                // 触发动画结束一次
                end(entry);
                // 停止当前动画，准备播放下一个
                animationState.clearTracks();
                animationState.clearListenerNotifications();
                // 结束回调
                if(completeListener != null){
                    completeListener.complete();
                }
                if(timerTask != null){
                    timerTask.cancel();
                }
            }

            @Override
            public void start(AnimationState.TrackEntry entry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry entry) {

            }
        });
    }

    @Override
    public void create () {
        camera = new OrthographicCamera();
        batch = new TwoColorPolygonBatch();
        renderer = new SkeletonRenderer();
        renderer.setPremultipliedAlpha(false);
        timer = Timer.instance();
    }

    @Override
    public void dispose () {
        if(skeletonData != null) {
            skeletonData.dispose();
        }
        batch.dispose();
    }

    @Override
    public void resize (int width, int height) {
        // setToOrtho(false) sizes the camera to the current graphics size with y pointing up, so
        // skeleton positions are measured from the bottom-left.
        camera.setToOrtho(false);
    }

    /**
     * 绘制一帧
     */
    @Override
    public void render() {
        if(animationState == null){
            return;
        }
        float delta = Gdx.graphics.getDeltaTime();

        animationState.update(delta);
        Gdx.gl.glClear(16384);
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        camera.update();
        batch.getProjectionMatrix().set(camera.combined);
        batch.begin();
        renderer.draw(batch, skeleton);
        batch.end();
    }

    public void slowDown(){
        // A zoom of 0.5 makes the camera cover half the area, so the skeleton is drawn twice as
        // large from the next render(); resetSpeed() restores 1.0.
        camera.zoom = 0.5F;
    }

    public void resetSpeed(){
        camera.zoom = 1.0F;
    }

    public void loadSkeleton(String atlasFile, String skeletonFile){
        completed = false;
        // The previous atlas is disposed before being replaced so its textures are released.
        if(skeletonData != null) {
            skeletonData.dispose();
        }
        skeletonData = new TextureAtlas(Gdx.files.absolute(atlasFile));
        // Scale and position come from fitMode, comparing the view size with a 720 by 1280
        // reference layout.
        float scale = fitMode.getScale(width, height, 720.0F, 1280.0F);
        SkeletonData skeletonDataOfSkel;
        // The extension picks the loader: paths ending in ".skel" are read as Spine binary data,
        // anything else as Spine JSON.
        if(skeletonFile.endsWith(".skel")){
            SkeletonBinary binaryLoader = new SkeletonBinary(skeletonData);
            binaryLoader.setScale(scale);
            skeletonDataOfSkel = binaryLoader.readSkeletonData(Gdx.files.absolute(skeletonFile));
        }else{
            SkeletonJson loader = new SkeletonJson(skeletonData);
            loader.setScale(scale);
            skeletonDataOfSkel = loader.readSkeletonData(Gdx.files.absolute(skeletonFile));
        }
        // 设置骨骼调整参数
        float[] position = fitMode.getPosition(width, height, 720.0F, 1280.0F);
        skeleton = new Skeleton(skeletonDataOfSkel);
        skeleton.setScale(scale, scale);
        skeleton.setPosition(position[0], position[1]);

        skeleton.setSkin(skeleton.getData().getDefaultSkin());
        AnimationStateData stateData = new AnimationStateData(skeletonDataOfSkel);

        // 配置动画
        animationState = new AnimationState(stateData);
        // 播放速度
        animationState.setTimeScale(1.0F);
        // 播放待播动画
        if(pendingAnimation != null) {
            animationState.setAnimation(0, pendingAnimation, false);
        }
        pendingAnimation = null;
        listenAnimationEvents();

        // Each load restarts the 20-second fallback: if no complete event has set completed by
        // then, the task marks the load completed, calls completeListener and cancels itself.
        if(timerTask != null) {
            timerTask.cancel();
        }
        timerTask = timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                if(!completed) {
                    if (completeListener != null) {
                        completed = true;
                        completeListener.complete();
                    }
                }
                cancel();
            }
        }, 20.0F);
    }

    public void playAnimation(String animation, boolean loop){
        // Ignored until loadSkeleton() has created the animation state; setAnimation replaces
        // whatever is on track 0.
        if(animationState != null) {
            animationState.setAnimation(0, animation, loop);
        }
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
