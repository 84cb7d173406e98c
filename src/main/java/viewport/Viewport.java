package viewport;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 *	视图转换
 */
/** 通过重写update（int，int）和调整摄影机和世界差异来管理世界坐标相对于屏幕坐标的工作视图。
 * @see ScreenViewport
 * @see FillViewport
 * @see ScalingViewport
 * @see StretchViewport
 * @see FitViewport
 * @see ExtendViewport */
public abstract class Viewport {

	public Camera camera;
	public float worldWidth;
	public float worldHeight;
	public int screenX;
	public int screenY;
	public int screenWidth;
	public int screenHeight;


	/**
	 * Shared scratch vector reused by the Vector2 and transform conversions, so concurrent calls
	 * on one viewport overwrite each other's values.
	 */
	public final Vector3 temp = new Vector3();


	/** 调用{@link #update(int, int, boolean)}，使用Camera2的当前位置来更新此视图。
	 * 通常使用 {@link #apply() apply} instead. */
	public final void update (int screenWidth, int screenHeight) {
		update(screenWidth, screenHeight, false);
	}

	/** 通过设置视口世界dimens，屏幕边界和应用相机变换来配置此视口。
	 * @param centerCamera If true, the camera position is set to the center of the world, else the camera position will not be changed. */
	public void update (int screenWidth, int screenHeight, boolean centerCamera) {
		// The base version sets no bounds or world size; subclasses assign those before applying.
		apply(centerCamera);
	}

	/**
	 *	直接使用当前摄像头位置
	 */
	public void apply () {
		apply(false);
	}

	/** 设置GL视口并把世界尺寸应用到摄像机；centerCamera 为 true 时把摄像机移到世界中心。*/
	public void apply (boolean centerCamera) {
		HdpiUtils.glViewport(screenX, screenY, screenWidth, screenHeight);

		camera.viewportWidth = worldWidth;
		camera.viewportHeight = worldHeight;
		if (centerCamera) camera.position.set(worldWidth / 2, worldHeight / 2, 0);

		// Must come last so the camera's matrices are rebuilt from the size and position just set.
		camera.update();
	}

	/**
	 * Converts in place: the argument is overwritten and returned. Uses the screen bounds from the
	 * last update, so call update after a resize first.
	 */
	public Vector2 project (Vector2 worldCoords) {
		temp.set(worldCoords.x, worldCoords.y, 1);
		camera.project(temp, screenX, screenY, screenWidth, screenHeight);
		worldCoords.set(temp.x, temp.y);
		return worldCoords;
	}


	public Vector3 project (Vector3 worldCoords) {
		camera.project(worldCoords, screenX, screenY, screenWidth, screenHeight);
		return worldCoords;
	}


	public Vector2 unproject (Vector2 screenCoords) {
		temp.set(screenCoords.x, screenCoords.y, 1);
		camera.unproject(temp, screenX, screenY, screenWidth, screenHeight);
		screenCoords.set(temp.x, temp.y);
		return screenCoords;
	}


	public Vector3 unproject (Vector3 screenCoords) {
		camera.unproject(screenCoords, screenX, screenY, screenWidth, screenHeight);
		return screenCoords;
	}


	/**
	 * The parameters shadow the fields; this.screenX and this.screenY supply the viewport origin.
	 */
	public Ray getPickRay (float screenX, float screenY) {
		return camera.getPickRay(screenX, screenY, this.screenX, this.screenY, screenWidth, screenHeight);
	}



	public void calculateScissors (Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
		ScissorStack.calculateScissors(camera, screenX, screenY, screenWidth, screenHeight, batchTransform, area, scissor);
	}

