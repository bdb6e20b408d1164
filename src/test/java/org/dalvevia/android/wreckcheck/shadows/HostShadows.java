package org.dalvevia.android.wreckcheck.shadows;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** The host's setup for TabActivity screens, registered in robolectric.properties. */
public class HostShadows {

	/** The host's setup: a tab's child sees its tab host as getParent() and finishes it, as on a device. */
	@Implements(Activity.class)
	public static class ChildActivity extends ShadowActivity {
		@RealObject Activity real;

		@Override
		@Implementation
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
		}

		@Override
		@Implementation
		protected void finish() {
			Activity parent = ReflectionHelpers.getField(real, "mParent");
			if (parent != null) parent.finishFromChild(real);
			else super.finish();
		}
	}

	/** The host's setup: the framework's own TabActivity code runs. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ChildActivity {}

	/** The host's setup: the framework's own ActivityGroup (LocalActivityManager) code runs. */
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ChildActivity {}

	/** The host's setup: the framework's own TabHost code runs, so tab switches start children. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	/** The host's setup: the framework's own TabSpec code runs. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	/** The host's setup: no intent is an SDK sandbox activity here. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
