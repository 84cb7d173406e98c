/*
 * Fits a minimum world size to the screen by uniform scaling, then lengthens the world along the
 * single axis that leaves screen space unused, up to an optional maximum. update stores the world
 * size and a centered screen rectangle, then calls apply. The world size is set only by update, so
 * it stays zero until the first update runs.
 */
package viewport;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Scaling;

/**
 *	按最小世界尺寸适配屏幕，并在最大世界尺寸范围内沿一个方向扩展世界。
 */
public class ExtendViewport extends Viewport {
	public float minWorldWidth;
	public float minWorldHeight;
	/**
	 * A maximum of zero or less leaves that axis uncapped, because update checks for > 0.
	 */
	public float maxWorldWidth;
	public float maxWorldHeight;

	public float getMinWorldWidth() {
		return minWorldWidth;
	}

	public float getMinWorldHeight() {
		return minWorldHeight;
	}

	public float getMaxWorldWidth() {
		return maxWorldWidth;
	}

	public float getMaxWorldHeight() {
		return maxWorldHeight;
	}



	/** Creates a new extend viewport without a maximum world size and with a {@link DefaultCamera}. */
	public ExtendViewport (float minWorldWidth, float minWorldHeight) {
		this(minWorldWidth, minWorldHeight, 0, 0, new OrthographicCamera());
	}

	/** Creates a new extend viewport with a {@link DefaultCamera}. */
	public ExtendViewport (float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight) {
		this(minWorldWidth, minWorldHeight, maxWorldWidth, maxWorldHeight, new OrthographicCamera());
	}

	/** Creates a new extend viewport without a maximum world size. */
	public ExtendViewport (float minWorldWidth, float minWorldHeight, Camera camera) {
		this(minWorldWidth, minWorldHeight, 0, 0, camera);
	}

	public ExtendViewport (float minWorldWidth, float minWorldHeight, float maxWorldWidth, float maxWorldHeight, Camera camera) {
		this.minWorldWidth = minWorldWidth;
		this.minWorldHeight = minWorldHeight;
		this.maxWorldWidth = maxWorldWidth;
		this.maxWorldHeight = maxWorldHeight;
		setCamera(camera);
	}

	@Override
	public void update (int screenWidth, int screenHeight, boolean centerCamera) {
		// Fit min size to the screen.
		float worldWidth = minWorldWidth;
		float worldHeight = minWorldHeight;
		// With a minimum of 800x480 on a 1280x600 screen, fit scales by 1.25 to 1000x600. The
		// width branch then turns the 280 spare pixels into 280 * 480/600 = 224 world units,
		// giving a 1024x480 world and a 1280x600 viewport.
		Vector2 scaled = Scaling.fit.apply(worldWidth, worldHeight, screenWidth, screenHeight);
		int viewportWidth = Math.round(scaled.x);
		int viewportHeight = Math.round(scaled.y);

		// See if screen is wider than the scaled min size.
		if (viewportWidth < screenWidth) {
			float toViewportSpace = viewportHeight / worldHeight;
			float toWorldSpace = worldHeight / viewportHeight;
			float lengthen = (screenWidth - viewportWidth) * toWorldSpace;
			// A maximum width of 900 caps the extra width at 100 units. The viewport is then 1000
			// + round(100 * 1.25) = 1125 pixels wide, and integer division centers it at x = 77.
			if (maxWorldWidth > 0) lengthen = Math.min(lengthen, maxWorldWidth - minWorldWidth);
			worldWidth += lengthen;
			viewportWidth += Math.round(lengthen * toViewportSpace);
		} else if (viewportHeight < screenHeight) {
			float toViewportSpace = viewportWidth / worldWidth;
			float toWorldSpace = worldWidth / viewportWidth;
			float lengthen = (screenHeight - viewportHeight) * toWorldSpace;
			if (maxWorldHeight > 0) lengthen = Math.min(lengthen, maxWorldHeight - minWorldHeight);
			worldHeight += lengthen;
			viewportHeight += Math.round(lengthen * toViewportSpace);
		}

		setWorldSize(worldWidth, worldHeight);

		setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);

		apply(centerCamera);
	}

	public void setMinWorldWidth (float minWorldWidth) {
		this.minWorldWidth = minWorldWidth;
	}

	public void setMinWorldHeight (float minWorldHeight) {
		this.minWorldHeight = minWorldHeight;
	}

	public void setMaxWorldWidth (float maxWorldWidth) {
		this.maxWorldWidth = maxWorldWidth;
	}

	public void setMaxWorldHeight (float maxWorldHeight) {
		this.maxWorldHeight = maxWorldHeight;
	}
}
