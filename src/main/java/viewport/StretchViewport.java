/*
 * A ScalingViewport in stretch mode: the world fills the whole screen, and each axis is scaled
 * separately, so the aspect ratio can change.
 */
package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Scaling;

/**
 *	拉伸视图
 */
public class StretchViewport extends ScalingViewport {


	public StretchViewport (float worldWidth, float worldHeight) {
		super(Scaling.stretch, worldWidth, worldHeight);
	}

	public StretchViewport (float worldWidth, float worldHeight, Camera camera) {
		super(Scaling.stretch, worldWidth, worldHeight, camera);
	}
}
