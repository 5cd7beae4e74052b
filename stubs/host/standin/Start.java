/*
 * The start, with Robolectric as the host: starts the stand-in server, launches the launcher screen and
 * prints the views it shows.
 */
package standin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvevo.divorceddatingsite.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		StandInServer server = new StandInServer();
		server.connect(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		print(activity.findViewById(android.R.id.content), "");
		server.stop();
	}

	private static void print(View view, String indent)
	{
		if (view.getVisibility() != View.VISIBLE) return;
		System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\" " + Objects.toString(((TextView) view).getHint(), "") : ""));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
