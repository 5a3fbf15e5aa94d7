package jp.app.hokkaidou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Not a test: starts the game, lets the splash finish and saves the screen as target/shop.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame extends GameTestBase
{
	@Test
	public void run() throws Exception
	{
		startToShop();
		Thread.sleep(500);
		idle();
		View root = act.getWindow().getDecorView();
		// The qualifiers give 360x640 dp at xhdpi, so the bitmap is 720x1280 pixels.
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/shop.png"))
		{
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/shop.png");
	}
}
