/*
 * Checks under Robolectric that each field of every nested R class except styleable resolves,
 * through Resources.getIdentifier, to the same int the field holds. Names that res/ does not
 * define give 0 and are skipped. At least 1000 names must match, so a lookup that finds nothing
 * cannot pass.
 */
package com.solnoro.app.MicroCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each resource that res/ defines has the id the checked-in R.java gives its name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void definedResourcesKeepTheirRJavaIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int defined = 0;
		for (Class<?> type : R.class.getClasses()) {
			// styleable holds int-array fields, on which getInt would throw, and index fields that
			// are not resource ids.
			if (type == R.styleable.class)
				continue;
			for (Field f : type.getFields()) {
				// The nested class's simple name, such as drawable or string, is the resource
				// type.
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.solnoro.app.MicroCity");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "." + f.getName(), f.getInt(null), id);
					defined++;
				}
			}
		}
		assertTrue(defined > 1000);
	}
}
