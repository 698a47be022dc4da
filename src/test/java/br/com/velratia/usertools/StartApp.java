package br.com.velratia.usertools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.velratia.usertools.activities.SearchTabActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, with the stand-ins running, as the README's start command:
 * prints what the launcher's screen shows and writes it to target/launcher.png. Not a test: its
 * name keeps it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	public static void main(String[] args) {
		// JUnitCore picks up the RobolectricTestRunner from AppTest, because @RunWith is
		// inherited, so @Before startApp and @After stopApp wrap showLauncher just as they wrap a
		// test.
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status is 0 only when the run passed; any failure traces are printed before
		// exiting.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void showLauncher() throws Exception {
		System.out.println("Bus-line server stand-in at " + server.getUrl() + ", Twitter stand-in at " + twitter.getUrl());

		View screen = start(SearchTabActivity.class).getWindow().getDecorView();
		System.out.println("Screen of " + SearchTabActivity.class.getSimpleName() + ":");
		print(screen);
		// The bitmap takes the decor view's laid-out size, which comes from the layout that
		// start's setup() performed.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist.
		FileOutputStream png = new FileOutputStream("target/launcher.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("Picture of the screen: target/launcher.png");
	}

	/**
	 * A depth-first walk in child order: a TextView, including subclasses such as Button, prints
	 * its class and text, a ViewGroup recurses, and any other view prints nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
