package Nothing;

// plain data holder
public final class SettingsRecord {
	/**
	 * Fields are public and unchecked, and start at zero, false and a null label.
	 */
	public byte typeCode;
	public byte subType;
	public byte level;
	public boolean enabled;
	public boolean hidden;
	public int count;
	public String label;
}
