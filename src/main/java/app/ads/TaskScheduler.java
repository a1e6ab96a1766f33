/*
 * Keeps the shared task list and its listeners, and schedules refreshes on a Handler. Lookups and
 * updates lock the synchronized tasks list while they traverse it. clear and updateTimedEntry
 * notify each ChangeListener after a change, and scheduleNextExpiry posts refreshTask to run just
 * after the next filtered deadline. The other collections are plain and unlocked.
 */
package app.ads;

import android.os.Handler;

import app.audio.ItemFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public final class TaskScheduler {
	public final RefreshTask refreshTask = new RefreshTask(this, 0);
	public final RefreshTask expiryTask = new RefreshTask(this, 1);
	public final List tasks = Collections.synchronizedList(new ArrayList());
	public final ArrayList pendingEntries = new ArrayList();
	public final ArrayList listeners = new ArrayList();
	public final HashSet registeredKeys = new HashSet();
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the scheduler must be
	 * built on a thread that has one, and posted tasks run on that thread.
	 */
	public final Handler handler = new Handler();
	public static final int DEFAULT_INDEX = 0;

	// Posts refreshTask for shortly after the deadline of the first filtered entry
	// whose deadline is still ahead, and returns that entry's index.
	public final int scheduleNextExpiry() {
		Date now = new Date();
		Object mTasks = this.tasks;
		// The lock is held for the whole scan, because traversing a synchronized list through
		// streams or iterators needs manual synchronization.
		synchronized (mTasks) {
			int i;
			i = 0;
			while (i < ((List) this.tasks.stream().filter(new ItemFilter(14)).collect(Collectors.toList())).size()) {
				@SuppressWarnings("unchecked")
				Appointment mGroupedEntries = (Appointment)((List) this.tasks.stream().filter(new ItemFilter(15)).collect(Collectors.toList())).get(i);
				// Entries whose deadline is at or before now are skipped.
				if (mGroupedEntries.deadline.after(now) == false) {
					i++;
					continue;
				}
				// Removing first keeps at most one refresh pending, so a newer schedule replaces
				// the older one.
				this.handler.removeCallbacks(this.refreshTask);
				// Fires 100 ms after the deadline: a deadline 5,000 ms ahead gets a delay of 5,100
				// ms.
				long milli = (mGroupedEntries.deadline.getTime() - now.getTime()) + ((long)100);
				this.handler.postDelayed(this.refreshTask, milli);
				new Date(System.currentTimeMillis() + milli).toLocaleString();
				return i;
			}
			// Returned when no deadline is ahead; in that case nothing is posted and an earlier
			// posted refresh is not removed.
			return DEFAULT_INDEX;
		}
	}

	public final void clear() {
		this.tasks.clear();
		Iterator iterator = this.listeners.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			Object listener = iterator.next();
			((ChangeListener)listener).onChanged();
		}
	}

	public final Appointment findFilteredTaskByKey(String key) {
		@SuppressWarnings("unchecked")
		Iterator iterator;
		synchronized (this.tasks) {
			// Copies the filtered entries under the lock, so the search below runs on the copy
			// without holding it.
			iterator = ((List)this.tasks.stream().filter(new ItemFilter(18)).collect(Collectors.toList())).iterator();
		}

		while (true) {
			if (!iterator.hasNext()) {
				break;
			}

			Appointment entry = (Appointment)iterator.next();
			if (!entry.hash.equals(key)) {
				continue;
			}

			return entry;
		}

		return null;
	}

	public final Appointment findAppointment(String key) {
		Iterator iterator;
		if (key == null) {
			return null;
		}

		synchronized (this.tasks) {
		iterator = this.tasks.iterator();

		while (true) {
			if (!iterator.hasNext()) {
				break;
			}

			Appointment entry = (Appointment)iterator.next();
			if (!entry.hash.equals(key)) {
				continue;
			}

			return entry;
		}

		}

		return null;
	}

	public final void updateTimedEntry(int slotIndex, String key) {
		Object mTasks = this.tasks;
		synchronized (mTasks) {
			Iterator taskIterator = this.tasks.iterator();
			while(true) {
				if (!taskIterator.hasNext()) {
					break;
				}

				Object task = taskIterator.next();
				if (task instanceof TimedSlot) {
					Appointment entry = (Appointment) task;
					Date now = new Date();
					// Slots whose deadline is already before now are skipped.
					if (entry.deadline.before(now) != false) {
						continue;
					}

					// Skips other keys and slots already at this index, so listeners hear only of
					// real changes.
					if (!((TimedSlot) entry).key.equals(key) || entry.getSpectatorCount() == slotIndex) {
						continue;
					}

					((TimedSlot)entry).slotIndex = slotIndex;
					// Listeners are called once per updated slot while the tasks lock is still
					// held.
					Iterator listenerIterator = this.listeners.iterator();

					while (true) {
						if (!listenerIterator.hasNext()) {
							break;
						}

						Object listener = listenerIterator.next();
						((ChangeListener)listener).onChanged();
					}
				}
			}

		}
	}
	public final int countPending() {
		@SuppressWarnings("unchecked")
		Object pending = this.pendingEntries.stream().filter(new ItemFilter(13)).collect(Collectors.toList());
		return ((List)pending).size();
	}
}
