package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Scaling;

/**
 * World size stays fixed at the given values; update only resizes and centres the screen area.
 */
public class FitViewport extends ScalingViewport {

	/** Creates a new viewport using a new {@link app.engine.core.graphics.DefaultCamera}. */
	public FitViewport (float worldWidth, float worldHeight) {
		super(Scaling.fit, worldWidth, worldHeight);
	}

	public FitViewport (float worldWidth, float worldHeight, Camera camera) {
		super(Scaling.fit, worldWidth, worldHeight, camera);
	}
}
