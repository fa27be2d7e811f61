/*
 * Gives AppPreferences a second name within the storage package.
 */
package storage

typealias PreferencesProvider = prefs.AppPreferences
