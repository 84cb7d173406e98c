package viewport;

import app.engine.core.graphics.Camera2;
import app.engine.core.layout.Scaling;

/**
 *	拉伸视图
 */
public class StretchViewport extends ScalingViewport {


	/**
	 * World size stays fixed; update only resizes the screen area.
	 */
	public StretchViewport (float worldWidth, float worldHeight) {
		super(Scaling.stretch, worldWidth, worldHeight);
	}

	public StretchViewport (float worldWidth, float worldHeight, Camera2 camera) {
		super(Scaling.stretch, worldWidth, worldHeight, camera);
	}
}
