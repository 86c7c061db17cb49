/*
 * Checks list adapters for state left over when ListView reuses a row. A row is bound to a filled
 * bean, then rebound to a bean whose String fields are all empty, and each leaf view is compared
 * with a row built fresh for that empty bean. Beans are filled by reflection over their String
 * setters, so added String fields are covered without edits here. A second test checks that two
 * adapters round fractional or padded teaching years.
 */
package com.bralevo.student.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.shop.mobile.student.R;
import com.bralevo.student.AppTest;
import com.bralevo.student.model.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The list rows: a row that ListView hands back for another item shows that item only. */
public class RecycledRowsTest extends AppTest {
	/**
	 * Application context, set before each test and given to every adapter.
	 */
	Context c;

	@Before
	public void context() {
		c = RuntimeEnvironment.getApplication();
	}

	/** Every String setter of the bean given v; with a non-empty v, the image paths (set...Url) get a picture the gateway serves. */
	static <T> T fill(T bean, String v) throws Exception {
		// Only public methods named set... with exactly one String parameter are called; other
		// fields keep their defaults. Url setters get a gateway image path only for a non-empty v,
		// so the empty bean has no picture to load.
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().startsWith("set") && Arrays.equals(m.getParameterTypes(), new Class<?>[] { String.class })) {
				m.invoke(bean, m.getName().endsWith("Url") && !v.isEmpty() ? "/upload/org/1.png" : v);
			}
		}
		return bean;
	}

	/**
	 * Collects leaf views depth first in child order, so two rows of one layout give lists whose
	 * indexes line up.
	 */
	static List<View> leaves(View v, List<View> out) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				leaves(((ViewGroup) v).getChildAt(i), out);
			}
		} else {
			out.add(v);
		}
		return out;
	}

	/** Binds a full item (its picture, if image is not 0, loaded), then hands that row back for an item with every field empty: it must read as a fresh row. */
	@SuppressWarnings("unchecked")
	<T> void recycle(ListItemAdapter<T> adapter, int image, T full) throws Exception {
		// Item 1 is a new instance of the full item's class with every String setter given "".
		// This needs a public no-argument constructor.
		adapter.setList(Arrays.asList(full, fill((T) full.getClass().getConstructor().newInstance(), "")));
		View row = adapter.getView(0, null, null);
		if (image != 0) {
			ImageView v = row.findViewById(image);
			// Images load asynchronously: the loop settles until a drawable appears or 30 seconds
			// pass, and the assertion below fails the test on timeout.
			for (long end = System.currentTimeMillis() + 30000; v.getDrawable() == null && System.currentTimeMillis() < end;) {
				settle();
			}
			assertNotNull(v.getDrawable());
		}
		// The empty item is bound twice, into a new row and into the recycled one, so any
		// difference is left over from item 0.
		List<View> fresh = leaves(adapter.getView(1, null, null), new ArrayList<View>());
		List<View> reused = leaves(adapter.getView(1, row, null), new ArrayList<View>());
		for (int i = 0; i < fresh.size(); i++) {
			int id = fresh.get(i).getId();
			// The failure message names the adapter and the view's resource entry name, or its
			// index when the view has no id.
			String where = adapter.getClass().getSimpleName() + " " + (id == View.NO_ID ? i : c.getResources().getResourceEntryName(id));
			if (fresh.get(i) instanceof TextView) {
				assertEquals(where, ((TextView) fresh.get(i)).getText().toString(), ((TextView) reused.get(i)).getText().toString());
			} else if (fresh.get(i) instanceof ImageView) {
				// The reused row must have no drawable, so the earlier picture is gone.
				assertNull(where, ((ImageView) reused.get(i)).getDrawable());
			}
		}
	}

	@Test
	public void recycledRowKeepsNothingOfTheEarlierItem() throws Exception {
		recycle(new ClassCourseAdapter(c), R.id.class_course_image, fill(new ClassDetailCourse(), "1"));
		recycle(new ClassDetailTeacherAdapter(c), R.id.class_teacher_image, fill(new ClassDetailTeacher(), "1"));
		recycle(new HotClassAdapter(c), R.id.hotclass_image, fill(new HotBean(), "1"));
		recycle(new HotTeacherAdapter(c), R.id.hotTeacher_image, fill(new HotBean(), "1"));
		recycle(new HotCourseAdapter(c), R.id.hotCourse_url, fill(new HotBean(), "1"));
		recycle(new CourseAdapter(c), R.id.hotCourse_url, fill(new HotBean(), "1"));
		recycle(new DiscipAdapter(c), R.id.discip_image, fill(new Discipline(), "1"));
		recycle(new DiscipTeacherAdapter(c), R.id.nearteacher_image, fill(new NearTeacher(), "1"));
		recycle(new DiscipTeacherAdapter2(c), R.id.nearteacherpaixu_image, fill(new Discipline2(), "1"));
		recycle(new DaiJinJuanAdapter(c), R.id.dai_image, fill(new DaiJinJuan(), "1"));
		recycle(new TuiSongDJJAdapter(c), R.id.ts_image, fill(new TuiSongBean(), "1"));
		recycle(new SixAdapter(c), R.id.six_item_image, fill(new SixItem(), "1"));
		// These adapters pass 0, so no picture load is awaited.
		recycle(new MeClassAdapter(c), 0, fill(new MyClass(), "1"));
		recycle(new MeTeacherAdapter(c), 0, fill(new MyTeacher(), "1"));
		recycle(new MeAttenClassAdapter(c), 0, fill(new AttentClass(), "1"));
		recycle(new MeAttenTeacherAdapter(c), 0, fill(new AttentTeacher(), "1"));
		recycle(new CourseYuyueAdapter(c), 0, fill(new MyCourse(), "1"));
	}

	/** An organization's teaching years with a fraction or padding show rounded, as in the other year rows. */
	@Test
	public void classYearWithFractionOrPadding() throws Exception {
		HotBean hot = new HotBean();
		// " 2.5" and "2.5 " carry padding on either side; both must read 3 years, 2.5 rounded up
		// once trimmed.
		hot.setYear(" 2.5");
		HotClassAdapter hotClass = new HotClassAdapter(c);
		hotClass.setList(Arrays.asList(hot));
		assertEquals("办学时长3年", ((TextView) hotClass.getView(0, null, null).findViewById(R.id.hotclass_time)).getText().toString());
		Discipline dis = new Discipline();
		dis.setYear("2.5 ");
		DiscipAdapter discip = new DiscipAdapter(c);
		discip.setList(Arrays.asList(dis));
		assertEquals("办学时长3年", ((TextView) discip.getView(0, null, null).findViewById(R.id.descip_time)).getText().toString());
	}
}
