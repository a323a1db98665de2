package com.welvavia;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every layout that the code inflates holds each view that its code looks up, of the class that
 * the code casts it to (src/test/resources/layout_views.txt: layout, id or "-" for the root, class).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	@Test
	public void EveryLayoutInflatesWithItsViews() throws Exception {
		// Robolectric's set-up activity gives the themed context that inflation and resource
		// lookups need.
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/layout_views.txt"), "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			// Each line needs three whitespace-separated fields (layout, id or "-", class), so a
			// blank line fails at f[1].
			String[] f = line.trim().split("\\s+");
			int layout = HYMResource.getIdByName(context, "layout", f[0]);
			// getIdByName returns 0 when no resource has that name.
			assertNotEquals(f[0], 0, layout);
			View root = LayoutInflater.from(context).inflate(layout, null);
			View view = root;
			if (!f[1].equals("-")) {
				int id = HYMResource.getIdByName(context, "id", f[1]);
				assertNotEquals(f[1], 0, id);
				view = root.findViewById(id);
				assertNotNull(f[0] + " has no " + f[1], view);
			}
			// Class.forName needs the fully qualified name, and isInstance also accepts subclasses
			// of it.
			assertTrue(f[0] + " " + f[1] + " is " + view.getClass().getName(), Class.forName(f[2]).isInstance(view));
		}
	}
}
