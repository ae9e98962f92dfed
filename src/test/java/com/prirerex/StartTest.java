/*
 * Walks the first-run flow. With no saved guide flag, the launcher hands over to the welcome
 * screen, where the agreement checkbox gates the OK button. OK stores the flag and returns to the
 * launcher, which then shows its two pages, and a later launch skips the welcome screen. A second
 * test follows the licence link to the statement screen.
 */
package com.prirerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.guoxunkeji.userwifi.R;
import com.prirerex.util.ReadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunAgreementLeadsToMainScreenAndSecondStartGoesStraightThere() {
		// The static flag is reset first, so the check below shows that this launch set it,
		// whatever an earlier test left there.
		ReadFile.isFirstEnter = false;
		MenuActivity first = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertTrue(first.isFinishing());
		assertTrue(ReadFile.isFirstEnter);
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		Button ok = (Button) welcome.findViewById(R.id.btn_OK);
		CheckBox agree = (CheckBox) welcome.findViewById(R.id.chk_Agree);
		// Each click toggles the checkbox, and the button's enabled state follows it in both
		// directions.
		assertFalse(ok.isEnabled());
		agree.performClick();
		assertTrue(ok.isEnabled());
		agree.performClick();
		assertFalse(ok.isEnabled());
		agree.performClick();
		ok.performClick();
		// OK persists the flag that the launcher reads, and that flag is what sends the later
		// launch straight to the main screen.
		assertEquals("false", RuntimeEnvironment.getApplication()
				.getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("guide_activity", null));
		assertTrue(welcome.isFinishing());
		next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, next).setup();
		MenuActivity menu = controller.get();
		assertFalse(menu.isFinishing());
		ViewPager pager = (ViewPager) menu.findViewById(R.id.menu_viewpager);
		// The main screen pairs a two-page pager with the WiFi management and WiFi word fragments,
		// in that order, plus a side menu.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(menu.getSupportFragmentManager().getFragments().get(0) instanceof WiFiManageFragment);
		assertTrue(menu.getSupportFragmentManager().getFragments().get(1) instanceof WiFiWordFragment);
		assertTrue(menu.getResideMenu() != null);

		controller.pause().stop().destroy();

		// This launcher is built without the welcome intent, after the flag was saved in this same
		// application, so it must neither finish nor start another activity.
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		assertFalse(controller.get().isFinishing());
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
		controller.pause().stop().destroy();
	}

	@Test
	public void licenceLinkOpensTheStatement() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		welcome.findViewById(R.id.tv_License).performClick();
		Intent intent = shadowOf(welcome).getNextStartedActivity();
		assertEquals(StatementActivity.class.getName(), intent.getComponent().getClassName());

		// The statement screen is built from the intent the link produced, and its text must begin
		// with the agreement heading.
		StatementActivity statement = Robolectric.buildActivity(StatementActivity.class, intent).setup().get();
		String text = ((TextView) statement.findViewById(R.id.statement_text)).getText().toString();
		assertTrue(text, text.startsWith("软件许可协议"));
	}
}
