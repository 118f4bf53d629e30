package phone;

/*
 * The phone: runs the app on Robolectric (the Application named in the manifest, then its activities)
 * and takes user actions from a script file, one per line. After each line it prints the screen: the
 * resumed activity and action bar title, the visible texts by view id name, list rows (their texts and
 * pictures with an id, as "(dot)"), the options menu,
 * the showing dialog and new toasts. Activities the app starts are followed; an activity that finishes
 * hands its result (onActivityResult) back to the one that started it.
 *
 * Script lines ("#" starts a comment line):
 *   launcher                          start the launcher activity of the manifest
 *   start ACTIVITY [key=value ...]    start an activity (full class name, ".sub.Name" or a simple name);
 *                                     extras are strings, or typed: key:int=1 key:long=1 key:bool=true key:double=1.5
 *   tap ID_NAME|TEXT                  click a view by id name (or by its shown text); in a list it picks the row
 *   type ID_NAME TEXT                 put TEXT (rest of the line) into a text field
 *   row LIST_ID_NAME INDEX            click row INDEX of a list (performItemClick)
 *   back                              press back (cancels a showing dialog first)
 *   dialog positive|negative|neutral  press a button of the showing dialog; "dialog N" picks item N of a list dialog
 *   menu ITEM_ID_NAME                 choose an options menu item ("menu home" is the action bar's home)
 *   gps LAT LNG                       GPS provider on and a fix at LAT,LNG
 *   wait [SECONDS]                    run the main looper until it and the AsyncTask/loader pools are idle (60 s at most);
 *                                     with SECONDS, keep running it while that much real time passes
 *   pick FILE                         the user picks FILE in the gallery: the app's pending request for another app
 *                                     gets RESULT_OK with the file:// Uri of FILE as data
 *   crop                              the crop app answers the pending request: RESULT_OK, the bitmap of its data Uri
 *                                     (scaled to its outputX/outputY extras if given) as the "data" extra
 *   record SECONDS                    hold the view "record" for SECONDS: touch down, bytes in the output file of the
 *                                     screen's soundMeter's MediaRecorder (the microphone's part), time passes, touch up
 *   redirect URL                      the shown WebView's page redirects to URL (its WebViewClient's
 *                                     shouldOverrideUrlLoading; if not taken, the page loads and onPageStarted)
 *   show                              print the screen only
 * Run: java ... phone.Phone SCRIPT (or -Dphone.script=SCRIPT); stubs/run-app SCRIPT does it with the
 * server and XMPP stand-ins. -Drobolectric.logging=stdout shows the app's log.
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Phone {

	public static void main(String[] args) {
		if (args.length > 0) System.setProperty("phone.script", args[0]);
		org.junit.runner.Result result = new JUnitCore().run(Phone.class);
		for (Failure f : result.getFailures()) System.err.println(f.getTrace());
		System.out.flush();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** A script slip (no such view, bad command): reported, and the script goes on. */
	static class Slip extends RuntimeException {
		Slip(String m) { super(m); }
	}

	/** One activity on the back stack. */
	static class Rec {
		ActivityController<? extends Activity> c;
		Activity a;
		Rec caller;
		int request = -1;
		boolean resumed, stopped;
		Intent newIntent;
		final List<Object[]> results = new ArrayList<>();
	}

	final List<Rec> stack = new ArrayList<>();
	Application app;
	String pkg;
	int toastsSeen;
	Object[] pending; // the last request for result to another app: caller, request code, intent

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		pkg = app.getPackageName();
		String[] perms = app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
		if (perms != null) shadowOf(app).grantPermissions(perms); // granted at install, as older apps were
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's shared storage
		out("app: " + app.getClass().getName());
		for (String raw : Files.readAllLines(Paths.get(System.getProperty("phone.script")))) {
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			out("\n> " + line);
			try {
				step(line);
				follow();
			} catch (Slip s) {
				out("?? " + s.getMessage());
			}
			show();
		}
	}

	void step(String line) throws Exception {
		String[] w = line.split("\\s+");
		String cmd = w[0];
		switch (cmd) {
			case "launcher": {
				Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
				ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
				if (ri == null) throw new Slip("no launcher activity in the manifest");
				launch(i.setClassName(pkg, ri.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null);
				return;
			}
			case "start": {
				need(w, 2);
				Intent i = new Intent().setClassName(pkg, activityName(w[1]));
				for (int k = 2; k < w.length; k++) extra(i, w[k]);
				launch(i, -1, null);
				return;
			}
			case "tap": {
				need(w, 2);
				String arg = line.substring(4).trim();
				View v = find(arg, true);
				if (v == null) throw new Slip("no view " + arg);
				click(v);
				return;
			}
			case "type": {
				need(w, 2);
				View v = find(w[1], false);
				if (!(v instanceof TextView)) throw new Slip("no text field " + w[1]);
				String[] parts = line.split("\\s+", 3);
				String text = parts.length > 2 ? parts[2] : "";
				v.requestFocus();
				((TextView) v).setText(text);
				if (v instanceof EditText) ((EditText) v).setSelection(text.length());
				return;
			}
			case "row": {
				need(w, 3);
				View v = find(w[1], false);
				if (!(v instanceof AdapterView)) throw new Slip("no list " + w[1]);
				AdapterView<?> list = (AdapterView<?>) v;
				int pos = Integer.parseInt(w[2]);
				if (list.getAdapter() == null || pos >= list.getAdapter().getCount()) throw new Slip("no row " + pos);
				list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
				return;
			}
			case "back": {
				Dialog d = dialog();
				if (d != null) d.onBackPressed();
				else if (top() != null) top().a.onBackPressed();
				return;
			}
			case "dialog": {
				need(w, 2);
				Dialog d = dialog();
				if (d == null) throw new Slip("no dialog showing");
				if (w[1].matches("\\d+") && d instanceof AlertDialog) {
					((ShadowAlertDialog) shadowOf(d)).clickOnItem(Integer.parseInt(w[1]));
					return;
				}
				int which = w[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
						: w[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
				View b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : null;
				if (b == null || b.getVisibility() != View.VISIBLE) throw new Slip("the dialog has no " + w[1] + " button");
				b.performClick();
				return;
			}
			case "menu": {
				need(w, 2);
				Activity a = topActivity();
				int id = id(w[1]);
				MenuItem item = optionsMenu(a).findItem(id);
				if (item != null) a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				else if (!shadowOf(a).clickMenuItem(id)) throw new Slip("the screen took no menu item " + w[1]); // e.g. the action bar's home
				return;
			}
			case "gps": {
				need(w, 3);
				ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
				lm.setLocationEnabled(true);
				lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
				Location l = new Location(LocationManager.GPS_PROVIDER);
				l.setLatitude(Double.parseDouble(w[1]));
				l.setLongitude(Double.parseDouble(w[2]));
				l.setAccuracy(5);
				l.setTime(System.currentTimeMillis());
				l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				lm.simulateLocation(l);
				return;
			}
			case "wait":
				waitIdle(w.length > 1 ? Double.parseDouble(w[1]) : 0);
				return;
			case "pick":
			case "crop": {
				if (pending == null) throw new Slip("no request for another app is pending");
				Rec c = (Rec) pending[0];
				Intent in = (Intent) pending[2], data = new Intent();
				if (cmd.equals("pick")) {
					need(w, 2);
					data.setData(Uri.fromFile(new File(w[1]).getAbsoluteFile()));
				} else {
					Bitmap b = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(in.getData()));
					int x = in.getIntExtra("outputX", 0), y = in.getIntExtra("outputY", 0);
					data.putExtra("data", x > 0 && y > 0 ? Bitmap.createScaledBitmap(b, x, y, true) : b);
				}
				c.results.add(new Object[] {pending[1], Activity.RESULT_OK, data});
				pending = null;
				if (c == top()) {
					if (c.resumed) c.c.pause();
					bringUp(c);
				}
				return;
			}
			case "record": {
				need(w, 2);
				View v = find("record", false);
				if (v == null) throw new Slip("no view record");
				touch(v, MotionEvent.ACTION_DOWN);
				MediaRecorder r = ReflectionHelpers.getField(ReflectionHelpers.getField(topActivity(), "soundMeter"), "mRecorder");
				Files.write(Paths.get(shadowOf(r).getOutputPath()), "#!AMR\n".getBytes());
				waitIdle(Double.parseDouble(w[1]));
				touch(v, MotionEvent.ACTION_UP);
				return;
			}
			case "redirect": {
				need(w, 2);
				WebView v = webView(topActivity().getWindow().getDecorView());
				if (v == null) throw new Slip("no web page shown");
				if (!v.getWebViewClient().shouldOverrideUrlLoading(v, w[1])) {
					v.loadUrl(w[1]);
					v.getWebViewClient().onPageStarted(v, w[1], null);
				}
				return;
			}
			case "show":
				return;
			default:
				throw new Slip("unknown command " + cmd);
		}
	}

	static void need(String[] w, int n) {
		if (w.length < n) throw new Slip(w[0] + " needs " + (n - 1) + " argument(s)");
	}

	String activityName(String name) throws Exception {
		if (name.startsWith(".")) return pkg + name;
		if (name.contains(".")) return name;
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities)
			if (info.name.endsWith("." + name)) return info.name;
		throw new Slip("no activity " + name + " in the manifest");
	}

	static void extra(Intent i, String kv) {
		int eq = kv.indexOf('=');
		if (eq < 0) throw new Slip("extra without '=': " + kv);
		String key = kv.substring(0, eq), v = kv.substring(eq + 1), type = "";
		if (key.contains(":")) {
			type = key.substring(key.indexOf(':') + 1);
			key = key.substring(0, key.indexOf(':'));
		}
		switch (type) {
			case "int": i.putExtra(key, Integer.parseInt(v)); break;
			case "long": i.putExtra(key, Long.parseLong(v)); break;
			case "bool": i.putExtra(key, Boolean.parseBoolean(v)); break;
			case "double": i.putExtra(key, Double.parseDouble(v)); break;
			default: i.putExtra(key, v);
		}
	}

	// ---- the activity stack

	Rec top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	Activity topActivity() {
		if (top() == null) throw new Slip("no activity");
		return top().a;
	}

	/** Starts the activity an intent names, as the system would, on top of the stack. */
	@SuppressWarnings("unchecked")
	void launch(Intent intent, int request, Rec caller) throws Exception {
		PackageManager pm = app.getPackageManager();
		String name;
		if (intent.getComponent() != null) name = intent.getComponent().getClassName();
		else {
			ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			// Unlike Android, which starts the matching activity of the other app or throws
			// ActivityNotFoundException when none matches, the intent is only printed here. When
			// it asked for a result, it is also kept in pending so that a later pick or crop can
			// answer it.
			if (ri == null || !pkg.equals(ri.activityInfo.packageName)) {
				StringBuilder extras = new StringBuilder();
				Bundle given = intent.getExtras(); // a copy on each call
				if (given != null)
					for (String k : given.keySet()) extras.append(' ').append(k).append('=').append(given.get(k));
				out("   (an intent for another app, not followed: " + intent + extras + ")");
				if (request >= 0) pending = new Object[] {caller, request, intent};
				return;
			}
			name = ri.activityInfo.name;
			intent = new Intent(intent).setComponent(new ComponentName(pkg, name));
		}
		ActivityInfo info = pm.getActivityInfo(new ComponentName(pkg, name), 0);
		int flags = intent.getFlags();
		// Here FLAG_ACTIVITY_CLEAR_TASK finishes every activity on the stack whether or not
		// FLAG_ACTIVITY_NEW_TASK is set, while Android honours it only together with
		// FLAG_ACTIVITY_NEW_TASK.
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (Rec r : stack) r.a.finish();
		Rec same = null;
		for (Rec r : stack) if (r.a.getClass().getName().equals(name) && !r.a.isFinishing()) same = r;
		// singleTask and singleInstance are both treated as singleTop plus clear-top within this
		// one stack. On Android, a singleInstance activity lives alone in a task of its own.
		boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
		boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode >= ActivityInfo.LAUNCH_SINGLE_TASK;
		if (same != null && (clearTop || same == top() && singleTop)) {
			for (int k = stack.indexOf(same) + 1; k < stack.size(); k++) stack.get(k).a.finish();
			if (singleTop) {
				// the existing instance takes the intent (onNewIntent) when it comes back on top
				same.newIntent = intent;
				if (same == top() && same.resumed) {
					same.c.pause();
					same.resumed = false;
					bringUp(same);
				}
				return;
			}
			same.a.finish();
		}
		Rec prev = top();
		if (prev != null && prev.resumed) {
			prev.c.pause();
			prev.resumed = false;
		}
		Rec r = new Rec();
		r.c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name, true, Phone.class.getClassLoader()), intent);
		r.a = r.c.get();
		r.caller = caller;
		r.request = request;
		stack.add(r);
		r.c.create();
		if (!r.a.isFinishing()) {
			r.c.start().postCreate(null).resume().postResume().visible().windowFocusChanged(true);
			r.resumed = true;
		}
		if (prev != null && r.resumed && !prev.stopped) {
			prev.c.stop();
			prev.stopped = true;
		}
	}

	/** Brings an activity back to the front: onRestart/onStart, results, onNewIntent, onResume. */
	void bringUp(Rec r) {
		if (r.stopped) {
			r.c.restart();
			r.stopped = false;
		}
		for (Object[] res : r.results) shadowOf(r.a).callOnActivityResult((Integer) res[0], (Integer) res[1], (Intent) res[2]);
		r.results.clear();
		if (r.newIntent != null) {
			r.a.setIntent(r.newIntent);
			r.c.newIntent(r.newIntent);
			r.newIntent = null;
		}
		r.c.resume().postResume().windowFocusChanged(true);
		r.resumed = true;
	}

	void close(Rec r) {
		if (r.resumed) r.c.pause();
		r.resumed = false;
		if (r.caller != null && r.request >= 0 && stack.contains(r.caller))
			r.caller.results.add(new Object[] {r.request, shadowOf(r.a).getResultCode(), shadowOf(r.a).getResultIntent()});
		boolean wasTop = r == top();
		stack.remove(r);
		if (wasTop && top() != null && !top().a.isFinishing()) bringUp(top());
		if (!r.stopped) r.c.stop();
		r.c.destroy();
		if (stack.isEmpty()) out("   (no activity left: the app is closed)");
	}

	/** Runs the main looper and follows activities started or finished, until nothing changes. */
	void follow() throws Exception {
		for (int round = 0; round < 50; round++) {
			idle();
			List<IntentForResult> started = new ArrayList<>();
			for (IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(s);
			shadowOf(app).clearNextStartedActivities();
			Collections.reverse(started); // the shadow hands out the newest first
			boolean changed = !started.isEmpty();
			for (IntentForResult s : started) launch(s.intent, s.requestCode, top());
			for (int k = stack.size() - 1; k >= 0; k--) {
				if (k < stack.size() && stack.get(k).a.isFinishing()) {
					close(stack.get(k));
					changed = true;
				}
			}
			if (!changed) return;
		}
	}

	/** Runs what is due on the main looper, then lets a few frames' time pass (layout, menus, animations). */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// Unlike a phone, where time runs on its own, the main looper's clock moves only when idle
		// or waitIdle moves it, by 50 ms on each idle call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Whether an AsyncTask or loader pool still has work running or queued. */
	static boolean poolsBusy() {
		String[][] pools = {{"android.os.AsyncTask", "THREAD_POOL_EXECUTOR"},
				{"android.support.v4.content.ModernAsyncTask", "THREAD_POOL_EXECUTOR"},
				{"roboguice.util.SafeAsyncTask", "DEFAULT_EXECUTOR"}};
		for (String[] p : pools) {
			try {
				Object e = ReflectionHelpers.getStaticField(Class.forName(p[0], false, Phone.class.getClassLoader()), p[1]);
				if (e instanceof ThreadPoolExecutor) {
					ThreadPoolExecutor t = (ThreadPoolExecutor) e;
					if (t.getActiveCount() > 0 || !t.getQueue().isEmpty()) return true;
				}
			} catch (Throwable ignored) {
				// that library is not there
			}
		}
		return false;
	}

	/** Lets the app run: the main looper's clock follows real time; stops when idle (or after SECONDS). */
	void waitIdle(double seconds) throws Exception {
		long start = System.currentTimeMillis(), last = start;
		long end = start + (long) ((seconds > 0 ? seconds : 60) * 1000);
		int quiet = 0;
		while (true) {
			follow();
			long now = System.currentTimeMillis();
			if (now > last) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			boolean busy = poolsBusy() || !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			if (seconds <= 0 && quiet >= 5 || now >= end) break;
			Thread.sleep(20);
		}
		follow();
	}

	// ---- views

	/** The options menu as the window builds it when the user opens it. */
	static Menu optionsMenu(Activity a) {
		MenuBuilder m = new MenuBuilder(a);
		if (a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m)) a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
		return m;
	}

	Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int k = shown.size() - 1; k >= 0; k--) {
			Dialog d = shown.get(k);
			if (!d.isShowing()) continue;
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
			if (!(c instanceof Activity) || top() != null && c == top().a) return d;
		}
		return null;
	}

	int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", pkg);
		if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
		return id;
	}

	String name(View v) {
		if (v.getId() == View.NO_ID) return "-";
		if ((v.getId() & 0xff000000) == 0) return "#" + Integer.toHexString(v.getId()); // set in code, not a resource
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "#" + Integer.toHexString(v.getId());
		}
	}

	/** A shown view by id name (or, if byText, by its text), in the dialog first, then in the activity. */
	View find(String what, boolean byText) {
		List<View> roots = new ArrayList<>();
		Dialog d = dialog();
		if (d != null) roots.add(d.getWindow().getDecorView());
		if (top() != null) roots.add(top().a.getWindow().getDecorView());
		int id = id(what);
		for (View root : roots) {
			View v = search(root, id, id == 0 ? null : "");
			if (v == null) v = search(root, app.getResources().getIdentifier(what, "id", "android"), null); // e.g. a ListFragment's list
			if (v == null && byText) v = search(root, 0, what);
			if (v != null) return v;
		}
		return null;
	}

	static View search(View v, int id, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (id != 0 && v.getId() == id) return v;
		if (id == 0 && text != null && v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) {
				View found = search(g.getChildAt(k), id, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A touch: the view, or the nearest parent that takes clicks; in a list it is the row's click. */
	static void click(View v) {
		View child = v;
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p instanceof AdapterView && p != v) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(child);
				list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (p.isClickable() || p.hasOnClickListeners()) {
				p.performClick();
				return;
			}
			child = p;
		}
		v.performClick();
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	static WebView webView(View v) {
		if (v instanceof WebView) return (WebView) v;
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			WebView found = webView(((ViewGroup) v).getChildAt(k));
			if (found != null) return found;
		}
		return null;
	}

	// ---- printing

	static void out(String s) {
		System.out.println(s);
	}

	void show() {
		Rec r = top();
		if (r == null) {
			out("== no activity");
		} else {
			ActionBar bar = r.a.getActionBar();
			out("== " + r.a.getClass().getName().replace(pkg, "") + (r.resumed ? "" : " (not resumed)")
					+ (bar != null && bar.isShowing() ? "  [action bar: " + bar.getTitle() + "]" : "  [title: " + r.a.getTitle() + "]"));
			dump(r.a.getWindow().getDecorView(), "  ");
			Menu m = optionsMenu(r.a);
			if (m.hasVisibleItems()) {
				StringBuilder b = new StringBuilder("  menu:");
				for (int k = 0; k < m.size(); k++) {
					MenuItem it = m.getItem(k);
					if (it.isVisible()) b.append(' ').append(it.getItemId() == 0 ? "-" : app.getResources().getResourceEntryName(it.getItemId())).append("(").append(it.getTitle()).append(")");
				}
				out(b.toString());
			}
		}
		Dialog d = dialog();
		if (d != null) {
			out("  dialog " + d.getClass().getSimpleName() + ":");
			dump(d.getWindow().getDecorView(), "    ");
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Toast t = toasts.get(toastsSeen);
			Object text = ReflectionHelpers.getField(shadowOf(t), "text");
			out("  toast: " + (text != null ? text : t.getView() != null ? texts(t.getView()) : ""));
		}
	}

	void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String name = name(v);
		if (name.startsWith("action_bar") || name.startsWith("action_mode")) return; // shown in the header
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
			out(indent + name + ": list, " + count + " rows");
			for (int k = 0; k < list.getChildCount(); k++)
				out(indent + "  [" + (list.getFirstVisiblePosition() + k) + "] " + texts(list.getChildAt(k)));
			if (count > list.getFirstVisiblePosition() + list.getChildCount())
				out(indent + "  (rows " + (list.getFirstVisiblePosition() + list.getChildCount()) + ".." + (count - 1) + " are off screen)");
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = name + ": ";
			if (v instanceof CompoundButton) s += (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ");
			else if (v instanceof EditText) s += "[edit] ";
			s += "\"" + t.getText() + "\"";
			if (t.getText().length() == 0 && t.getHint() != null) s += " (hint \"" + t.getHint() + "\")";
			if (t.getText().length() > 0 || v instanceof EditText || v.getId() != View.NO_ID) out(indent + s);
		} else if (v.getId() != View.NO_ID && !(v instanceof ViewGroup) && (v.isClickable() || v.hasOnClickListeners())) {
			out(indent + name + ": <" + v.getClass().getSimpleName() + ">");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int k = 0; k < g.getChildCount(); k++) dump(g.getChildAt(k), indent);
		}
	}

	/** The texts shown inside a view (a list row, a custom toast), joined. */
	static String texts(View v) {
		List<String> all = new ArrayList<>();
		collect(v, all);
		return String.join(" | ", all);
	}

	static void collect(View v, List<String> all) {
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) all.add(String.valueOf(((TextView) v).getText()));
		if (v instanceof ImageView && v.getId() != View.NO_ID && ((ImageView) v).getDrawable() != null)
			all.add("(" + v.getResources().getResourceEntryName(v.getId()) + ")"); // a picture in a row, e.g. an unread dot
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), all);
	}
}