	/**
	 * Unlike project, z is 0 and the point goes through transformMatrix first; the result has y
	 * measured down from the top of the full graphics height.
	 */
	public Vector2 toScreenCoordinates (Vector2 worldCoords, Matrix4 transformMatrix) {
		temp.set(worldCoords.x, worldCoords.y, 0);
		temp.mul(transformMatrix);
		camera.project(temp, screenX, screenY, screenWidth, screenHeight);
		temp.y = Gdx.graphics.getHeight() - temp.y;
		worldCoords.x = temp.x;
		worldCoords.y = temp.y;
		return worldCoords;
	}

	/////////////////// 设置
	public void setCamera (Camera camera) {
		this.camera = camera;
	}

	public void setWorldSize (float worldWidth, float worldHeight) {
		setWorldWidth(worldWidth);
		setWorldHeight(worldHeight);
	}

	public void setWorldWidth (float worldWidth) {
		this.worldWidth = worldWidth;
	}

	public void setWorldHeight (float worldHeight) {
		this.worldHeight = worldHeight;
	}


	public void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight){
		setScreenPosition(screenX,screenY);
		setScreenSize(screenWidth,screenHeight);
	}

	public void setScreenPosition (int screenX, int screenY) {
		setScreenX(screenX);
		setScreenY(screenY);
	}

	public void setScreenSize (int screenWidth, int screenHeight) {
		setScreenWidth(screenWidth);
		setScreenHeight(screenHeight);
	}

	public void setScreenX (int screenX) {
		this.screenX = screenX;
	}

	public void setScreenY (int screenY) {
		this.screenY = screenY;
	}

	public void setScreenWidth (int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight (int screenHeight) {
		this.screenHeight = screenHeight;
	}


	/////////////////// 工具
	/** 返回此视图使用的摄像机。 */
	public Camera getCamera () {
		return camera;
	}

	/** 返回视图世界的宽度。 */
	public float getWorldWidth () {
		return worldWidth;
	}

	/** 返回视图世界的高度。 */
	public float getWorldHeight () {
		return worldHeight;
	}

	/** @return 最后使用的{@link #apply(boolean)}或 #update (int,int,boolean)}视图起点的X. */
	public int getScreenX () {
		return screenX;
	}

	/** @return 最后使用的{@link #apply(boolean)}或 #update (int,int,boolean)}视图起点的y. */
	public int getScreenY () {
		return screenY;
	}

	/** @return 最后使用的{@link #apply(boolean)}或 {@link #update (int,int,boolean)}视图宽度. */
	public int getScreenWidth () {
		return screenWidth;
	}

	/** @return 最后使用的{@link #apply(boolean)}或 {@link #update (int,int,boolean)}视图高度. */
	public int getScreenHeight () {
		return screenHeight;
	}

	/** @return 左侧未占用的宽度不被视图占用. The gutter is created when the world aspect ratio does not match the screen. */
	public int getLeftGutterWidth () {
		return screenX;
	}

	/** @return 右侧未占用的宽度不被视图占用. The gutter is created when the world aspect ratio does not match the screen. */
	public int getRightGutterWidth () {
		// Measured against the full graphics width: width 800 with screenX 50 and screenWidth 700
		// leaves 50.
		return Gdx.graphics.getWidth() - (screenX + screenWidth);
	}

	/** @return 右侧不被视图占用区域起点的x. The gutter is created when the world aspect ratio does not match the screen. */
	public int getRightGutterX () {
		return screenX + screenWidth;
	}

	/** @return 未占用的高度 不被视图占用. The gutter is created when the world aspect ratio does not match the screen. */
	public int getBottomGutterHeight () {
		return screenY;
	}

	/** @return Y的未占用的高度 不被视图占用. The gutter is created when the world aspect ratio does not match the screen. */
	public int getTopGutterHeight () {
		// Measured against the full graphics height, the same way as the right gutter.
		return Gdx.graphics.getHeight() - (screenY + screenHeight);
	}

	/** @return  y位置未占用的高度不被视图占用. The gutter is created when the world aspect ratio does not match the screen. */
	public int getTopGutterY () {
		return screenY + screenHeight;
	}
}
