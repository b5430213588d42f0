/*
 * Keeps the app's open activities on one stack so any code can close one instance, every open
 * instance of a class, or all of them before killing the process. Both bulk paths go through
 * finishActivity(Activity).
 */
package com.telnorex.personal;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: each screen adds itself on create and leaves on destroy, so
 * screens can be closed by instance or by class from anywhere, and the app closed as a whole.
 */
public class AppManager
{
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public void addActivity(Activity activity)
	{
		activityStack.add(activity);
	}

	/** Takes the activity off the stack and finishes it unless it is finishing already. */
	public void finishActivity(Activity activity)
	{
		if (activity != null)
		{
			activityStack.remove(activity);
			if (!activity.isFinishing())
			{
				activity.finish();
			}
		}
	}

	/** Finishes every open activity of the class. */
	public void finishActivity(Class<?> cls)
	{
		// Walks a copy because finishActivity(Activity) removes entries from the stack during the
		// loop; equals on the class means subclasses are not matched.
		for (Activity activity : new ArrayList<Activity>(activityStack))
		{
			if (activity.getClass().equals(cls))
			{
				finishActivity(activity);
			}
		}
	}

	/** Closes every screen and ends the app's process. */
	public void AppExit(Context context)
	{
		for (Activity activity : new ArrayList<Activity>(activityStack))
		{
			finishActivity(activity);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
