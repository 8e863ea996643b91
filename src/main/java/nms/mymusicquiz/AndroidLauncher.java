package nms.mymusicquiz;

import android.os.Bundle;
import android.os.Handler;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The launcher activity: starts MainGame. The handler only takes the screens' messages 0 and 1.
 */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainGame game = new MainGame(this, new Handler());
		initialize(game, new AndroidApplicationConfiguration());
	}
}
