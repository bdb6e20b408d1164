/*
 * Checks that every field of the generated R classes names the same resource entry the app's
 * compiled resources give for its id, then inflates each XML file under res/layout through the
 * R.layout field of the same name. Ids the app does not define are skipped, and a count of matched
 * ids keeps the test from passing with none.
 */
package org.dalvevia.android.wreckcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.view.LayoutInflater;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compiled resources agree with the committed R.java, and every layout inflates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyResourceHasItsRJavaIdAndEveryLayoutInflates() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		// Walks each nested class of R, such as R.id or R.layout, reading its public static
		// fields.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				String name;
				try {
					name = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException e) {
					continue; // listed in R.java, but no file of this app defines it
				}
				assertEquals(type.getSimpleName() + " " + Integer.toHexString(id), field.getName(), name);
				checked++;
			}
		}
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// The path is relative, so it resolves against the test run's working directory.
		for (File file : new File("res/layout").listFiles()) {
			String name = file.getName().replace(".xml", "");
			assertNotNull(name, inflater.inflate(R.layout.class.getField(name).getInt(null), null));
		}
		// Fails when too few ids were matched, so a resource table that resolves almost nothing
		// cannot pass.
		assertEquals(true, checked > 40);
	}
}
