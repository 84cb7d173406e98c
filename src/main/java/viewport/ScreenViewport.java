/*
 * Sizes the world as the screen size times unitsPerPixel, so the viewport always covers the whole
 * screen with no gutters.
 */
package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 *	屏幕视图化
 */
public class ScreenViewport extends Viewport {
	public float unitsPerPixel = 1;

	public ScreenViewport () {
		this(new OrthographicCamera());
	}

	public ScreenViewport (Camera camera) {
		setCamera(camera);
	}

	@Override
	public void update (int screenWidth, int screenHeight, boolean centerCamera) {
		setScreenBounds(0, 0, screenWidth, screenHeight);
		// On a 1280x720 screen with unitsPerPixel 0.5, the world is 640x360, so each world unit
		// spans two pixels.
		setWorldSize(screenWidth * unitsPerPixel, screenHeight * unitsPerPixel);
		apply(centerCamera);
	}

	/**
	 *	设置每个屏幕像素对应的世界单位数。
	 */
	public void setUnitsPerPixel (float unitsPerPixel) {
		this.unitsPerPixel = unitsPerPixel;
	}

	public float getUnitsPerPixel () {
		return unitsPerPixel;
	}


}
