package com.obvavia.ocfair.enums;

/**
 * The detail settings of a data type; each is the bit 1 &lt;&lt; ordinal of
 * the flags that SeedPreferences keeps.
 */
public enum DetailSettingsFlags {
	UseNotes
}
