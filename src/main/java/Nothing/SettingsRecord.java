/*
 * Public mutable fields only, with no methods beyond the default constructor.
 */
package Nothing;

// plain data holder
public final class SettingsRecord {
	public byte number;
	public byte frame;
	public byte level;
	public boolean locked;
	public boolean playing;
	public int seated;
	public String label;
}
