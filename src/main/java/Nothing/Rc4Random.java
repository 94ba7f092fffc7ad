/*
 * Generates numbers from an RC4 keystream: the constructor runs key scheduling and nextKeyByte
 * yields one byte. nextInt packs four bytes with the first lowest. An empty key throws
 * ArithmeticException at the modulo.
 */
package Nothing;

public final class Rc4Random {
	private int s[] = new int[256];
	private int i = 0;
	private int j = 0;

	private void swap(int a, int b) {
		int t = s[a];
		s[a] = s[b];
		s[b] = t;
	}

	public Rc4Random(byte key[]) {
		for (int a = 0; a < 256; a++)
			s[a] = a;

		int b = 0;
		for (int a = 0; a < 256; a++) {
			b = (0xFF & (b + s[a] + key[a % key.length]));
			swap(a, b);
		}
	}

	private int nextKeyByte() {
		i = 0xFF & (i + 1);
		j = 0xFF & (j + s[i]);
		swap(i, j);
		int t = 0xFF & (s[i] + s[j]);
		return s[t];
	}

	public final int nextInt() {
		int b0 = nextKeyByte();
		int b1 = nextKeyByte() << 8;
		int b2 = nextKeyByte() << 16;
		int b3 = nextKeyByte() << 24;
		return b0 + b1 + b2 + b3;
	}
}
