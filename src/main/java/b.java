// The wave table: one period of a sine over the signed byte range, 512 entries.
public class b {
	static byte[] a = new byte[512];
	static {
		for (int i = 0; i < a.length; i++) a[i] = (byte) (127 * Math.sin(i * Math.PI / 256));
	}
}
