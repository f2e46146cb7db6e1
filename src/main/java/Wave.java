// The wave table: one period of a sine over the signed byte range, 512 entries.
public class Wave {
	static byte[] table = new byte[512];
	static {
		for (int i = 0; i < table.length; i++) table[i] = (byte) (127 * Math.sin(i * Math.PI / 256));
	}
}
