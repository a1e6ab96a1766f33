/*
 * Holds a single settings object, set once at construction.
 */
package app.support;

public final class SettingsHolder {
	public final v9.a_2 settings;

	public SettingsHolder(v9.a_2 settings){
		this.settings = settings;
	}
}
