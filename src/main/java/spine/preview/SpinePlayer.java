package spine.preview;

import android.util.Log;

import com.wellara.spine.model.SpineFitMode;
import com.wellara.spinelibrary.AnimationState;

import i.d.a.g_2;
import i.d.a.t.i_2;
import i.d.a.t.p.s_2;
import i.d.a.y.r1;
import i.p.g.j_2;
import i.p.g.k_2;
import i.p.g.m_2;
import i.p.g.n_2;
import i.p.g.o_2;

public class SpinePlayer extends i.d.a.c_2 {
    public interface CompleteListener {
        void complete();
    }

    public i_2 camera;
    public i.p.g.x.i_2 batch;
    public o_2 renderer;
    public s_2 skeletonData;
    public j_2 skeleton;
    public AnimationState animationState;
    public int width;
    public int height;
    public SpineFitMode fitMode;
    public CompleteListener completeListener;
    public String pendingAnimation;
    public r1 timer;
    public r1.a_2 timerTask;
    public boolean completed;

    public SpinePlayer(int width, int height) {
        super();
        this.width = width;
        this.height = height;
        this.fitMode = SpineFitMode.FIT_HEIGHT;
    }

    private void listenAnimationEvents(){
        animationState.a(new AnimationState.c_2() {
            @Override
            public void d(AnimationState.f_2 entry) {
                Log.i("animationState:", "complete:" + entry.b().b());
                // 标记动画播放结束
                completed = true;
                // 触发动画结束一次
                e(entry);
                // 停止当前动画，准备播放下一个
                animationState.d();
                animationState.c();
                // 结束回调
                if(completeListener != null){
                    completeListener.complete();
                }
                if(timerTask != null){
                    timerTask.a();
                }
            }

            @Override
            public void a(AnimationState.f_2 entry) {

            }

            @Override
            public void b(AnimationState.f_2 entry) {

            }
        });
    }

    @Override
    public void create () {
        camera = new i_2();
        batch = new i.p.g.x.i_2();
        renderer = new o_2();
        renderer.a(false);
        timer = r1.e();
    }

    @Override
    public void dispose () {
        skeletonData.dispose();
        batch.dispose();
    }

    @Override
    public void resize (int width, int height) {
        // The new size is ignored; width and height keep the constructor values, so scale and
        // position always come from those.
        camera.b(false);
    }

    /**
     * 绘制一帧
     */
    @Override
    public void b() {
        // Nothing exists to draw until loadSkeleton has built the state, so earlier frames are
        // skipped.
        if(animationState == null){
            return;
        }
        float delta = g_2.b.w();

        animationState.c(delta);
        g_2.f.l(16384);
        g_2.f.a(0.0F, 0.0F, 0.0F, 0.0F);
        animationState.a(skeleton);
        skeleton.u();

        camera.b();
        batch.u().set(camera.f);
        batch.d();
        renderer.a(batch, skeleton);
        batch.a();
    }

    public void slowDown(){
        camera.o = 0.5F;
    }

    public void resetSpeed(){
        camera.o = 1.0F;
    }

    /**
     * Resets completed for the new skeleton. The same width, height and 720x1280 reference size
     * feed both the scale and the position, so the scaled data and the placed skeleton stay
     * consistent.
     */
    public void loadSkeleton(String atlasFile, String skeletonFile){
        completed = false;
        skeletonData = new s_2(g_2.d.b(atlasFile));
        float scale = fitMode.getScale(width, height, 720.0F, 1280.0F);
        m_2 skeletonDataOfSkel;
        if(skeletonFile.endsWith(".skel")){
            k_2 binaryLoader = new k_2(skeletonData);
            binaryLoader.a(scale);
            skeletonDataOfSkel = binaryLoader.a(g_2.d.b(skeletonFile));
        }else{
            n_2 loader = new n_2(skeletonData);
            loader.a(scale);
            skeletonDataOfSkel = loader.b(g_2.d.b(skeletonFile));
        }
        // 设置骨骼调整参数
        float[] position = fitMode.getPosition(width, height, 720.0F, 1280.0F);
        skeleton = new j_2(skeletonDataOfSkel);
        skeleton.b(scale, scale);
        skeleton.a(position[0], position[1]);

        skeleton.a(skeleton.c().d());
        i.p.g.a_2 stateData = new i.p.g.a_2(skeletonDataOfSkel);

        // 配置动画
        animationState = new AnimationState(stateData);
        // 播放速度
        animationState.b(1.0F);
        // 播放待播动画
        if(pendingAnimation != null) {
            animationState.a(0, pendingAnimation, false);
        }
        // A pending animation is used by at most one load, then cleared.
        pendingAnimation = null;
        listenAnimationEvents();

        timerTask = timer.a(new r1.a_2() {
            @Override
            public void run() {
                // Reports completion only if the animation listener has not already done so, so
                // this path notifies at most once per loaded skeleton. The task is passed to timer
                // with 20.0F.
                if(!completed) {
                    if (completeListener != null) {
                        completed = true;
                        completeListener.complete();
                    }
                }
                timerTask.a();
            }
        }, 20.0F);
    }

    /**
     * Has no effect before loadSkeleton, so callers load first and then play.
     */
    public void playAnimation(String animation, boolean loop){
        if(animationState != null) {
            animationState.a(0, animation, loop);
        }
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
